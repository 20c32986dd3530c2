/*
 * Holds a product's catalog data: codes, stock quantities, five price levels, sales multiple, box
 * quantity, allowance and tax codes. The data is decoded from a TJSONObject that uses abbreviated
 * keys. The JSON constructor can apply a company- and user-specific price adjustment, rounds the
 * first two price levels through their setters, and substitutes defaults when the sales multiple
 * or box quantity is not positive. marca_desc, nome_fornecedor and itemAdicionado are not read
 * from JSON and are filled only through setters.
 */
package br.com.dravotec.sgicrm.beans;

import android.util.Log;

import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.TJSONObject;

public class Produto {
    private String COD;
    private Integer COD_EMP;
    private String DESCRICAO;
    private String UNIDADE;
    private Double QTD_ATU_B;
    private Double QTD_ATU_D;
    private Double PREC_V_01;
    private Double PREC_V_02;
    private Double PREC_V_03;
    private Double PREC_V_04;
    private Double PREC_V_05;
    private int UN_PDV;
    private int QTD_CAIXA;
    private double MULTIPLO_VENDA;
    private Double VERBA;
    private String COD_GRUP;
    private String COD_SGRUP;
    private String COD_FORN;
    private String COD_MARCA;
    private String IMAGEM;
    private String SITUACAO;
    private Double DESC_MAX;
    private String EAN;
    private String NCM;
    private String CST;
    private String marca_desc;
    private String nome_fornecedor;
    /**
     * False by default and changed only through setItemAdicionado.
     */
    private boolean itemAdicionado;

    private String BONIFICA;

    /**
     * Brand and supplier names start as "" so their getters return "" rather than null for objects
     * built this way.
     */
    public Produto(){
        this.marca_desc = "";
        this.nome_fornecedor = "";
    }

    /**
     * Maps short keys to fields, e.g. "PROD" to COD, "D" to DESCRICAO and "01".."05" to the price
     * levels. marca_desc and nome_fornecedor stay null on this path, because the empty defaults
     * are set only by the no-argument constructor.
     */
    public Produto(TJSONObject jsonObject){
        this.setCOD(jsonObject.getString("PROD"));
        this.setCOD_EMP(jsonObject.getInt("EMP"));
        this.setDESCRICAO(jsonObject.getString("D"));
        this.setUNIDADE(jsonObject.getString("UND"));
        this.setQTD_ATU_B(jsonObject.getDouble("QTDB"));
        this.setQTD_ATU_D(jsonObject.getDouble("QTDD"));
        // When Empresa.isEDIMOTOS() is true and the current user's COD_FUNC is "105", the "01"
        // price is raised by 5.1% and stored in both PREC_V_01 and PREC_V_02, and the "02" key is
        // ignored. For example, 100.00 becomes 105.10. Global.getGlobal().getUsuario() and its
        // COD_FUNC must be non-null here.
        if(Empresa.isEDIMOTOS()) {
            if (Global.getGlobal().getUsuario().getCOD_FUNC().equals("105")) {
                Double preco = f.arredondar(jsonObject.getDouble("01") * 1.051, f.DOUBLE_PRECO);
                this.setPREC_V_01(preco);
                this.setPREC_V_02(preco);
            }else{
                this.setPREC_V_01(jsonObject.getDouble("01"));
                this.setPREC_V_02(jsonObject.getDouble("02"));
            }
        }else{
            this.setPREC_V_01(jsonObject.getDouble("01"));
            this.setPREC_V_02(jsonObject.getDouble("02"));
        }
        // Levels 03 to 05 are stored as received, without the rounding that the setters apply to
        // 01 and 02.
        this.setPREC_V_03(jsonObject.getDouble("03"));
        this.setPREC_V_04(jsonObject.getDouble("04"));
        this.setPREC_V_05(jsonObject.getDouble("05"));
        this.setDESC_MAX(jsonObject.getDouble("MAX"));
        this.setCOD_GRUP(jsonObject.getString("GRUP"));
        this.setCOD_SGRUP(jsonObject.getString("SGRUP"));
        this.setCOD_FORN(jsonObject.getString("FORN"));
        this.setCOD_MARCA(jsonObject.getString("MARCA"));
        this.setIMAGEM(jsonObject.getString("IMG"));
        this.setEAN(jsonObject.getString("EAN"));
        this.setNCM(jsonObject.getString("NCM"));
        this.setCST(jsonObject.getString("CST"));
        this.setSITUACAO(jsonObject.getString("S"));
        Log.i("JSON_PRODUTO",jsonObject.getString("D") + " - m: "+jsonObject.getDouble("MV") + " - CX: " +jsonObject.getInt("CX"));
        // A zero or negative "MV" falls back to a sales multiple of 1.
        if(jsonObject.getDouble("MV") > 0){
            this.setMULTIPLO_VENDA(jsonObject.getDouble("MV"));
        }else{
            this.setMULTIPLO_VENDA(1);
        }
        // The multiple must be set first, because a non-positive "CX" is replaced by ten times the
        // multiple, truncated to int. For example, MV 2.5 gives 25, and MV 0 gives multiple 1 and
        // then 10.
        if(jsonObject.getInt("CX") > 0 ){
            this.setQTD_CAIXA(jsonObject.getInt("CX"));
        }else{
            this.setQTD_CAIXA((int)(this.getMULTIPLO_VENDA() * 10));
        }
        this.setUN_PDV(jsonObject.getInt("PDV"));
        this.setBONIFICA(jsonObject.getString("B"));
        this.setVERBA(jsonObject.getDouble("V"));
    }

    public String getCOD() {
        return COD;
    }

