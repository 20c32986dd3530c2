/*
 * Holds a visit type's id and description, built either empty or from a JSON object.
 */
package br.com.dravotec.sgicrm.beans;

import com.embarcadero.javaandroid.TJSONObject;

public class VisitaTipo {
    private int ID;
    private String DESCRICAO;

    public VisitaTipo(){

    }

    /**
     * The id comes from the ID_VISITA_TIPO key, not from a key named ID.
     */
    public VisitaTipo(TJSONObject json){
        setID(json.getInt("ID_VISITA_TIPO"));
        setDESCRICAO(json.getString("DESCRICAO"));
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public void setDESCRICAO(String DESCRICAO) {
        this.DESCRICAO = DESCRICAO;
    }
}
