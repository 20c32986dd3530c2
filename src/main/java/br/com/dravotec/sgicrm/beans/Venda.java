/*
 * Models one sale order: a header with customer, payment form, price table, discounts, status and
 * GPS points, plus a list of VendaItens that is reloaded from the database whenever the sale
 * already has a positive ID. Totals are computed from that list on demand, and the header discount
 * is kept both as a value and as a percentage whose setters update each other. Editing flows call
 * adicionarItens or apagarItem and then gravar, which saves the header, adopts the generated ID,
 * and renumbers and saves the items. The validation methods reload the items, correct or reject
 * them and save again, while the stock methods subtract or return item quantities on the products.
 */
package br.com.dravotec.sgicrm.beans;

import android.content.Context;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.DBCliente;
import br.com.dravotec.sgicrm.bd.DBFormaPagamento;
import br.com.dravotec.sgicrm.bd.DBProduto;
import br.com.dravotec.sgicrm.bd.DBVenda;
import br.com.dravotec.sgicrm.bd.DBVendaItens;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Venda {

    private String COD_FORM;
    private int ID;
    private String TIPO_FAT = "DIN";
    private String COD_VEN;
    private String CODIGO;
	private String COMPRADOR;
    private String COD_CLI = "";
    private Date DATA_CADASTRO;
    private Date DATA_PEDIDO;
    private String STATUS = "PENDENTE";
    private String OBS;

    private Cliente cliente;
	private Integer TABELA = 1;
	private Integer PERC_FAT;

    /**
     * carregarItens replaces this list wholesale when ID is positive, so a list reference a caller
     * holds goes stale after a reload.
     */
    private List<VendaItens> ITENS = new ArrayList<>();
	private Double descMaxPedido;
	private Double limiteAtraso;
	private Double longitudeIni;
	private Double longitudeFim;
	private Double latitudeIni;
	private Double latitudeFim;

	/**
	 * The percentage and the value are kept in step by their setters; DESCONTO_ME is a separate
	 * deduction that only calcularDescontoME derives.
	 */
	private double DESCONTO_PERCENTUAL = 0;
	private double DESCONTO_ME = 0;
	private double DESCONTO_VALOR = 0;
	/**
	 * Surcharge percentage copied from the chosen payment form; validarPrecos multiplies table
	 * prices by 1 + ACRE_TABELA/100.
	 */
	private double ACRE_TABELA;

	private String NOME_CLI;
	private int COD_EMP;
	private int ID_CHECKIN;
	private String assinatura;
	private int ENVIADO;


	/**
	 * Starts with an empty Cliente so the field is not null before setCliente or getCliente runs.
	 */
	public Venda() {
		this.cliente = new Cliente();

	}

	/**
	 * Percentual de desconto
	 * @return
	 */
	public double getDESCONTO_PERCENTUAL() {
		return this.DESCONTO_PERCENTUAL;
	}

	/**
	 * Informe o percentual de desconto, e calcula o o desconto em valor
	 * @param DESCONTO_PERCENTUAL
	 */
	public void setDESCONTO_PERCENTUAL(double DESCONTO_PERCENTUAL) {
		double diferenca;
		Double desconto;
		this.DESCONTO_PERCENTUAL = DESCONTO_PERCENTUAL;
		// The value is written only when it differs from the stored one by more than 0.0001, which
		// ends the mutual calls with setDESCONTO_VALOR. Example: products total 200 and 10 percent
		// give 20; the stored 0 differs, so setDESCONTO_VALOR(20) runs, recomputes 2000/200 = 10,
		// finds it equal and stops.
		desconto = getTotalProdutos() * (this.DESCONTO_PERCENTUAL / 100);
		diferenca = desconto - this.DESCONTO_VALOR;
		if (diferenca < 0) diferenca = diferenca * -1;
		if (diferenca > 0.0001) this.setDESCONTO_VALOR(desconto);
	}

	/**
	 * Valor do desconto no pedido
	 * @return
	 */
	public double getDESCONTO_VALOR() {
		return this.DESCONTO_VALOR;
	}

	/**
	 * Informe o desconto em valor, e o percentual sera recalculado
	 * @param DESCONTO_VALOR
	 */
	public void setDESCONTO_VALOR(double DESCONTO_VALOR) {
		Double percentual;
		this.DESCONTO_VALOR = DESCONTO_VALOR;
		// With a zero product total this division yields Infinity or NaN, and that result is
		// passed on to setDESCONTO_PERCENTUAL. Exact equality stops the recursion when the
		// percentage already matches; otherwise setDESCONTO_PERCENTUAL normally recomputes a value
		// within 0.0001 of this one and returns without calling back.
		percentual = (DESCONTO_VALOR * 100) / getTotalProdutos();
		if (!(percentual == this.DESCONTO_PERCENTUAL)) this.setDESCONTO_PERCENTUAL(percentual);
	}

	/**
	 * Informe o objeto tipo cliente
	 * @param cliente
	 */
	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}

	public String getNOME_CLI() {
		return NOME_CLI;
	}

	public void setNOME_CLI(String NOME_CLI) {
		this.NOME_CLI = NOME_CLI;
	}


	public List<VendaItens> getITENS() {
		return ITENS;
	}

	public void setITENS(List<VendaItens> ITENS) {
		this.ITENS = ITENS;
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


    public Date getDATA_CADASTRO() {
        return DATA_CADASTRO;
    }

    public void setDATA_CADASTRO(Date DATA_CADASTRO) {
        this.DATA_CADASTRO = DATA_CADASTRO;
    }

    public Date getDATA_PEDIDO() {
        return DATA_PEDIDO;
    }

    public void setDATA_PEDIDO(Date DATA_PEDIDO) {
        this.DATA_PEDIDO = DATA_PEDIDO;
    }

    public String getCOD_CLI() {
        return COD_CLI;
    }

    public void setCOD_CLI(String COD_CLI) {
        this.COD_CLI = COD_CLI;
    }


    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
		// A null status throws NullPointerException here because equals is called on it. When the
		// status is PENDENTE and the Empresa flag checked here is set, the header discount is
		// reset to 0, which also recomputes the percentage.
		if (STATUS.equals("PENDENTE") && Empresa.isEDIMOTOS()) {
			this.setDESCONTO_VALOR(0);
		}
    }

    public String getCOD_FORM() {
        return COD_FORM;
    }

    public void setCOD_FORM(String COD_FORM) {
        this.COD_FORM = COD_FORM;
		// Every change loads the payment form from DBFormaPagamento and copies its TX_ACRESCIMO
		// into ACRE_TABELA, so this setter reads the database.
		DBFormaPagamento dbFormaPagamento = new DBFormaPagamento();
		FormaPagamento formaPagamento = dbFormaPagamento.getFormaPagamento(COD_FORM);
		this.setACRE_TABELA(formaPagamento.getTX_ACRESCIMO());
    }

    public String getTIPO_FAT() {
        // A null is reported as an empty string, so equals checks such as the BON test never
        // receive null.
        return TIPO_FAT ==null? "" : TIPO_FAT;
    }

    public void setTIPO_FAT(String TIPO_FAT) {
        this.TIPO_FAT = TIPO_FAT;
		DBFormaPagamento dbFormaPagamento = new DBFormaPagamento();
		// The lookup uses the COD_FORM held at call time, not the new TIPO_FAT, so COD_FORM should
		// already be set when this runs.
		FormaPagamento formaPagamento = dbFormaPagamento.getFormaPagamento(COD_FORM);
		this.setACRE_TABELA(formaPagamento.getTX_ACRESCIMO());
    }

    public String getCOD_VEN() {
        return COD_VEN;
    }

    public void setCOD_VEN(String COD_VEN) {
        this.COD_VEN = COD_VEN;
    }

	public String getCOMPRADOR() {
		return COMPRADOR ==null? "" : COMPRADOR;
	}

	public void setCOMPRADOR(String COMPRADOR) {
		this.COMPRADOR = COMPRADOR;
	}

	public String getOBS() {
        return OBS;
    }

    public void setOBS(String OBS) {
        this.OBS = OBS;
    }

    public Cliente getCliente() {
		DBCliente dbCliente = new DBCliente();
		// Each call replaces the cached cliente with a database lookup by COD_CLI, so an object
		// given to setCliente is not what this returns.
		cliente = dbCliente.getCliente(this.COD_CLI);
		return cliente;
    }

	public int getTABELA() {
		return TABELA;
	}

	public void setTABELA(int TABELA) {
		this.TABELA = TABELA;
	}

	public Double getDescMaxPedido() {
		return descMaxPedido;
	}

	public void setDescMaxPedido(Double descMaxPedido) {
		this.descMaxPedido = descMaxPedido;
	}

	public Double getLimiteAtraso() {
		return limiteAtraso;
	}

	public void setLimiteAtraso(Double limiteAtraso) {
		this.limiteAtraso = limiteAtraso;
	}

	public void setTABELA(Integer TABELA) {
		// Boxed overload of setTABELA; passing null stores null, and getTABELA would then throw
		// when unboxing it to int.
		this.TABELA = TABELA;
	}

	public Double getLongitudeIni() {
		return longitudeIni;
	}

	public void setLongitudeIni(Double longitudeIni) {
		this.longitudeIni = longitudeIni;
	}

	public Double getLongitudeFim() {
		return longitudeFim;
	}

	public void setLongitudeFim(Double longitudeFim) {
		this.longitudeFim = longitudeFim;
	}

	public Double getLatitudeIni() {
		return latitudeIni;
	}

	public void setLatitudeIni(Double latitudeIni) {
		this.latitudeIni = latitudeIni;
	}

	public Double getLatitudeFim() {
		return latitudeFim;
	}

	public void setLatitudeFim(Double latitudeFim) {
		this.latitudeFim = latitudeFim;
	}

	public double getDESCONTO_ME() {
		return DESCONTO_ME;
	}

	public void setDESCONTO_ME(double DESCONTO_ME) {
		this.DESCONTO_ME = DESCONTO_ME;
	}

	public double getACRE_TABELA() {
		return ACRE_TABELA;
	}

	public void setACRE_TABELA(double ACRE_TABELA) {
		this.ACRE_TABELA = ACRE_TABELA;
	}

	public int getCOD_EMP() {
		return COD_EMP;
	}

	public int getID_CHECKIN() {
		return ID_CHECKIN;
	}

	public void setID_CHECKIN(int ID_CHECKIN) {
		this.ID_CHECKIN = ID_CHECKIN;
	}

	public void setCOD_EMP(int COD_EMP) {
		this.COD_EMP = COD_EMP;
	}

	public Integer getPERC_FAT() {
		// Callers see 100 while no percentage has been set.
		return PERC_FAT == null ? 100 : PERC_FAT;
	}

	public void setPERC_FAT(Integer PERC_FAT) {
		this.PERC_FAT = PERC_FAT;
	}


	public String getAssinatura() {
		return assinatura;
	}

	public void setAssinatura(String assinatura) {
		this.assinatura = assinatura;
	}

	/**
	 * Metodo para gravar o cabecalho e os itens da venda
	 * @return
	 */
	public Boolean gravar() {
		DBVenda dbVenda = new DBVenda();
		DBVendaItens dbVendaItens = new DBVendaItens();
		// The header is saved first, and its returned id is adopted only for a new sale (ID 0), so
		// later saves keep the existing ID.
		Long idVenda = dbVenda.gravarVenda(this);
		if (this.ID==0) this.ID = idVenda.intValue();
		Integer contador = 0;
		Log.i("GETITENS",getITENS().size() + "");
		if (getITENS() != null) {
			// Items are renumbered 1, 2, 3 in list order on every save; apagarItem relies on this
			// numbering to find an item by position.
			for (VendaItens vendaItens : getITENS()) {
				contador = ++contador;
				vendaItens.setITEM(contador);
				Long i = dbVendaItens.gravarVendaItens(vendaItens);
				Log.i("INSERT ITEM", "ID: " + vendaItens.getID() + " IDVendaCAB :" + vendaItens.getID_VENDA_CAB() + " - " + vendaItens.getITEM() + ":" + vendaItens.getCOD_PROD() + " - " + vendaItens.getDesc_produto() + " : " + i);
			}
		}
		return true;
		}

	/**
	 * Adiciona o item a venda, recarregando antes a lista de itens
	 *
	 * Caso o item ja estiver adicionado, ele altera a qtde
	 * @param item
	 * @return True se o item foi incluido
	 *         False se existir apenas a alteracao de qtde
	 */

	public Boolean adicionarItens(VendaItens item) {
		Boolean isNovoItem = true;
		int indexItem;
		VendaItens vendaItens = new VendaItens();
		// Reloading first lets the duplicate check see saved items; for a sale with ID 0 the
		// in-memory list, including unsaved additions, is searched.
		this.carregarItens();
		// The scan does not stop at a match, so when several lines share the product code the last
		// one is the one updated.
		for (indexItem = 0; indexItem < this.getITENS().size(); indexItem++) {
			if (this.getITENS().get(indexItem).getCOD_PROD().equals(item.getCOD_PROD())) {
				vendaItens = this.getITENS().get(indexItem);
				isNovoItem = false;
			}
		}
		// For an existing line the quantity and price are overwritten rather than added, and only
		// the discount kind named by TIPO_DESCONTO is copied; the change stays in memory until
		// gravar.
		if (!isNovoItem) {
				vendaItens.setQTD(item.getQTD());
				vendaItens.setPRECO(item.getPRECO());
			if (Global.getGlobal().getConfiguracao().getTIPO_DESCONTO().equals("percentual")) {
				vendaItens.setDESC_PERC(item.getDESC_PERC());
			} else if (Global.getGlobal().getConfiguracao().getTIPO_DESCONTO().equals("valor")) {
				vendaItens.setDESC_VALOR(item.getDESC_VALOR());
			}
		Log.i("ITEM","ITEM JA ADICIONADO");
		return isNovoItem;
		};
		// For a new line the product description is looked up, the item is linked to the current
		// ID and appended; it reaches the database only through a later gravar.
		DBProduto dbProduto = new DBProduto();
		Produto produto = dbProduto.getProduto(item.getCOD_PROD());
		item.setID_VENDA_CAB(ID);
		item.setDesc_produto(produto.getDESCRICAO());
		Log.i("ITEM ADD", item.getDesc_produto());
		this.ITENS.add(item);
		return isNovoItem;
		}

	/**
	 * Carrega a lista de itens da venda atual
	 */
	public void carregarItens() {
		// Only sales with a positive ID are reloaded, and a reload discards any in-memory changes
		// to items in favour of the stored values.
		if (this.ID>0) {
			DBVendaItens dbVendaItens = new DBVendaItens();
			this.ITENS = dbVendaItens.getVendaItens(this.ID);
		}
	}

    /**
     * Todos os totais da tela referente ao orcamento
     */


	public double getTotalProdutos() {
		double total = 0;
		// Sums each item's getTotal; both discount setters convert between value and percentage
		// against this sum.
		for (VendaItens item : this.getITENS()) {
			total += item.getTotal();
		}
		return total;
	}

	public double getTotalProdutosBruto() {
	    double total = 0;
	    for (VendaItens item : this.getITENS()) {
	    	// Gross sum of price times quantity, the same formula as getTotalSemDesconto: 2 units
	    	// at 15.00 plus 1 at 10.00 give 40.00.
	    	total += item.getPRECO()*item.getQTD();
	    }
	    return total;
	}


	public double getTotalVenda() {
		// Example: products 500, DESCONTO_VALOR 50 and DESCONTO_ME 10 give 440.
		return this.getTotalProdutos() - this.getDESCONTO_VALOR() - this.getDESCONTO_ME();
	}

	public double getTotalItens() {
		double total = 0;
		for (VendaItens item : this.getITENS()) {
			// Adds quantities, not lines: items with quantities 2 and 3.5 give 5.5.
			total += item.getQTD();
		}
		return total;
	}


	/**
	 * Apaga o item da venda
	 *
	 * @param item
	 * @return
	 */
	public boolean apagarItem(VendaItens item) {
		// Removes by position ITEM - 1, which lines up with the list when gravar numbered the
		// items and the list has not been reordered since; ITEM 3 removes index 2.
		this.ITENS.remove(item.getITEM()-1);
		//Apaga do BD
		DBVendaItens dbVendaItens = new DBVendaItens();
		boolean apagouItem = dbVendaItens.apagarVendaIten(item);
		// Saving afterwards renumbers the remaining items so that positions and ITEM numbers match
		// again.
		this.gravar();
		return apagouItem;
	}

	/**
	 * Apagar venda inteira
	 * @return
	 */
	public boolean apagarVenda () {
		DBVenda dbVenda = new DBVenda();
		return dbVenda.apagarVenda(this);
	}


	/**
	 * Obtem o total de desconto, ele considera o desconto no cabecalho e a soma dos itens
	 * @return Total de Desconto
	 */
	public double getTotalDesconto() {
		// Example: a header discount of 20 plus items with DESC_VALOR 5 and 3 gives 28.
		double total = this.getDESCONTO_VALOR();
		for (VendaItens item : this.getITENS()) {
			total += item.getDESC_VALOR();
		}
		return total;
	}


	/**
	 * Obtem o valor total sem desconto
	 * @return Total sem desconto
	 */
	public double getTotalSemDesconto() {
		double total = 0;
		for (VendaItens item : this.getITENS()) {
			total += item.getPRECO()*item.getQTD();
		}
		return total;
	}



	/**
	 * Dar o desconto igual para todos os itens
	 * @param desconto
	 */
	public void setDescontoGeral(Double desconto) {
		for (VendaItens itens: this.getITENS()) {
			// Each item applies the same discount through its own descontoNoItem, and gravar then
			// stores the header and all items.
			itens.descontoNoItem(desconto);
		}
		// Atualiza a tabela
		this.gravar();
	}


	/**
	 * Consulta a quantidade do produto na venda
	 * @param codProd do Produto
	 * @return Quantidade
	 */
	public double quantidadeDoProdutoNaVenda(String codProd) {
		this.carregarItens();
		for (VendaItens itens : this.getITENS()) {
			// Returns the quantity of the first matching line, or 0 when the product is not in the
			// sale.
			if (itens.getCOD_PROD().equals(codProd)) return itens.getQTD();
		}
		return 0;
	}

	/**
	 * Consulta o desconto do produto na venda
	 * @param codProd do Produto
	 * @return Desconto
	 */
	public double descontoNoItem(String codProd) {
		this.carregarItens();
		for (VendaItens itens : this.getITENS()) {
			if (itens.getCOD_PROD().equals(codProd)) {
				// The figure returned is a percentage or an amount depending on TIPO_DESCONTO;
				// with any other setting the match is passed over and the method can end with 0.
				if (Global.getGlobal().getConfiguracao().getTIPO_DESCONTO().equals("percentual")) {
					return itens.getDESC_PERC();
				} else if (Global.getGlobal().getConfiguracao().getTIPO_DESCONTO().equals("valor")) {
					return itens.getDESC_VALOR();
				}
			}
		}
		return 0;
	}


	/**
	 * Recalcula a tabela da venda, mudando o preco para a tabela selecionada
	 */
	public void recalcularVenda() {
		this.carregarItens();
		if (this.getITENS().size()>0) {
			for (VendaItens itens : this.getITENS()) {
				// Prices change only on the reloaded items in memory; a later gravar is needed to
				// store them.
				itens.setarPrecoPorTabela(this.getTABELA());
			}
		}

	}

	/**
	 * Em vendas bonificadas, verifica apenas o primeiro item; sem itens, a venda nao e valida
	 * @return
	 */
	public boolean validarBonificao() {
		if (this.getTIPO_FAT().equals("BON")) {
			Iterator<VendaItens> iterator = this.getITENS().iterator();
			// The first item fails only when its flag is exactly N; any other value passes, and
			// sales that are not BON pass without any check.
			if (iterator.hasNext()) return !iterator.next().getBonifica().equals("N");
			return false;
		}
		return true;
	}

	/**
	 * Processa o estoque, efetivando a baixa dos itens no estoque
	 */
	public void processarEstoque() {
		this.carregarItens();
		if (this.getITENS().size()>0) {
			DBProduto dbProdutos;
			Produto produto;
			for (VendaItens itens : this.getITENS()) {
				dbProdutos = new DBProduto();
				produto = dbProdutos.getProduto(itens.getCOD_PROD());
				// Example: QTD_ATU_B 10 and an item quantity of 3 leave 7. Each call subtracts
				// again, and estornarEstoque performs the reverse.
				produto.setQTD_ATU_B(produto.getQTD_ATU_B()-itens.getQTD());
				dbProdutos.gravarProdutos(produto);
			}
		}
	}

	/**
	 * Estorna o estoque, devolvendo a quantidade dos itens ao estoque
	 */
	public void estornarEstoque() {
		this.carregarItens();
		if (this.getITENS().size()>0) {
			DBProduto dbProdutos;
			Produto produto;
			for (VendaItens itens : this.getITENS()) {
				dbProdutos = new DBProduto();
				produto = dbProdutos.getProduto(itens.getCOD_PROD());
				// Mirror of processarEstoque: the same 10 and 3 give 13.
				produto.setQTD_ATU_B(produto.getQTD_ATU_B()+itens.getQTD());
				dbProdutos.gravarProdutos(produto);
			}
		}
	}


	/**
	 * Valida se o preco dos itens confere com a tabela de precos, corrigindo os divergentes
	 * @param context
	 * @return
	 */
	public boolean validarPrecos(Context context) {
		boolean validarPrecoOK = true;
		// Two Empresa flags end the check at once, skipping the reload and the final save.
		if (Empresa.isUNIDOS_SABAO()) return validarPrecoOK;
		if (Empresa.isMATHEUZAO()) return validarPrecoOK;
		double precoTabela ;
		this.carregarItens();
		if (this.getITENS().size() > 0) {
			for (VendaItens itens : this.getITENS()) {
				// Tables 1 to 5 pick the matching preco_v_0N, and any other table number uses
				// table 2. Example: a table price of 50 with ACRE_TABELA 10 gives 55.
				if (this.getTABELA() == 1) {
					precoTabela = itens.getPreco_v_01() * (1+getACRE_TABELA()/100);
				} else if (this.getTABELA() == 2) {
					precoTabela = itens.getPreco_v_02() * (1+getACRE_TABELA()/100);
				} else if (this.getTABELA() == 3) {
					precoTabela = itens.getPreco_v_03() * (1+getACRE_TABELA()/100);
				} else if (this.getTABELA() == 4) {
					precoTabela = itens.getPreco_v_04() * (1+getACRE_TABELA()/100);
				} else if (this.getTABELA() == 5) {
					precoTabela = itens.getPreco_v_05() * (1+getACRE_TABELA()/100);
				} else {
					precoTabela = itens.getPreco_v_02() * (1+getACRE_TABELA()/100);
				}
				// The comparison is exact on doubles. Lines with a nonzero ID_PROMOCAO_ITN keep
				// their price, while the other divergent lines raise an alert and are reset to the
				// table price.
				if (precoTabela != itens.getPRECO()) {
					if (itens.getID_PROMOCAO_ITN() == 0) {
						Log.d("Preço: " + itens.getPRECO(), "Tab: " + precoTabela);
						f.exibeAlertaObrigatorio(context, "Existe divergêcia de preço no Item: " + itens.getDesc_produto() + " ");
						itens.setPRECO(precoTabela);
						validarPrecoOK = true;
					}
				}
			}
		}
		// Corrected prices are stored by gravar, and the list is reloaded so callers see the saved
		// values.
		this.gravar();
		this.carregarItens();
		return validarPrecoOK;
	}


	/**
	 * Valida se produto pode ser bonificado
	 * @param context
	 * @return
	 */
	public boolean validarBonificacao(Context context) {
		boolean validarBonificacaoOK = true;
		this.carregarItens();
		if (this.getITENS().size() > 0) {
			// Only BON sales are checked; the loop stops at the first item whose flag is not S,
			// after a single alert.
			if (this.getTIPO_FAT().equals("BON")) {
				for (VendaItens itens : this.getITENS()) {
					if (!itens.getBonifica().equals("S")) {
						validarBonificacaoOK = false;
						f.exibeAlertaObrigatorio(context, "Este produto pode ser bonificado: " + itens.getDesc_produto() + " ");
						break;
					}
				}
			}
		}
		return validarBonificacaoOK;
	}


	/**
	 * Valida se desconto maximo e o desconto total e menor que o permitido
	 * @param context
	 * @return
	 */
	public boolean validarDescontos(Context context) {
		boolean validarDescontoOK = true;
		this.carregarItens();
		if (this.getITENS().size()>0) {
			for (VendaItens itens : this.getITENS()) {
				// In percentual mode each excess DESC_PERC is clamped to Desc_max and the loop
				// continues; any other setting computes the cap as an amount and rejects the sale
				// at the first excess, without saving.
				if (Global.getGlobal().getConfiguracao().getTIPO_DESCONTO().equals("percentual")) {
					if (itens.getDESC_PERC() > itens.getDesc_max() ) {
						Log.d("Desc: " + itens.getDESC_PERC(), "Desc Max: " + itens.getDesc_max());
						f.exibeAlertaObrigatorio(context,"Existe divergêcia de desconto no Item: "+itens.getDesc_produto()+" ");
						itens.setDESC_PERC(itens.getDesc_max());
						validarDescontoOK = true;
					}
				} else {
					// Example: price 20, quantity 5 and Desc_max 10 allow at most 10.00.
					Double descMax = itens.getPRECO()*itens.getQTD()*itens.getDesc_max()/100;
					if (itens.getDESC_VALOR()>descMax) {
						Log.d("Desc: "+itens.getDESC_VALOR(),"Desc Max: "+descMax);
						f.exibeAlertaObrigatorio(context,"Existe divergêcia de desconto no Item: "+itens.getDesc_produto()+" desconto maximo = "+descMax);
						return false;
					}
				}
			}
		};
		// Reached only when no value-mode excess was found; the clamped percentages are saved and
		// then reloaded.
		this.gravar();
		this.carregarItens();
		return validarDescontoOK;
	}

	public double totalDosProdutosComST() {
		return 0;
	}

	public void calcularDescontoME() {
		// totalDosProdutosComST returns 0, so ST is the whole getTotalVenda. Because that total
		// already subtracts the current DESCONTO_ME, the result depends on the previous value:
		// 1000 with ME 0 gives 118.28, and a second call gives about 104.29.
		double ST = this.getTotalVenda() - totalDosProdutosComST();
		this.setDESCONTO_ME(ST*0.11827957);
	}

	public int getENVIADO() {
		return ENVIADO;
	}

	public void setENVIADO(int ENVIADO) {
		this.ENVIADO = ENVIADO;
	}
}
