/*
 * Holds one customer record as it moves between a server TJSONObject and the rest of the app. The
 * JSON constructor fills the fields from keys of the same names, marks the record as synchronized
 * and copies COD_CID into a nested Cidade. getJson builds the outgoing object from a subset of the
 * fields and reads the city code from that Cidade. Both constructors create the Cidade first,
 * because the JSON constructor and getJson call methods on it without a null check. Most other
 * members are plain getters and setters with no checks.
 */
package br.com.dravotec.sgicrm.beans;

import android.util.Log;

import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.TJSONObject;

import java.util.Date;

public class Cliente {
    private String COD_CLI;
    /**
     * Starts as "" rather than null, so a record from the no-argument constructor returns "" until
     * it is set; the JSON constructor overwrites it with whatever getString yields.
     */
    private String CGC_CPF_CL = "";
    private String NOME_CLI;
    private String FANT_CLI;
    private Date DATA_INC;
    /**
     * The JSON constructor never fills this and getJson always sends 0 in its place, so it is
     * non-null only after setLIMI_COMP.
     */
    private Double LIMI_COMP;
    private String CEP;
    private String ENDERECO;
    private String COMPLEMENTO;
    private String NUMERO;
    private String BAIRRO;
    private String TELEFONE1;
    private String TELEFONE2;
    private String EMAIL;
    private String NOME_CONTATO;
    private String TEL_CONTATO;
    private String OBS;
    /**
     * Null until set; getSINCRONIZADO reports null as "N", and the JSON constructor sets "S".
     */
    private String SINCRONIZADO;
    private Double LONGITUDE;
    private Double LATITUDE;
    /**
     * The city code is kept twice, here and in COD_CID. The JSON constructor copies COD_CID into
     * this Cidade, but getJson sends only the Cidade's code, so the two can differ after later
     * setter calls.
     */
    private Cidade cidade;
    private String COD_CID;
    private String INSC_RG_CL;
    /**
     * Defaults to "" like CGC_CPF_CL and is replaced in the same way by the JSON constructor.
     */
    private String UF_INSC = "";
    private String COD_GRUP;
    private String COD_VEN;
    /**
     * Neither this nor valorVencido is read by the JSON constructor or sent by getJson; both are
     * filled only through their setters.
     */
    private Date dataUltimaCompra;
    private Double valorVencido;
    private String TIPO_FAT;
    private String COD_FORM;
    private String COD_PROMOTOR;
    private String FOTO1;
    private String FOTO2;
    private String FOTO3;
    private String FOTO4;
    private String FOTO5;
    private String FOTO6;
    /**
     * Records built with the no-argument constructor keep "1" here; the JSON constructor replaces
     * it with the incoming value.
     */
    private String SITUACAO = "1";
    private String SIT_FISCAL;