    public void setCOD(String COD) {
        this.COD = COD;
    }

    public Integer getCOD_EMP() {
        return COD_EMP;
    }

    public void setCOD_EMP(Integer COD_EMP) {
        this.COD_EMP = COD_EMP;
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public void setDESCRICAO(String DESCRICAO) {
        this.DESCRICAO = DESCRICAO;
    }

    public String getUNIDADE() {
        return UNIDADE;
    }

    public void setUNIDADE(String UNIDADE) {
        this.UNIDADE = UNIDADE;
    }

    /**
     * Returns a primitive, so the boxed field is unboxed and must be non-null.
     */
    public double getQTD_ATU_B() {
        return QTD_ATU_B;
    }

    public void setQTD_ATU_B(Double QTD_ATU_B) {
        this.QTD_ATU_B = QTD_ATU_B;
    }

    public Double getQTD_ATU_D() {
        return QTD_ATU_D;
    }

    public void setQTD_ATU_D(Double QTD_ATU_D) {
        this.QTD_ATU_D = QTD_ATU_D;
    }

    public Double getPREC_V_01() {
        return PREC_V_01;
    }

    public void setPREC_V_01(Double PREC_V_01) {

        // Every value stored here is rounded with f.arredondar at f.DOUBLE_PRECO, whatever the
        // caller, so the JSON constructor's pre-rounded price is rounded again with the same
        // precision.
        this.PREC_V_01 = f.arredondar(PREC_V_01,f.DOUBLE_PRECO);
    }

    public Double getPREC_V_02() {
        return PREC_V_02;
    }

    public void setPREC_V_02(Double PREC_V_02) {
        this.PREC_V_02 = f.arredondar(PREC_V_02,f.DOUBLE_PRECO);
    }

    public Double getPREC_V_03() {
        return PREC_V_03;
    }

    public void setPREC_V_03(Double PREC_V_03) {
        this.PREC_V_03 = PREC_V_03;
    }

    public Double getPREC_V_04() {
        return PREC_V_04;
    }

    public void setPREC_V_04(Double PREC_V_04) {
        this.PREC_V_04 = PREC_V_04;
    }

    public Double getPREC_V_05() {
        return PREC_V_05;
    }

    public void setPREC_V_05(Double PREC_V_05) {
        this.PREC_V_05 = PREC_V_05;
    }

    public String getCOD_GRUP() {
        return COD_GRUP;
    }

    public void setCOD_GRUP(String COD_GRUP) {
        this.COD_GRUP = COD_GRUP;
    }

    public String getCOD_SGRUP() {
        return COD_SGRUP;
    }

    public void setCOD_SGRUP(String COD_SGRUP) {
        this.COD_SGRUP = COD_SGRUP;
    }

    public String getCOD_FORN() {
        return COD_FORN;
    }

    public void setCOD_FORN(String COD_FORN) {
        this.COD_FORN = COD_FORN;
    }

    public String getCOD_MARCA() {
        return COD_MARCA;
    }

    public void setCOD_MARCA(String COD_MARCA) {
        this.COD_MARCA = COD_MARCA;
    }

    public String getIMAGEM() {
        return IMAGEM;
    }

    public void setIMAGEM(String imagem) {
        this.IMAGEM = imagem;
    }

    public String getSITUACAO() {
        return SITUACAO;
    }

    public void setSITUACAO(String situacao) {
        this.SITUACAO = situacao;
    }

    public Double getDESC_MAX() {
        return DESC_MAX;
    }

    public void setDESC_MAX(Double DESC_MAX) {
        this.DESC_MAX = DESC_MAX;
    }

    public String getMarca_desc() {
        return marca_desc;
    }

    public void setMarca_desc(String marca_desc) {
        this.marca_desc = marca_desc;
    }

    public String getNome_fornecedor() {
        return nome_fornecedor;
    }

    public void setNome_fornecedor(String nome_fornecedor) {
        this.nome_fornecedor = nome_fornecedor;
    }

    public boolean isItemAdicionado() {
        return itemAdicionado;
    }

    public void setItemAdicionado(boolean itemAdicionado) {
        this.itemAdicionado = itemAdicionado;
    }

    public double getMULTIPLO_VENDA() {
        return MULTIPLO_VENDA;
    }

    public void setMULTIPLO_VENDA(double MULTIPLO_VENDA) {
        this.MULTIPLO_VENDA = MULTIPLO_VENDA;
    }

    public int getQTD_CAIXA() {
        return QTD_CAIXA;
    }

    public void setQTD_CAIXA(int QTD_CAIXA) {
        this.QTD_CAIXA = QTD_CAIXA;
    }

    public String getBONIFICA() {
        return BONIFICA;
    }

    public Double getVERBA() {
        // A null allowance is replaced by 0.0 and kept in the field, so callers can do arithmetic
        // on the result directly.
        if(this.VERBA == null){
            this.VERBA = 0.0;
        }
        return VERBA;
    }

    public void setVERBA(Double verba) {
        this.VERBA = verba;
    }
    public void setBONIFICA(String BONIFICA) {
        this.BONIFICA = BONIFICA;
    }

    public int getUN_PDV() {
        return UN_PDV;
    }

    public void setUN_PDV(int UN_PDV) {
        this.UN_PDV = UN_PDV;
    }

    public String getEAN() {
        return EAN;
    }

    public void setEAN(String EAN) {
        this.EAN = EAN;
    }

    public String getNCM() {
        return NCM;
    }

    public void setNCM(String NCM) {
        this.NCM = NCM;
    }

    public String getCST() {
        return CST;
    }

    public void setCST(String CST) {
        this.CST = CST;
    }
}
