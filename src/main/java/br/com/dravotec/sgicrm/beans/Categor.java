/*
 * Holds a category's code, description and type. Instances are built empty or filled from a server
 * JSON object.
 */
package br.com.dravotec.sgicrm.beans;

import com.embarcadero.javaandroid.TJSONObject;

public class Categor {
    private String CD_CATEG;
    private String DS_CATEG;
    private String TP_CATEG;

    public Categor() {
    }

    public Categor(TJSONObject oJSON) {
        // All three values are read with getString under the same names as the fields, so the JSON
        // must use those exact keys.
        this.setCD_CATEG(oJSON.getString("CD_CATEG"));
        this.setDS_CATEG(oJSON.getString("DS_CATEG"));
        this.setTP_CATEG(oJSON.getString("TP_CATEG"));
    }

    public String getCD_CATEG() {
        return CD_CATEG;
    }

    public void setCD_CATEG(String CD_CATEG) {
        this.CD_CATEG = CD_CATEG;
    }

    public String getDS_CATEG() {
        return DS_CATEG;
    }

    public void setDS_CATEG(String DS_CATEG) {
        this.DS_CATEG = DS_CATEG;
    }

    public String getTP_CATEG() {
        return TP_CATEG;
    }

    public void setTP_CATEG(String TP_CATEG) {
        this.TP_CATEG = TP_CATEG;
    }
}
