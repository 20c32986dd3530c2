/*
 * Bean for one display stand, built empty and filled by setters or read at once from a
 * TJSONObject. getDesc and toString both hand back DESCRICAO so that lists can show it.
 */
package br.com.dravotec.sgicrm.beans;

import com.embarcadero.javaandroid.TJSONObject;

/**
 * Display stand of table EXPOSITORES. IMG is the name of its image file.
 */
public class Expositor {
    private int ID_EXPOSITOR;
    private String DESCRICAO;
    private String IMG;
    private String SITUACAO;

    public Expositor(){}

    /**
     * Reads the four keys under exactly the field names, ID_EXPOSITOR as an int and the rest as
     * strings.
     */
    public Expositor(TJSONObject jsonObject){
        this.setID_EXPOSITOR(jsonObject.getInt("ID_EXPOSITOR"));
        this.setDESCRICAO(jsonObject.getString("DESCRICAO"));
        this.setIMG(jsonObject.getString("IMG"));
        this.setSITUACAO(jsonObject.getString("SITUACAO"));
    }

    public int getID_EXPOSITOR() {
        return ID_EXPOSITOR;
    }

    public void setID_EXPOSITOR(int ID_EXPOSITOR) {
        this.ID_EXPOSITOR = ID_EXPOSITOR;
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public void setDESCRICAO(String DESCRICAO) {
        this.DESCRICAO = DESCRICAO;
    }

    public String getIMG() {
        return IMG;
    }

    public void setIMG(String IMG) {
        this.IMG = IMG;
    }

    public String getSITUACAO() {
        return SITUACAO;
    }

    public void setSITUACAO(String SITUACAO) {
        this.SITUACAO = SITUACAO;
    }

    /**
     * Plain alias of getDESCRICAO with no formatting.
     */
    public String getDesc() {
        return getDESCRICAO();
    }

    /**
     * The description, as the pickers show it.
     */
    @Override
    public String toString() {
        return getDesc();
    }
}
