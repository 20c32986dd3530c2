/*
 * Holds one configuration record as a mutable bean of mostly string fields, read and written
 * through plain getters and setters. Saving goes through gravar, which hands the whole object to
 * DBConfiguracao and reports success as a boolean. Some getters substitute a default when their
 * field is null, so callers of those getters never see null, while the rest return the raw field,
 * null included. Values are neither validated nor parsed here; settings that look numeric, such as
 * the port and the record count, stay strings.
 */
package br.com.dravotec.sgicrm.beans;

import br.com.dravotec.sgicrm.bd.DBConfiguracao;

public class Configuracao {
	private String ID_CONFIGURACAO;
	private String TABELA;
	private String RAZAO_SOCIAL;
	private String FANTASIA;
	private String TELEFONE ;
	private String TIPO_MAPA;
	private String TIPO_LISTA;
	/**
	 * Kept as a String, so a caller that needs a number must parse it and handle null or
	 * non-numeric text itself.
	 */
	private String NR_REGISTROS;
	private String EMAIL;
	private String SENHA;
	private String HOST;
	/**
	 * Also a String; no range or format is enforced when it is set.
	 */
	private String PORTA;
	private String TIPO_IMPRESSAO;
	private String TIPO_DESCONTO;
	private String TECLADO;
	private String CHAVE_PES_ADC_PROD;
	private String dataSincronizacao;
	private String chavePesquisaVendas;
	/**
	 * The only primitive field, so an unset distance reads as 0 rather than null.
	 */
	private int VISITA_DISTANCIA_MAXIMA;
	private String VISITA_BAIXAR_IMAGENS;
	private String IP_SECUNDARIO;
	private String IP_SGI;
	private String ULTIMO_IP;
	private String ENVIAR_RELATORIO;
	private String NGROK_ATIVO;
	private String NGROK_URL_WS;
	private String NGROK_URL_BI;
	private String FOTO;
	private String IP;
	
