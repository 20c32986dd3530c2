/*
 * Holds one sale line item: a product code, quantity, unit price, five alternative prices and a
 * discount kept both as an amount and as a percentage. setDESC_PERC and setDESC_VALOR call each
 * other so the two discount forms stay consistent, which means PRECO and QTD must be set before
 * either discount. descontoNoItem caps a requested discount at desc_max and applies it in the unit
 * named by the global configuration. setarTabelas loads the five prices from DBProduto by
 * COD_PROD, setarPrecoPorTabela copies one of them into PRECO, and getTotal subtracts the discount
 * amount from the rounded gross value.
 */
package br.com.dravotec.sgicrm.beans;

import android.util.Log;

import br.com.dravotec.sgicrm.bd.DBProduto;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class VendaItens {

    private int ID_PROMOCAO_ITN;
    private int ID;
    private int ID_VENDA_CAB;
    private String COD_PROD;
    private double QTD;
    private double PRECO;
    private String desc_produto;
    private double DESC_VALOR;
    private double DESC_PERC;
    /**
     * The five preco_v fields are filled together by setarTabelas from the product record.
     */
    private double preco_v_01;
    private double preco_v_02;
    private double preco_v_03;
    private double preco_v_04;
    private double preco_v_05;
    private String bonifica;
    private double VERBA;
    private double verba_produto;
    private double desc_max;
    private String imagem;
    private int ITEM;
    private double PRECO_TABELA;

    public double getDesc_max() {
        return desc_max;
    }

    public void setDesc_max(double desc_max) {
        this.desc_max = desc_max;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public String getDesc_produto() {
        return desc_produto;
    }

    public int getITEM() {
        return ITEM;
    }

    public void setITEM(int ITEM) {
        this.ITEM = ITEM;
    }

    public void setDesc_produto(String desc_produto) {
        this.desc_produto = desc_produto;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getID_VENDA_CAB() {
        return ID_VENDA_CAB;
    }

    public void setID_VENDA_CAB(int ID_VENDA_CAB) {
        this.ID_VENDA_CAB = ID_VENDA_CAB;
    }

    public String getCOD_PROD() {
        return COD_PROD;
    }

    public void setCOD_PROD(String COD_PROD) {
        this.COD_PROD = COD_PROD;
    }

    public double getQTD() {
        return QTD;
    }

    public void setQTD(double QTD) {
        // Negative quantities are clamped to zero; changing the quantity does not recompute an
        // already stored discount.
        if (QTD < 0)
            this.QTD = 0.0;
        else
            this.QTD = QTD;
    }

    public double getPRECO() {
        return PRECO;
    }

    public void setPRECO(double PRECO) {
        this.PRECO = PRECO;
    }

    public double getDESC_PERC() {
        return DESC_PERC;
    }

    public void setDESC_PERC(double DESC_PERC) {
        this.DESC_PERC = DESC_PERC;

        // mantém DESC_VALOR coerente com o percentual informado
        Double _aux_desc_val_itn;
        // Example: PRECO 10, QTD 3 and DESC_PERC 5 give an amount of 10 * 3 * 0.05 = 1.5.
        _aux_desc_val_itn = PRECO * QTD * (DESC_PERC / 100);

        Double _dif_descont = _aux_desc_val_itn - DESC_VALOR;

        if (_dif_descont < 0)
            _dif_descont = -1 * _dif_descont;
        // The 0.0001 tolerance ends the back-and-forth with setDESC_VALOR: that setter recomputes
        // the percentage and calls back here on any exact mismatch. The amount derived here then
        // differs by less than the tolerance, so the recursion stops after one round trip.
        if (_dif_descont > 0.0001) {
            setDESC_VALOR(_aux_desc_val_itn);
        }
    }

    public double getDESC_VALOR() {
        return DESC_VALOR;
    }

    public void setDESC_VALOR(double DESC_VALOR) {
        this.DESC_VALOR = DESC_VALOR;
        // mantém DESC_PERC coerente com o valor informado
        Double _total_item = (PRECO * QTD);
        // Example: an amount of 1.5 on a 30.00 total gives 5 percent. If PRECO * QTD is zero, the
        // double division yields infinity or NaN instead of throwing, and that value is passed on
        // to DESC_PERC.
        Double _desc_val_valor = (DESC_VALOR * 100) / _total_item;

        if (_desc_val_valor != DESC_PERC) {
            setDESC_PERC(_desc_val_valor);
        }
    }

    public double getPreco_v_01() {
        return preco_v_01;
    }

    public void setPreco_v_01(double preco_v_01) {
        this.preco_v_01 = preco_v_01;
    }

    public double getPreco_v_02() {
        return preco_v_02;
    }

    public void setPreco_v_02(double preco_v_02) {
        this.preco_v_02 = preco_v_02;
    }

    public double getPreco_v_03() {
        return preco_v_03;
    }

    public void setPreco_v_03(double preco_v_03) {
        this.preco_v_03 = preco_v_03;
    }

    public double getPreco_v_04() {
        return preco_v_04;
    }

    public void setPreco_v_04(double preco_v_04) {
        this.preco_v_04 = preco_v_04;
    }

    public double getPreco_v_05() {
        return preco_v_05;
    }

    public void setPreco_v_05(double preco_v_05) {
        this.preco_v_05 = preco_v_05;
    }

    public String getBonifica() {
        return bonifica;
    }

    public void setBonifica(String bonifica) {
        this.bonifica = bonifica;
    }

    public double getVERBA() {
        return VERBA;
    }

    public void setVERBA(double VERBA) {
        this.VERBA = VERBA;
    }

    public double getVerba_produto() {
        return verba_produto;
    }

    public void setVerba_produto(double verba_produto) {
        this.verba_produto = verba_produto;
    }

    public double getTotal() {
        // The gross value is rounded to cents with banker's rounding before the discount is taken
        // off. For example, QTD 1 and PRECO 8.125 give 8.12, not 8.13. DESC_VALOR itself is
        // subtracted unrounded.
        BigDecimal redondo = new BigDecimal(QTD * PRECO).setScale(2, RoundingMode.HALF_EVEN);
        return redondo.doubleValue() - DESC_VALOR;
    }

    public boolean descontoNoItem(double desc){

        Log.i("DESC MAX", this.getDesc_max() + " ");

        // desc and desc_max are compared as plain numbers, so desc_max is read in whichever unit
        // the configured discount type uses. A request above the cap is replaced by the cap rather
        // than rejected.
        if (desc <= this.getDesc_max()){

            if (Global.getGlobal().getConfiguracao().getTIPO_DESCONTO().equals("valor")) {
                Log.i("DESC 1", " " +  desc);

                this.setDESC_VALOR(desc);
                return true;

            } else if (Global.getGlobal().getConfiguracao().getTIPO_DESCONTO().equals("percentual")) {
                Log.i("DESC 2", " " + desc);
                this.setDESC_PERC(desc);
                return true;
            }


        } else {

            if (Global.getGlobal().getConfiguracao().getTIPO_DESCONTO().equals("valor")) {
                this.setDESC_VALOR(this.getDesc_max());
                Log.i("DESC 3", "" + this.getDesc_max());
                return true;
            } else if (Global.getGlobal().getConfiguracao().getTIPO_DESCONTO().equals("percentual")) {
                this.setDESC_PERC(this.getDesc_max());
                Log.i("DESC 4", " " + this.getDesc_max());
                return true;

            }

        }

        // false is reached only when the configured discount type is neither "valor" nor
        // "percentual"; in that case no discount field is changed.
        return false;

    }

    public void setarPrecoPorTabela(int tabela){
        // Table 1 selects preco_v_01, and every other value, including 3 to 5, selects preco_v_02.
        if (tabela == 1){
            this.setPRECO(this.getPreco_v_01());
        } else {
            this.setPRECO(this.getPreco_v_02());
        }
    }

    public void setarTabelas (){
        // COD_PROD must already be set, because the lookup uses it. All five prices are
        // overwritten, but PRECO is left unchanged until setarPrecoPorTabela is called.
        Produto produto = new DBProduto().getProduto(COD_PROD);
        this.setPreco_v_01(produto.getPREC_V_01());
        this.setPreco_v_02(produto.getPREC_V_02());
        this.setPreco_v_03(produto.getPREC_V_03());
        this.setPreco_v_04(produto.getPREC_V_04());
        this.setPreco_v_05(produto.getPREC_V_05());
    }

    public double getPRECO_TABELA() {
        return PRECO_TABELA;
    }

    public void setPRECO_TABELA(double PRECO_TABELA) {
        this.PRECO_TABELA = PRECO_TABELA;
    }

    public int getID_PROMOCAO_ITN() {
        return ID_PROMOCAO_ITN;
    }

    public void setID_PROMOCAO_ITN(int ID_PROMOCAO_ITN) {
        this.ID_PROMOCAO_ITN = ID_PROMOCAO_ITN;
    }
}