    /**
     * Creates the Cidade before anything else so it exists when the city code is copied into it
     * further down. SINCRONIZADO is forced to "S" whatever the JSON holds.
     */
    public Cliente(TJSONObject jsonCliente){
        setCIDADE(new Cidade());
        setCOD_CLI(jsonCliente.getString("COD_CLI"));
        setCGC_CPF_CL(jsonCliente.getString("CGC_CPF_CL"));
        setINSC_RG_CL(jsonCliente.getString("INSC_RG_CL"));
        setUF_INSC(jsonCliente.getString("UF_INSC"));
        setCOD_GRUP(jsonCliente.getString("COD_GRUP"));
        setCOD_VEN(jsonCliente.getString("COD_VEN"));
        setNOME_CLI(jsonCliente.getString("NOME_CLI"));
        setFANT_CLI(jsonCliente.getString("FANT_CLI"));
        // The DATA_INC text goes through converterStringEmDateComHora so it can be stored in the
        // Date field.
        setDATA_INC(f.converterStringEmDateComHora(jsonCliente.getString("DATA_INC")));
        setCEP(jsonCliente.getString("CEP"));
        setCOD_CID(jsonCliente.getString("COD_CID"));
        setENDERECO(jsonCliente.getString("ENDERECO"));
        setCOMPLEMENTO(jsonCliente.getString("COMPLEMENTO"));
        setNUMERO(jsonCliente.getString("NUMERO"));
        setBAIRRO(jsonCliente.getString("BAIRRO"));
        setTELEFONE1(jsonCliente.getString("TELEFONE1"));
        setTELEFONE2(jsonCliente.getString("TELEFONE2"));
        setEMAIL(jsonCliente.getString("EMAIL"));
        setNOME_CONTATO(jsonCliente.getString("NOME_CONTATO"));
        setTEL_CONTATO(jsonCliente.getString("TEL_CONTATO"));
        setOBS(jsonCliente.getString("OBS"));
        setSINCRONIZADO("S");
        // Must follow both the creation of the Cidade and setCOD_CID; otherwise the call would
        // throw or the Cidade would get a null code.
        cidade.setCOD_CID(getCOD_CID());
        setTIPO_FAT(jsonCliente.getString("TIPO_FAT"));
        setSITUACAO(jsonCliente.getString("SITUACAO"));
        setLATITUDE(jsonCliente.getDouble("LATITUDE"));
        setLONGITUDE(jsonCliente.getDouble("LONGITUDE"));
        // Logs the raw TIPO_FAT and COD_FORM values by reading the two keys again from the JSON,
        // not from the fields.
        Log.i("TIPO/FORM",jsonCliente.getString("TIPO_FAT")+" / "+jsonCliente.getString("COD_FORM"));
        setCOD_FORM(jsonCliente.getString("COD_FORM"));
        // The promoter code comes from the user held by Global rather than from the JSON, so the
        // record takes whichever user is current when it is parsed.
        setCOD_PROMOTOR(Global.getGlobal().getUsuario().getCOD_FUNC());
     }

    /**
     * Creates only the Cidade, so getJson can reach getCIDADE().getCOD_CID() without a null check;
     * every other field keeps its declared default or null.
     */
    public Cliente(){
        setCIDADE(new Cidade());
    }

    /**
     * Builds the outgoing object. DATA_INC is the time of this call, not the stored DATA_INC;
     * LIMI_COMP is always 0; the city code comes from getCIDADE() and not from the COD_CID field.
     * SINCRONIZADO, SIT_FISCAL, COD_PROMOTOR, dataUltimaCompra, valorVencido and the FOTO fields
     * are not sent.
     */
    public TJSONObject getJson(){
        TJSONObject json = new TJSONObject();
        Date dataAtual = new Date();

        json.addPairs("COD_CLI", this.getCOD_CLI());
        json.addPairs("NOME_CLI", this.getNOME_CLI());
        json.addPairs("FANT_CLI", this.getFANT_CLI());
        json.addPairs("CGC_CPF_CL", this.getCGC_CPF_CL());
        json.addPairs("INSC_RG_CL", this.getINSC_RG_CL());
        json.addPairs("UF_INSC", this.getUF_INSC());
        json.addPairs("DATA_INC", f.converterDateEmStringComHora(dataAtual));
        json.addPairs("LIMI_COMP", 0);
        json.addPairs("COD_CID", this.getCIDADE().getCOD_CID());
        json.addPairs("COD_GRUP", this.getCOD_GRUP());
        json.addPairs("COD_VEN", this.getCOD_VEN());
        json.addPairs("CEP", this.getCEP());
        json.addPairs("ENDERECO", this.getENDERECO());
        json.addPairs("COMPLEMENTO", this.getCOMPLEMENTO());
        json.addPairs("NUMERO", this.getNUMERO());
        json.addPairs("BAIRRO", this.getBAIRRO());
        json.addPairs("TELEFONE1", this.getTELEFONE1());
        json.addPairs("TELEFONE2", this.getTELEFONE2());
        json.addPairs("EMAIL", this.getEMAIL());
        json.addPairs("TEL_CONTATO", this.getTEL_CONTATO());
        json.addPairs("NOME_CONTATO", this.getNOME_CONTATO());
        json.addPairs("OBS", this.getOBS());
        json.addPairs("TIPO_FAT",this.getTIPO_FAT());
        json.addPairs("SITUACAO",this.getSITUACAO());
        // LATITUDE and LONGITUDE must be non-null before this call, since doubleValue on a null
        // Double throws NullPointerException.
        json.addPairs("LATITUDE", this.getLATITUDE().doubleValue());
        json.addPairs("LONGITUDE", this.getLONGITUDE().doubleValue());
        json.addPairs("COD_FORM",this.getCOD_FORM());

        Log.d("JSON ","OK");

        return json;
    }

