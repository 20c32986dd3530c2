/*
 * Holds one item of a price collection: a product code with two sale prices, linked to its header
 * by ID_COLETA_PRECO. It is filled from a TJSONObject and serialized back by getTJson, which
 * ColetaPreco.getTJson calls for each item in its list.
 */
package br.com.dravotec.sgicrm.beans;

import com.embarcadero.javaandroid.TJSONObject;

public class ColetaPrecoItem {
    private int ID;
    private String TAG = "COLETA_PRECO_ITN";
    private String CODIGO;
    private String DESCRICAO;
    private String COD_PROD;
    private Double PRECO_VENDA1;
    private Double PRECO_VENDA2;
    /**
     * Links to the header by ID only; the COLETA_PRECO reference is not set by the JSON
     * constructor and is filled only through setCOLETA_PRECO.
     */
    private int ID_COLETA_PRECO;
    private String SINCRONIZADO;
    private ColetaPreco COLETA_PRECO;
    /**
     * Never read from or written to JSON; only set through setPivotVisita.
     */
    private PivotVisitaColetaPrecoItem pivotVisita;
    private String EXCLUIDO;

    public ColetaPrecoItem(){

    }

    /**
     * Reads prices with getDouble and the two IDs with getInt. EXCLUIDO is read only when the key
     * exists, so otherwise it stays null, and SINCRONIZADO is forced to "S".
     */
    public ColetaPrecoItem(TJSONObject jsonColetaPrecoItem){
        setID(jsonColetaPrecoItem.getInt("ID_COLETA_PRECO_ITN"));
        setCODIGO(jsonColetaPrecoItem.getString("CODIGO"));
        setDESCRICAO(jsonColetaPrecoItem.getString("DESCRICAO"));
        setCOD_PROD(jsonColetaPrecoItem.getString("COD_PROD"));
        setPRECO_VENDA1(jsonColetaPrecoItem.getDouble("PRECO_VENDA1"));
        setPRECO_VENDA2(jsonColetaPrecoItem.getDouble("PRECO_VENDA2"));
        setID_COLETA_PRECO(jsonColetaPrecoItem.getInt("ID_COLETA_PRECO"));
        setSINCRONIZADO("S"); //veio do sistema

        if (jsonColetaPrecoItem.has("EXCLUIDO")){
            setEXCLUIDO(jsonColetaPrecoItem.getString("EXCLUIDO"));
        }
    }

    /**
     * PRECO_VENDA1 and PRECO_VENDA2 must be non-null, since doubleValue on a null Double throws
     * NullPointerException. CODIGO and EXCLUIDO are added only when non-null. COD_PROD is always
     * sent through its getter, so a missing product code goes out as "".
     */
    public TJSONObject getTJson(){
        TJSONObject json = new TJSONObject();

        json.addPairs("ID_COLETA_PRECO_ITN", getID());
        json.addPairs("DESCRICAO", getDESCRICAO());
        json.addPairs("COD_PROD", getCOD_PROD());
        json.addPairs("PRECO_VENDA1", getPRECO_VENDA1().doubleValue());
        json.addPairs("PRECO_VENDA2", getPRECO_VENDA2().doubleValue());
        json.addPairs("ID_COLETA_PRECO", getID_COLETA_PRECO());

        if (getCODIGO() != null){
            json.addPairs("CODIGO", getCODIGO());
        }

        if (getEXCLUIDO() != null){
            json.addPairs("EXCLUIDO", getEXCLUIDO());
        }

        return json;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Builds the text from the getters, so a null COD_PROD shows as an empty string and a null
     * flag shows as "N".
     */
    @Override
    public String toString() {
        return "Visita{" +
                "id=" + this.getID() +
                ", CODIGO='" + this.getCODIGO() + '\'' +
                ", DESCRICAO='" + this.getDESCRICAO() + '\'' +
                ", COD_PROD='" + this.getCOD_PROD() + '\'' +
                ", PRECO_VENDA1='" + this.getPRECO_VENDA1() + '\'' +
                ", PRECO_VENDA1='" + this.getPRECO_VENDA1() + '\'' +
                ", PRECO_VENDA2='" + this.getPRECO_VENDA2() + '\'' +
                ", ID_COLETA_PRECO='" + this.getID_COLETA_PRECO() + '\'' +
                ", SINCRONIZADO='" + this.getSINCRONIZADO() + '\'' +
                '}';
    }

    public String getCOD_PROD() {
        // Returns "" instead of null, so callers and getTJson always get a string while the field
        // itself can stay null.
        if (COD_PROD == null)
            return "";
        return COD_PROD;
    }

    public void setCOD_PROD(String COD_PROD) {
        this.COD_PROD = COD_PROD;
    }

    public Double getPRECO_VENDA1() {
        return PRECO_VENDA1;
    }

    public void setPRECO_VENDA1(Double PRECO_VENDA1) {
        this.PRECO_VENDA1 = PRECO_VENDA1;
    }

    public Double getPRECO_VENDA2() {
        return PRECO_VENDA2;
    }

    public void setPRECO_VENDA2(Double PRECO_VENDA2) {
        this.PRECO_VENDA2 = PRECO_VENDA2;
    }

    public int getID_COLETA_PRECO() {
        return ID_COLETA_PRECO;
    }

    public void setID_COLETA_PRECO(int ID_COLETA_PRECO) {
        this.ID_COLETA_PRECO = ID_COLETA_PRECO;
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
     * Null reads as "N", so items created with the no-argument constructor count as not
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

    public ColetaPreco getCOLETA_PRECO() {
        return COLETA_PRECO;
    }

    public void setCOLETA_PRECO(ColetaPreco COLETA_PRECO) {
        this.COLETA_PRECO = COLETA_PRECO;
    }

    public PivotVisitaColetaPrecoItem getPivotVisita() {
        return pivotVisita;
    }

    public void setPivotVisita(PivotVisitaColetaPrecoItem pivotVisita) {
        this.pivotVisita = pivotVisita;
    }

    public String getEXCLUIDO() {
        return EXCLUIDO;
    }

    public void setEXCLUIDO(String EXCLUIDO) {
        this.EXCLUIDO = EXCLUIDO;
    }
}
