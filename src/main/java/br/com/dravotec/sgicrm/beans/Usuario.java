/*
 * Holds one user record: identity fields filled by setters or copied from a TJSONObject's
 * COD_FUNC, NOME_FUNC, APELIDO, SENHA, TIPO and ID_SUPERVISOR keys, plus visit and client counters
 * that only setters fill. The JSON constructor transforms the password before storing it, so an
 * object built that way never holds the raw JSON password text. A private gravar passes the whole
 * object to DBUsuario for persistence.
 */
package br.com.dravotec.sgicrm.beans;

import br.com.dravotec.sgicrm.bd.DBUsuario;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.TJSONObject;

public class Usuario {
    private String COD_FUNC;
    private String NOME_FUNC;
    private String APELIDO;
    private String SENHA;
    private String TIPO;
    private int ID_SUPERVISOR;
    /**
     * The counters are boxed Integer, so they stay null until set, unlike ID_SUPERVISOR, which as
     * a primitive starts at 0.
     */
    private Integer TOTAL_VISITAS_AGENDADAS;
    private Integer TOTAL_VISITAS_FINALIZADAS;
    private Integer TOTAL_VISITAS_FINALIZADAS_HOJE;
    private Integer TOTAL_VISITAS_FINALIZADAS_SEMANA;
    private Integer TOTAL_CLIENTES_HOJE;
    private Integer TOTAL_CLIENTES_SEMANA;
    private Integer TOTAL_CLIENTES_MES;


    @Override
    public String toString() {
        // Only the six identity fields are printed and the counters are left out; SENHA appears as
        // its stored, already transformed value.
        return "USUARIO{" +
                "id=" + COD_FUNC +
                ", NOME_FUNC='" + NOME_FUNC + '\'' +
                ", APELIDO='" + APELIDO + '\'' +
                ", SENHA='" + SENHA + '\'' +
                ", TIPO='" + TIPO + '\'' +
                ", SUP='" + ID_SUPERVISOR + '\'' +
                '}';
    }

    /**
     * Each key is read with getString or getInt and routed through the matching setter, so any
     * transformation a setter adds also applies here.
     */
    public Usuario(TJSONObject jsonObject) {
        setCOD_FUNC(jsonObject.getString("COD_FUNC"));
        setNOME_FUNC(jsonObject.getString("NOME_FUNC"));
        setAPELIDO(jsonObject.getString("APELIDO"));
        // The password is upper-cased before being passed to f.md5, so inputs that differ only in
        // letter case produce the same stored SENHA; a value compared against it has to go through
        // the same two steps to match.
        setSENHA(f.md5(jsonObject.getString("SENHA").toUpperCase()));
        setTIPO(jsonObject.getString("TIPO"));
        setID_SUPERVISOR(jsonObject.getInt("ID_SUPERVISOR"));
    }

    /**
     * Leaves strings and counters null and ID_SUPERVISOR at 0 until the setters fill them.
     */
    public Usuario() {
    }

    public String getCOD_FUNC() {
        return COD_FUNC;
    }

    public void setCOD_FUNC(String COD_FUNC) {
        this.COD_FUNC = COD_FUNC;
    }

    public String getNOME_FUNC() {
        return NOME_FUNC;
    }

    public void setNOME_FUNC(String NOME_FUNC) {
        this.NOME_FUNC = NOME_FUNC;
    }

    public String getAPELIDO() {
        return APELIDO;
    }

    public void setAPELIDO(String APELIDO) {
        this.APELIDO = APELIDO;
    }

    public String getSENHA() {
        return SENHA;
    }

    public void setSENHA(String SENHA) {
        this.SENHA = SENHA;
    }

    public String getTIPO() {
        return TIPO;
    }

    public void setTIPO(String TIPO) {
        this.TIPO = TIPO;
    }

    public int getID_SUPERVISOR() {
        return ID_SUPERVISOR;
    }

    public void setID_SUPERVISOR(int ID_SUPERVISOR) {
        this.ID_SUPERVISOR = ID_SUPERVISOR;
    }

    public Integer getTOTAL_VISITAS_AGENDADAS() {
        return TOTAL_VISITAS_AGENDADAS;
    }

    public void setTOTAL_VISITAS_AGENDADAS(Integer TOTAL_VISITAS_AGENDADAS) {
        this.TOTAL_VISITAS_AGENDADAS = TOTAL_VISITAS_AGENDADAS;
    }

    public Integer getTOTAL_VISITAS_FINALIZADAS() {
        return TOTAL_VISITAS_FINALIZADAS;
    }

    public void setTOTAL_VISITAS_FINALIZADAS(Integer TOTAL_VISITAS_FINALIZADAS) {
        this.TOTAL_VISITAS_FINALIZADAS = TOTAL_VISITAS_FINALIZADAS;
    }

    public Integer getTOTAL_VISITAS_FINALIZADAS_HOJE() {
        return TOTAL_VISITAS_FINALIZADAS_HOJE;
    }

    public void setTOTAL_VISITAS_FINALIZADAS_HOJE(Integer TOTAL_VISITAS_FINALIZADAS_HOJE) {
        this.TOTAL_VISITAS_FINALIZADAS_HOJE = TOTAL_VISITAS_FINALIZADAS_HOJE;
    }

    public Integer getTOTAL_VISITAS_FINALIZADAS_SEMANA() {
        return TOTAL_VISITAS_FINALIZADAS_SEMANA;
    }

    public void setTOTAL_VISITAS_FINALIZADAS_SEMANA(Integer TOTAL_VISITAS_FINALIZADAS_SEMANA) {
        this.TOTAL_VISITAS_FINALIZADAS_SEMANA = TOTAL_VISITAS_FINALIZADAS_SEMANA;
    }

    public Integer getTOTAL_CLIENTES_HOJE() {
        return TOTAL_CLIENTES_HOJE;
    }

    public void setTOTAL_CLIENTES_HOJE(Integer TOTAL_CLIENTES_HOJE) {
        this.TOTAL_CLIENTES_HOJE = TOTAL_CLIENTES_HOJE;
    }

    public Integer getTOTAL_CLIENTES_SEMANA() {
        return TOTAL_CLIENTES_SEMANA;
    }

    public void setTOTAL_CLIENTES_SEMANA(Integer TOTAL_CLIENTES_SEMANA) {
        this.TOTAL_CLIENTES_SEMANA = TOTAL_CLIENTES_SEMANA;
    }

    public Integer getTOTAL_CLIENTES_MES() {
        return TOTAL_CLIENTES_MES;
    }

    public void setTOTAL_CLIENTES_MES(Integer TOTAL_CLIENTES_MES) {
        this.TOTAL_CLIENTES_MES = TOTAL_CLIENTES_MES;
    }

    /**
     * Hands this object, with whatever fields are set at that moment, to DBUsuario.gravarUsuario.
     */
    private void gravar() {
        new DBUsuario().gravarUsuario(this);
    }

}