    public String getCOD_CLI() {
        return COD_CLI;
    }

    public void setCOD_CLI(String COD_CLI) {
        this.COD_CLI = COD_CLI;
    }

    public String getCGC_CPF_CL() {
        return CGC_CPF_CL;
    }

    public void setCGC_CPF_CL(String CGC_CPF_CL) {
        this.CGC_CPF_CL = CGC_CPF_CL;
    }

    public String getNOME_CLI() {
        return NOME_CLI;
    }

    public void setNOME_CLI(String NOME_CLI) {
        this.NOME_CLI = NOME_CLI;
    }

    public String getFANT_CLI() {
        return FANT_CLI;
    }

    public void setFANT_CLI(String FANT_CLI) {
        this.FANT_CLI = FANT_CLI;
    }

    public Date getDATA_INC() {
        return DATA_INC;
    }

    public void setDATA_INC(Date DATA_INC) {
        this.DATA_INC = DATA_INC;
    }

    public Double getLIMI_COMP() {
        return LIMI_COMP;
    }

    public void setLIMI_COMP(Double LIMI_COMP) {
        this.LIMI_COMP = LIMI_COMP;
    }

    public String getCEP() {
        return CEP;
    }

    public void setCEP(String CEP) {
        this.CEP = CEP;
    }

    public String getENDERECO() {
        return ENDERECO;
    }

    public void setENDERECO(String ENDERECO) {
        this.ENDERECO = ENDERECO;
    }

    public String getCOMPLEMENTO() {
        return COMPLEMENTO;
    }

    public void setCOMPLEMENTO(String COMPLEMENTO) {
        this.COMPLEMENTO = COMPLEMENTO;
    }

    public String getNUMERO() {
        return NUMERO;
    }

    public void setNUMERO(String NUMERO) {
        this.NUMERO = NUMERO;
    }

    public String getBAIRRO() {
        return BAIRRO;
    }

