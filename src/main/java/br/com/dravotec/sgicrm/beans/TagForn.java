/*
 * Associates a supplier code with a tag, read from a TJSONObject. NOME_FORN is not part of the
 * JSON and stays null unless setNOME_FORN is called.
 */
package br.com.dravotec.sgicrm.beans;

import com.embarcadero.javaandroid.TJSONObject;

public class TagForn {
    private String COD_FORN;
    private String TAG;
    private String NOME_FORN;

    public TagForn(){}

    public TagForn(TJSONObject jsonObject){
        this.setCOD_FORN(jsonObject.getString("COD_FORN"));
        this.setTAG(jsonObject.getString("TAG"));
    }

    public String getCOD_FORN() {
        return COD_FORN;
    }

    public void setCOD_FORN(String COD_FORN) {
        this.COD_FORN = COD_FORN;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public String getNOME_FORN() {
        return NOME_FORN;
    }

    public void setNOME_FORN(String NOME_FORN) {
        this.NOME_FORN = NOME_FORN;
    }
}
