/*
 * Bean for one payment method: a String code, a description and two doubles, VERBA and
 * TX_ACRESCIMO, set one by one or read together from a TJSONObject.
 */
package br.com.dravotec.sgicrm.beans;

import com.embarcadero.javaandroid.TJSONObject;

public class FormaPagamento {
    private String COD_FORM;
    private String DESCRICAO;
    /**
     * A double, so an empty instance holds 0.0 here rather than null.
     */
    private double VERBA;
    private double TX_ACRESCIMO;

    public FormaPagamento(){}

    /**
     * Keys match the field names exactly. VERBA and TX_ACRESCIMO are read as doubles, and COD_FORM
     * as a string even though it is a code.
     */
    public FormaPagamento(TJSONObject jsonObject){
        this.setCOD_FORM(jsonObject.getString("COD_FORM"));
        this.setDESCRICAO(jsonObject.getString("DESCRICAO"));
        this.setVERBA(jsonObject.getDouble("VERBA"));
        this.setTX_ACRESCIMO(jsonObject.getDouble("TX_ACRESCIMO"));
    }

    public String getCOD_FORM() {
        return COD_FORM;
    }

    public void setCOD_FORM(String COD_FORM) {
        this.COD_FORM = COD_FORM;
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public void setDESCRICAO(String DESCRICAO) {
        this.DESCRICAO = DESCRICAO;
    }

    public double getVERBA() {
        return VERBA;
    }

    public void setVERBA(double VERBA) {
        this.VERBA = VERBA;
    }

    /**
     * A primitive, so a payment method with no row behind it gives 0.
     */
    public double getTX_ACRESCIMO() {
        return TX_ACRESCIMO;
    }

    public void setTX_ACRESCIMO(double TX_ACRESCIMO) {
        this.TX_ACRESCIMO = TX_ACRESCIMO;
    }
}