	public String getRAZAO_SOCIAL() {
		return RAZAO_SOCIAL;
	}
	public void setRAZAO_SOCIAL(String razao_social) {
		RAZAO_SOCIAL = razao_social;
	}
	public String getFANTASIA() {
		return FANTASIA;
	}
	public void setFANTASIA(String fantasia) {
		FANTASIA = fantasia;
	}
	public String getTELEFONE() {
		return TELEFONE;
	}
	public void setTELEFONE(String telefone) {
		TELEFONE = telefone;
	}
	public String getDataSincronizacao() {
		return dataSincronizacao;
	}
	public void setDataSincronizacao(String dataSincronizacao) {
		this.dataSincronizacao = dataSincronizacao;
	}
	public String getChavePesquisaVendas() {
		return chavePesquisaVendas;
	}
	public void setChavePesquisaVendas(String chavePesquisaVendas) {
		this.chavePesquisaVendas = chavePesquisaVendas;
	}
	public String getIP() {
		return IP;
	}
	public void setIP(String iP) {
		IP = iP;
	}
	public String getID_CONFIGURACAO() {
		return ID_CONFIGURACAO;
	}
	public void setID_CONFIGURACAO(String iD_CONFIGURACAO) {
		ID_CONFIGURACAO = iD_CONFIGURACAO;
	}
	public String getTIPO_MAPA() {
		return TIPO_MAPA;
	}
	public void setTIPO_MAPA(String tIPO_MAPA) {
		TIPO_MAPA = tIPO_MAPA;
	}
	public String getTIPO_LISTA() {
		return TIPO_LISTA;
	}
	public void setTIPO_LISTA(String tIPO_LISTA) {
		TIPO_LISTA = tIPO_LISTA;
	}
	public String getNR_REGISTROS() {
		return NR_REGISTROS;
	}
	public void setNR_REGISTROS(String nR_REGISTROS) {
		NR_REGISTROS = nR_REGISTROS;
	}
	public String getTIPO_DESCONTO() {
		return TIPO_DESCONTO;
	}
	public void setTIPO_DESCONTO(String tTIPO_DESCONTO) {
		TIPO_DESCONTO = tTIPO_DESCONTO;
	}
	public String getEMAIL() {
		return EMAIL;
	}
	public void setEMAIL(String eMAIL) {
		EMAIL = eMAIL;
	}
	public String getSENHA() {
		return SENHA;
	}
	public void setSENHA(String sENHA) {
		SENHA = sENHA;
	}
	public String getHOST() {
		return HOST;
	}
	public void setHOST(String hOST) {
		HOST = hOST;
	}
	public String getTECLADO() {
		return TECLADO;
	}
	public void setTECLADO(String tECLADO) {
		TECLADO = tECLADO;
	}
	public String getCHAVE_PES_ADC_PROD() {
		return CHAVE_PES_ADC_PROD;
	}
	public void setCHAVE_PES_ADC_PROD(String cHAVE_PES_ADC_PROD) {
		CHAVE_PES_ADC_PROD = cHAVE_PES_ADC_PROD;
	}
	public String getTABELA() {
		return TABELA;
	}
	public void setTABELA(String tABELA) {
		TABELA = tABELA;
	}
	/**
	 * Succeeds only when gravarConfiguracao returns a positive count; 0 or a negative value both
	 * give false.
	 */
	public boolean gravar() {
		return (new DBConfiguracao().gravarConfiguracao(this) > 0);
	}
	public String getTIPO_IMPRESSAO() {
		// A null field reads as "Com Desconto", but the field itself stays null, so a later gravar
		// still passes null to the database layer.
		return TIPO_IMPRESSAO==null?"Com Desconto":TIPO_IMPRESSAO;
	}
	public void setTIPO_IMPRESSAO(String tIPO_IMPRESSAO) {
		TIPO_IMPRESSAO = tIPO_IMPRESSAO;
	}
	public String getFOTO() {
		// Defaults to lowercase "n" when unset, matching ENVIAR_RELATORIO but not NGROK_ATIVO,
		// which uses uppercase "N".
		return FOTO==null?"n":FOTO;
	}
	public void setFOTO(String fOTO) {
		FOTO = fOTO;
	}
	public String getPORTA() {
		return PORTA;
	}
	public void setPORTA(String pORTA) {
		PORTA = pORTA;
	}
	public int getVISITA_DISTANCIA_MAXIMA() {
		return VISITA_DISTANCIA_MAXIMA;
	}
	public void setVISITA_DISTANCIA_MAXIMA(int vISITA_DISTANCIA_MAXIMA) {
		VISITA_DISTANCIA_MAXIMA = vISITA_DISTANCIA_MAXIMA;
	}
	public String getVISITA_BAIXAR_IMAGENS() {
		return VISITA_BAIXAR_IMAGENS;
	}
	public void setVISITA_BAIXAR_IMAGENS(String vISITA_BAIXAR_IMAGENS) {
		VISITA_BAIXAR_IMAGENS = vISITA_BAIXAR_IMAGENS;
	}
	public String getIP_SECUNDARIO() {
		return IP_SECUNDARIO;
	}
	public void setIP_SECUNDARIO(String iP_SECUNDARIO) {
		IP_SECUNDARIO = iP_SECUNDARIO;
	}
	public String getIP_SGI() {
		return IP_SGI;
	}
	public void setIP_SGI(String iP_SGI) {
		IP_SGI = iP_SGI;
	}
	public String getULTIMO_IP() {
		return ULTIMO_IP;
	}
	public void setULTIMO_IP(String uLTIMO_IP) {
		ULTIMO_IP = uLTIMO_IP;
	}
	public String getENVIAR_RELATORIO() {
		// Unlike the other defaulting getters, this one writes "n" back into the field, so after
		// the first read the object itself holds "n" and gravar saves it.
		if(this.ENVIAR_RELATORIO==null) {
			this.ENVIAR_RELATORIO="n";
		}
		return ENVIAR_RELATORIO;
	}
	public void setENVIAR_RELATORIO(String eNVIAR_RELATORIO) {
		ENVIAR_RELATORIO = eNVIAR_RELATORIO;
	}
	public String getNGROK_ATIVO() {
		// Defaults to uppercase "N"; code comparing with "n" in a case-sensitive way will not
		// match this default.
		return NGROK_ATIVO==null?"N":NGROK_ATIVO;
	}
	public void setNGROK_ATIVO(String nGROK_ATIVO) {
		NGROK_ATIVO = nGROK_ATIVO;
	}
	public String getNGROK_URL_WS() {
		// Null becomes an empty string, so callers can concatenate or test isEmpty without a null
		// check; the BI URL getter below follows the same rule.
		return NGROK_URL_WS==null?"":NGROK_URL_WS;
	}
	public void setNGROK_URL_WS(String nGROK_URL_WS) {
		NGROK_URL_WS = nGROK_URL_WS;
	}
	public String getNGROK_URL_BI() {
		return NGROK_URL_BI==null?"":NGROK_URL_BI;
	}
	public void setNGROK_URL_BI(String nGROK_URL_BI) {
		NGROK_URL_BI = nGROK_URL_BI;
	}
}