    public void setBAIRRO(String BAIRRO) {
        this.BAIRRO = BAIRRO;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getTEL_CONTATO() {
        return TEL_CONTATO;
    }

    public void setTEL_CONTATO(String TEL_CONTATO) {
        this.TEL_CONTATO = TEL_CONTATO;
    }

    public String getOBS() {
        return OBS;
    }

    public void setOBS(String OBS) {
        this.OBS = OBS;
    }

    /**
     * A null flag reads as "N", so records built without the JSON constructor count as not
     * synchronized until setSINCRONIZADO is called.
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

    public Double getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(Double LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public Double getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(Double LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public Cidade getCIDADE() {
        return cidade;
    }

    public void setCIDADE(Cidade cidade) {
        this.cidade = cidade;
    }

    public String getINSC_RG_CL() {
        return INSC_RG_CL;
    }

    public void setINSC_RG_CL(String INSC_RG_CL) {
        this.INSC_RG_CL = INSC_RG_CL;
    }

    public String getUF_INSC() {
        return UF_INSC;
    }

    public void setUF_INSC(String UF_INSC) {
        this.UF_INSC = UF_INSC;
    }

    public String getCOD_GRUP() {
        return COD_GRUP;
    }

    public void setCOD_GRUP(String COD_GRUP) {
        this.COD_GRUP = COD_GRUP;
    }

    public Date getDataUltimaCompra() {
        return dataUltimaCompra;
    }

    public Double getValorVencido() {
        return valorVencido;
    }

    public void setValorVencido(Double valorVencido) {
        this.valorVencido = valorVencido;
    }

    public String getTIPO_FAT() {
        return TIPO_FAT;
    }

    public void setTIPO_FAT(String TIPO_FAT) {
        this.TIPO_FAT = TIPO_FAT;
    }

    public String getCOD_FORM() {
        return COD_FORM;
    }

    public void setCOD_FORM(String COD_FORM) {
        this.COD_FORM = COD_FORM;
    }

    public String getFOTO1() {
        return FOTO1;
    }

    public void setFOTO1(String FOTO1) {
        this.FOTO1 = FOTO1;
    }

    public String getFOTO2() {
        return FOTO2;
    }

    public void setFOTO2(String FOTO2) {
        this.FOTO2 = FOTO2;
    }

    public String getFOTO3() {
        return FOTO3;
    }

    public void setFOTO3(String FOTO3) {
        this.FOTO3 = FOTO3;
    }

    public String getFOTO4() {
        return FOTO4;
    }

    public void setFOTO4(String FOTO4) {
        this.FOTO4 = FOTO4;
    }

    public String getFOTO5() {
        return FOTO5;
    }

    public void setFOTO5(String FOTO5) {
        this.FOTO5 = FOTO5;
    }

    public String getFOTO6() {
        return FOTO6;
    }

    public void setFOTO6(String FOTO6) {
        this.FOTO6 = FOTO6;
    }

    public String getSITUACAO() {
        return SITUACAO;
    }

    public void setSITUACAO(String SITUACAO) {
        this.SITUACAO = SITUACAO;
    }

    public void setDataUltimaCompra(Date dataUltimaCompra) {
        this.dataUltimaCompra = dataUltimaCompra;
    }

    /**
     * Returns LIMI_COMP unchanged with nothing deducted, so the result is null for a record from
     * the JSON constructor unless setLIMI_COMP was called.
     */
    public Double getLimiteDisponivel() {
        return getLIMI_COMP();
    }

    public String getSIT_FISCAL() {
        return SIT_FISCAL;
    }

    public void setSIT_FISCAL(String SIT_FISCAL) {
        this.SIT_FISCAL = SIT_FISCAL;
    }

    public String getCOD_CID() {
        return COD_CID;
    }

    /**
     * Changes only this field; the nested Cidade keeps its old code.
     */
    public void setCOD_CID(String COD_CID) {
        this.COD_CID = COD_CID;
    }

    public String getCOD_VEN() {
        return COD_VEN;
    }

    public void setCOD_VEN(String COD_VEN) {
        this.COD_VEN = COD_VEN;
    }

    public String getTELEFONE2() {
        return TELEFONE2;
    }

    public void setTELEFONE2(String TELEFONE2) {
        this.TELEFONE2 = TELEFONE2;
    }

    public String getTELEFONE1() {
        return TELEFONE1;
    }

    public void setTELEFONE1(String TELEFONE1) {
        this.TELEFONE1 = TELEFONE1;
    }

    public String getNOME_CONTATO() {
        return NOME_CONTATO;
    }

    public void setNOME_CONTATO(String NOME_CONTATO) {
        this.NOME_CONTATO = NOME_CONTATO;
    }

    public String getCOD_PROMOTOR() {
        return COD_PROMOTOR;
    }

    public void setCOD_PROMOTOR(String COD_PROMOTOR) {
        this.COD_PROMOTOR = COD_PROMOTOR;
    }
}
