/*
 * Holds a billing type code and its description, read from a TJSONObject. Each JSON construction
 * logs the TIPO_FAT value through android.util.Log under the tag "TIPO FAT ".
 */
package br.com.dravotec.sgicrm.beans;

import android.util.Log;

import com.embarcadero.javaandroid.TJSONObject;

public class TipoPagamento {
    private String TIPO_FAT;
    private String DESCRICAO;

    public TipoPagamento(){}

    public TipoPagamento(TJSONObject jsonObject){
        this.setTIPO_FAT(jsonObject.getString("TIPO_FAT"));
        this.setDESCRICAO(jsonObject.getString("DESCRICAO"));
        Log.i("TIPO FAT " , jsonObject.getString("TIPO_FAT"));
    }

    public String getTIPO_FAT() {

        return TIPO_FAT;
    }

    public void setTIPO_FAT(String TIPO_FAT) {

        this.TIPO_FAT = TIPO_FAT;
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public void setDESCRICAO(String DESCRICAO) {
        this.DESCRICAO = DESCRICAO;
    }
}
