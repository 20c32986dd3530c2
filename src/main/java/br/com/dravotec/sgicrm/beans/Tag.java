/*
 * Holds a tag's code and description. Decoding from a TJSONObject marks the tag "S", while the
 * no-argument constructor leaves SINCRONIZADO null, because this getter applies no default.
 */
package br.com.dravotec.sgicrm.beans;

import com.embarcadero.javaandroid.TJSONObject;

public class Tag {
    private String DESCRICAO;
    private String TAG;
    private String SINCRONIZADO;

    public Tag(){}

    public Tag(TJSONObject jsonObject){
        this.setDESCRICAO(jsonObject.getString("DESCRICAO"));
        this.setTAG(jsonObject.getString("TAG"));
        this.setSINCRONIZADO("S");
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public void setDESCRICAO(String DESCRICAO) {
        this.DESCRICAO = DESCRICAO;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    @Override
    public String toString() {
        return "TAG{" +
                "" +
                ", DESCRICAO='" + DESCRICAO + '\'' +
                ", TAG='" + TAG + '\'' +
                '}';
    }

    public String getSINCRONIZADO() {
        return SINCRONIZADO;
    }

    public void setSINCRONIZADO(String SINCRONIZADO) {
        this.SINCRONIZADO = SINCRONIZADO;
    }
}
