/*
 * Mutable holder for one appointment, with no checks in any setter. The date is a Date, while the
 * time of day is kept apart as free text in hora, and the linked Cliente is held as an object.
 */
package br.com.dravotec.sgicrm.beans;

import java.util.Date;

/**
 * Appointment of table AGENDA. Status is "PENDENTE" or "CONCLUIDO".
 */
public class Agenda {
    private int id;
    private String titulo;
    /**
     * Stored and returned as the same Date instance, so a caller that changes it changes this
     * appointment too.
     */
    private Date data;
    private String hora;
    private String mensagem;
    private String status;
    /**
     * Holds the reference it is given, not a copy.
     */
    private Cliente cliente;

    public Agenda(){}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }
}
