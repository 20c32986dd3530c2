/*
 * Splits the gap between two instants into whole hours, minutes and seconds once, in the
 * constructor.
 */
package br.com.dravotec.sgicrm.beans;

import java.util.Date;

/**
 * Hours, minutes (0-59) and seconds (0-59) between two dates, the second taken from the first.
 */
public class DifHoras {
    private long horas;
    private long minutos;
    private long segundos;

    public DifHoras(Date dataFinal, Date dataInicial){
        // Milliseconds are truncated: a gap of 3,725,500 ms gives 3725 s, so 1 h, 2 min, 5 s. A
        // final date before the initial one makes all three parts negative.
        long totalSegundos = (dataFinal.getTime() - dataInicial.getTime()) / 1000;
        this.horas = totalSegundos / 3600;
        this.minutos = (totalSegundos % 3600) / 60;
        this.segundos = totalSegundos % 60;
    }

    public long getHoras() {
        return horas;
    }

    public long getMinutos() {
        return minutos;
    }

    public long getSegundos() {
        return segundos;
    }
}
