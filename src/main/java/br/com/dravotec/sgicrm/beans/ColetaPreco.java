/*
 * Holds a price collection header with its list of items. The header is read from a TJSONObject or
 * built locally, and turned back into a TJSONObject that nests each item's own JSON. The item list
 * loads lazily from DBColetaPrecoItn the first time it is asked for, so serializing also fills it.
 */
package br.com.dravotec.sgicrm.beans;

import br.com.dravotec.sgicrm.bd.DBColetaPrecoItn;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

import java.util.ArrayList;
import java.util.Date;

public class ColetaPreco {
    private int ID;
    private String TAG = "COLETA_PRECO";
    private String CODIGO;
    private String DESCRICAO;
    private String SINCRONIZADO;
    private java.util.Date DATA_INICIAL;
    private java.util.Date DATA_FINAL;
    private ArrayList<ColetaPrecoItem> COLETA_PRECO_ITENS;
    /**
     * Stays null unless the incoming JSON has the key or the setter is called; getTJson omits the
     * key while it is null.
     */
    private String EXCLUIDO;

    public ColetaPreco(){

    }

    /**
     * Reads the dates with converterStringEmDateSemHora, while getTJson writes them back with
     * converterDateEmStringComHora, so the two directions use different date forms. EXCLUIDO is
     * read only when the key is present.
     */
    public ColetaPreco(TJSONObject jsonColetaPreco){
        setID(jsonColetaPreco.getInt("ID_COLETA_PRECO"));
        setCODIGO(jsonColetaPreco.getString("CODIGO"));
        setDESCRICAO(jsonColetaPreco.getString("DESCRICAO"));
        setDATA_INICIAL(f.converterStringEmDateSemHora(jsonColetaPreco.getString("DATA_INICIAL")));
        setDATA_FINAL(f.converterStringEmDateSemHora(jsonColetaPreco.getString("DATA_FINAL")));
        setSINCRONIZADO("S"); //veio do sistema

        if (jsonColetaPreco.has("EXCLUIDO")){
            setEXCLUIDO(jsonColetaPreco.getString("EXCLUIDO"));
        }

    }

    /**
     * Goes through getCOLETA_PRECO_ITENS, so a header whose list was never set runs a database
     * query here. CODIGO and EXCLUIDO are added only when non-null, and SINCRONIZADO is never
     * sent.
     */
    public TJSONObject getTJson(){
        TJSONObject json = new TJSONObject();
        TJSONArray itns = new TJSONArray();

        json.addPairs("ID_COLETA_PRECO", getID());
        json.addPairs("DESCRICAO", getDESCRICAO());
        json.addPairs("DATA_INICIAL", f.converterDateEmStringComHora(getDATA_INICIAL()));
        json.addPairs("DATA_FINAL", f.converterDateEmStringComHora(getDATA_FINAL()));

        if (getCODIGO() != null){
            json.addPairs("CODIGO", getCODIGO());
        }

        if (getEXCLUIDO() != null){
            json.addPairs("EXCLUIDO", getEXCLUIDO());
        }

        for (ColetaPrecoItem itn:getCOLETA_PRECO_ITENS()) {
            itns.add(itn.getTJson());
        }

        json.addPairs("COLETA_PRECO_ITENS", itns);

        return json;
    }

    public void carregarItens(){
        DBColetaPrecoItn dbColetaPrecoItn = new DBColetaPrecoItn();
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Leaves out the item list, so printing a header does not trigger the database load.
     */
    @Override
    public String toString() {
        return "Visita{" +
                "id=" + this.getID() +
                ", CODIGO='" + this.getCODIGO() + '\'' +
                ", DESCRICAO='" + this.getDESCRICAO() + '\'' +
                ", DATA_INICIAL='" + this.getDATA_INICIAL() + '\'' +
                ", DATA_FINAL='" + this.getDATA_FINAL() + '\'' +
                ", SINCRONIZADO='" + this.getSINCRONIZADO() + '\'' +
                '}';
    }

    public String getCODIGO() {
        return CODIGO;
    }

    public void setCODIGO(String CODIGO) {
        this.CODIGO = CODIGO;
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public void setDESCRICAO(String DESCRICAO) {
        this.DESCRICAO = DESCRICAO;
    }

    /**
     * Null reads as "N", so headers built with the no-argument constructor count as not
     * synchronized.
     */
    public String getSINCRONIZADO() {
        if(this.SINCRONIZADO == null)
            return "N";
        else
            return SINCRONIZADO;
    }

    public void setSINCRONIZADO(String SINCRONIZADO) {
        this.SINCRONIZADO = SINCRONIZADO;
    }

    public Date getDATA_INICIAL() {
        return DATA_INICIAL;
    }

    public void setDATA_INICIAL(Date DATA_INICIAL) {
        this.DATA_INICIAL = DATA_INICIAL;
    }

    public Date getDATA_FINAL() {
        return DATA_FINAL;
    }

    public void setDATA_FINAL(Date DATA_FINAL) {
        this.DATA_FINAL = DATA_FINAL;
    }

    public ArrayList<ColetaPrecoItem> getCOLETA_PRECO_ITENS() {
        // Loads by this header's ID on first use and caches the result; setting the list back to
        // null makes the next call query again. With the no-argument constructor the ID is still 0
        // and is passed as is.
        if (COLETA_PRECO_ITENS == null)
            setCOLETA_PRECO_ITENS(new DBColetaPrecoItn().getColetaPrecoItens(0,0,this.getID(),"","","",false));
        return COLETA_PRECO_ITENS;
    }

    public void setCOLETA_PRECO_ITENS(ArrayList<ColetaPrecoItem> COLETA_PRECO_ITENS) {
        this.COLETA_PRECO_ITENS = COLETA_PRECO_ITENS;
    }

    public String getEXCLUIDO() {
        return EXCLUIDO;
    }

    public void setEXCLUIDO(String EXCLUIDO) {
        this.EXCLUIDO = EXCLUIDO;
    }
}
