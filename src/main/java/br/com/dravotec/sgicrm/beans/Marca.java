/*
 * Pairs a brand code with its description, copied from the COD_MARCA and DESCRICAO keys of a
 * TJSONObject or set through setters after the no-argument constructor.
 */
package br.com.dravotec.sgicrm.beans;

import com.embarcadero.javaandroid.TJSONObject;

public class Marca {
    private String COD_MARCA;
    private String DESCRICAO;

    public Marca(){}

    public Marca(TJSONObject jsonObject){
        this.setCOD_MARCA(jsonObject.getString("COD_MARCA"));
        this.setDESCRICAO(jsonObject.getString("DESCRICAO"));
    }

    public String getCOD_MARCA() {
        return COD_MARCA;
    }

    public void setCOD_MARCA(String COD_MARCA) {
        this.COD_MARCA = COD_MARCA;
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public void setDESCRICAO(String DESCRICAO) {
        this.DESCRICAO = DESCRICAO;
    }
}
