/*
 * Links a visit to a price-collection item, holding the price recorded and its timestamp, and
 * converts to and from TJSONObject. Decoding from JSON marks the object "S"; otherwise
 * getSINCRONIZADO reports and stores "N". getTJson sends the price, the item id, the formatted
 * timestamp and, only when present, CODIGO. ID and ID_VISITA are not included in that output.
 */
package br.com.dravotec.sgicrm.beans;

import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.TJSONObject;

import java.util.Date;

public class PivotVisitaColetaPrecoItem  {
    private int ID;
    private String CODIGO;
    private int ID_COLETA_PRECO_ITN;
    private int ID_VISITA;
    /**
     * Starts at 0.0, so a new object serializes a price of 0.0 until setPRECO is called.
     */
    private Double PRECO = 0.0;
    private Date DATA_HORA;
    private String SINCRONIZADO;
    private String TAG = "VISITA_COLETA_PRECO_ITN";
    private ColetaPrecoItem coletaPrecoItem;

    public PivotVisitaColetaPrecoItem(){
        super();
    }

    /**
     * All keys are read unconditionally. DATA_HORA is parsed with f.converterStringEmDateComHora,
     * and getTJson formats it back with f.converterDateEmStringComHora.
     */
    public PivotVisitaColetaPrecoItem(TJSONObject jsonObject){
        setCODIGO(jsonObject.getString("CODIGO"));
        setID_COLETA_PRECO_ITN(jsonObject.getInt("ID_COLETA_PRECO_ITN"));
        setID_VISITA(jsonObject.getInt("ID_VISITA"));
        setPRECO(jsonObject.getDouble("PRECO"));
        setDATA_HORA(f.converterStringEmDateComHora(jsonObject.getString("DATA_HORA")));
        setSINCRONIZADO("S");
    }

    public TJSONObject getTJson(){
        TJSONObject jsonObject = new TJSONObject();
        // The price is unboxed with doubleValue(), so PRECO must be non-null at this point.
        jsonObject.addPairs("PRECO",this.getPRECO().doubleValue());
        jsonObject.addPairs("ID_COLETA_PRECO_ITN",this.getID_COLETA_PRECO_ITN());
        jsonObject.addPairs("DATA_HORA",f.converterDateEmStringComHora(this.getDATA_HORA()));
        // CODIGO is added only when set, so records without a code are sent without the key rather
        // than with a null value.
        if(this.getCODIGO() != null){
            jsonObject.addPairs("CODIGO",this.getCODIGO());
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // Values are read through the getters, so calling toString can store the "N" default into
        // SINCRONIZADO.
        return "Visita{" +
                "id=" + this.getID() +
                ", CODIGO='" + this.getCODIGO() + '\'' +
                ", PRECO='" + this.getPRECO() + '\'' +
                ", ID_COLETA_PRECO_ITN='" + this.getID_COLETA_PRECO_ITN() + '\'' +
                ", ID_VISITA='" + this.getID_VISITA() + '\'' +
                ", SINCRONIZADO='" + this.getSINCRONIZADO() + '\'' +
                '}';
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCODIGO() {
        return CODIGO;
    }

    public void setCODIGO(String CODIGO) {
        this.CODIGO = CODIGO;
    }

    public int getID_COLETA_PRECO_ITN() {
        return ID_COLETA_PRECO_ITN;
    }

    public void setID_COLETA_PRECO_ITN(int ID_COLETA_PRECO_ITN) {
        this.ID_COLETA_PRECO_ITN = ID_COLETA_PRECO_ITN;
    }

    public int getID_VISITA() {
        return ID_VISITA;
    }

    public void setID_VISITA(int ID_VISITA) {
        this.ID_VISITA = ID_VISITA;
    }

    public Double getPRECO() {
        return PRECO;
    }

    public void setPRECO(Double PRECO) {
        this.PRECO = PRECO;
    }

    public Date getDATA_HORA() {
        return DATA_HORA;
    }

    public void setDATA_HORA(Date DATA_HORA) {
        this.DATA_HORA = DATA_HORA;
    }

    public String getSINCRONIZADO() {
        // The "N" default is written back, so the field holds "N" from the first read onward.
        if(SINCRONIZADO == null){
            SINCRONIZADO = "N";
        }
        return SINCRONIZADO;
    }

    public void setSINCRONIZADO(String SINCRONIZADO) {
        this.SINCRONIZADO = SINCRONIZADO;
    }

    public ColetaPrecoItem getColetaPrecoItem() {
        return coletaPrecoItem;
    }

    public void setColetaPrecoItem(ColetaPrecoItem coletaPrecoItem) {
        this.coletaPrecoItem = coletaPrecoItem;
    }
}
