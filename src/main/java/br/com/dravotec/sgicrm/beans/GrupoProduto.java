/*
 * Same shape as GrupoCliente: a String COD_GRUP and a DESCRICAO, set one by one or read from a
 * TJSONObject under those exact key names.
 */
package br.com.dravotec.sgicrm.beans;

import com.embarcadero.javaandroid.TJSONObject;

public class GrupoProduto {
    private String COD_GRUP;
    private String DESCRICAO;

    public GrupoProduto(){}

    /**
     * Nothing else is parsed or checked.
     */
    public GrupoProduto(TJSONObject jsonObject){
        this.setCOD_GRUP(jsonObject.getString("COD_GRUP"));
        this.setDESCRICAO(jsonObject.getString("DESCRICAO"));
    }

    public String getCOD_GRUP() {
        return COD_GRUP;
    }

    public void setCOD_GRUP(String COD_GRUP) {
        this.COD_GRUP = COD_GRUP;
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public void setDESCRICAO(String DESCRICAO) {
        this.DESCRICAO = DESCRICAO;
    }
}
