/*
 * Holds a city's code and name, filled from JSON or through the setters.
 */
package br.com.dravotec.sgicrm.beans;

import com.embarcadero.javaandroid.TJSONObject;

public class Cidade {
    String NOM_CID;
    String COD_CID;

    public Cidade() {
    }

    public Cidade(TJSONObject oJSON) {
        setCOD_CID(oJSON.getString("COD_CID"));
        setNOM_CID(oJSON.getString("NOM_CID"));
    }

    @Override
    public String toString() {
        // Views that display the object via toString show the city name, which is null if it was
        // never set.
        return NOM_CID;
    }

    public String getNOM_CID() {
        return NOM_CID;
    }

    public void setNOM_CID(String NOM_CID) {
        this.NOM_CID = NOM_CID;
    }

    public String getCOD_CID() {
        return COD_CID;
    }

    public void setCOD_CID(String COD_CID) {
        this.COD_CID = COD_CID;
    }
}
