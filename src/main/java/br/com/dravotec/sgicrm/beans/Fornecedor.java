/*
 * Bean with three String fields, COD_FORN, NOME_FAN and RAZAO_SOC, filled by setters or read
 * together from a TJSONObject.
 */
package br.com.dravotec.sgicrm.beans;

import com.embarcadero.javaandroid.TJSONObject;

public class Fornecedor {
    private String COD_FORN;
    private String NOME_FAN;
    private String RAZAO_SOC;

    public Fornecedor(){}

    /**
     * Reads each field with getString under a key spelled exactly like the field, so a renamed
     * server key has to be matched here.
     */
    public Fornecedor(TJSONObject jsonObject){
        this.setCOD_FORN(jsonObject.getString("COD_FORN"));
        this.setNOME_FAN(jsonObject.getString("NOME_FAN"));
        this.setRAZAO_SOC(jsonObject.getString("RAZAO_SOC"));
    }

    public String getCOD_FORN() {
        return COD_FORN;
    }

    public void setCOD_FORN(String COD_FORN) {
        this.COD_FORN = COD_FORN;
    }

    public String getNOME_FAN() {
        return NOME_FAN;
    }

    public void setNOME_FAN(String NOME_FAN) {
        this.NOME_FAN = NOME_FAN;
    }

    public String getRAZAO_SOC() {
        return RAZAO_SOC;
    }

    public void setRAZAO_SOC(String RAZAO_SOC) {
        this.RAZAO_SOC = RAZAO_SOC;
    }
}
