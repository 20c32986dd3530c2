/*
 * Represents a company record together with static checks that switch client-specific behaviour.
 * Each check reads the company held by Global.getGlobal(), returns false when none is set, and
 * otherwise compares that company's CLIENTE code or CNPJ with fixed literals. Instance rules such
 * as podeCriarVisita are built on those checks. Instances are filled from a TJSONObject, where
 * MINUTOS_NOTIFICACAO and IMPORTA_FOTO are optional, and can carry a Configuracao.
 * logoEmpresaExportacaoVenda looks up the logo by COD_EMP through DBEmpLogo and returns it as a
 * data URI.
 */
package br.com.dravotec.sgicrm.beans;

import br.com.dravotec.sgicrm.bd.DBEmpLogo;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.TJSONObject;

public class Empresa {
	public static final String CNPJ_UNIDOS="14726277000100";
	public static final String CNPJ_UNIDOSSABAO="14726277000291";
	public static final String FANTASIA_MONGOIOS="MONGOIOS";
	
	/**
	 * Holds the same text as FANTASIA_MONGOIOS, so comparing against either constant gives the
	 * same result.
	 */
	public static final String FANTASIA_MONGOIOSNOVO="MONGOIOS";
	public static final String FANTASIA_CENTAUROVC="CENTAURO VC";
	public static final String FANTASIA_CENTAUROSUL="CENTAURO SUL";
	
	/**
	 * The no-arg form supplies a fixed CNPJ literal to the String overload; it does not use the
	 * FANTASIA constants above.
	 */
	public static boolean isMONGOIOS() {
		return isMONGOIOS("00814289000182");
	}
	
	/**
	 * Matches on CNPJ rather than CLIENTE; the null check on the global company comes first, so
	 * with no company loaded the result is false without touching getCNPJ.
	 */
	public static boolean isMONGOIOS(String cnpj) {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCNPJ().equals(cnpj);
	}
	
	/**
	 * Both CENTAURO checks match on CNPJ and differ only in the literal, so a loaded company can
	 * satisfy at most one of them.
	 */
	public static boolean isCENTAURO_VC() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCNPJ().equals("05967466000184");
	}
	
	public static boolean isCENTAURO_SUL() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCNPJ().equals("05967466000427");
	}
	
	/**
	 * Most checks match on the CLIENTE code, not on CNPJ or FANTASIA. The code tested can differ
	 * from the method name, as in isUNIDOS_SABAO and isMETAPLAC.
	 */
	public static boolean isUNIDOS_VELA() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("UNIDOS");
	}
	public static boolean isUNIDOS_SABAO() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("VELEIRO");
	}
	public static boolean isBISCOM() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("BISCOM");
	}

	/**
	 * All three no-arg overloads pass the same CLIENTE code into the String forms below, so retail
	 * and wholesale are two views of one client.
	 */
	public static boolean isMATHEUZAO() {
		return isMATHEUZAO("FALEIRO");
	}
	public static boolean isMATHEUZAO_VAREJO() {
		return isMATHEUZAO_VAREJO("FALEIRO");
	}
	public static boolean isMATHEUZAO_ATACADO() {
		return isMATHEUZAO_ATACADO("FALEIRO");
	}
	
	/**
	 * Despite the parameter name, the value is compared with CLIENTE, not with FANTASIA.
	 */
	public static boolean isMATHEUZAO(String fantasia) {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals(fantasia);
	}
	/**
	 * Since the wholesale check also requires the CLIENTE match, retail reduces to "client matches
	 * and CNPJ test fails", so retail and wholesale are never both true, and both are false for
	 * any other client.
	 */
	public static boolean isMATHEUZAO_VAREJO(String fantasia) {
		return isMATHEUZAO(fantasia) && !isMATHEUZAO_ATACADO(fantasia);
	}
	public static boolean isMATHEUZAO_ATACADO(String fantasia) {
		// Wholesale additionally passes the company CNPJ and two literal values to f.in.
		return isMATHEUZAO(fantasia) && 
				Global.getGlobal().getEmpresa()!=null && f.in(Global.getGlobal().getEmpresa().getCNPJ(),"45869704000133","47491644000274");
	}
	public static boolean isTRAPIA() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("TRAPIA");
	}
	
	public static boolean isEDIMOTOS() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("EDIMOTOS");
	}
	
	public static boolean isJOLBRINK() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("JOLBRINK");
	}
	
	public static boolean isMETAPLAC() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("VUCAN");
	}

	public static boolean isSAOLUIZ() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("SAOLUIZ");
	}
	
	public static boolean isSOL() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("SOL");
	}
	
	public static boolean isJF() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("JF");
	}
	
	public static boolean isCORSAN() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("CORSAN");
	}
	
	public static boolean isARMAZEMDOSCOSMETICOS() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("ARMAZEMDOSCOSMETICOS");
	}
	
	public static boolean isARMAZEMFILIAL() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("ARMAZEMFILIAL");
	}
	
	public static boolean isLAMAR() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("LAMAR");
	}

	public static boolean isARAGAO() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("ARAGAO");
	}

	public static boolean isMIX() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("MIX");
	}
	
	public static boolean isAUGUSTO() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("AUGUSTO");
	}
	
	public static boolean isGRAFRUT() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("GRAFRUT");
	}
	
	public static boolean isVIAPLAST() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("VIAPLAST");
	}
	
	public static boolean isCENTRALIMPORT() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("CENTRALIMPORT");
	}
	
	public static boolean isDINAMO() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("DINAMO");
	}
	
	public static boolean isCENTRALDASCARNES() {
		return Global.getGlobal().getEmpresa()!=null && Global.getGlobal().getEmpresa().getCLIENTE().equals("CENTRALDASCARNES");
	}

	private int COD_EMP;
	private String RAZAO_SOC;
	private String FANTASIA;
	private String CNPJ;
	private String ENDERECO;
	private String NUMERO;
	private String BAIRRO;
	private String CIDADE;
	private String UF;
	private String EMAIL;
	private String SITE;
	private String CADASTRA_CLIENTE;
	private String ALTERA_CLIENTE;
	/**
	 * Not read by the TJSONObject constructor, so it stays null unless setDESC_ITN is called.
	 */
	private String DESC_ITN;
	private String FILTRAR_PRODUTO;
	private String TIPO_DESCONTO;
	/**
	 * Boxed Double, so it is null on an instance built with the no-arg constructor; unboxing the
	 * getter's result then throws NullPointerException.
	 */
	private Double DESC_MAX;
	/**
	 * Primitive, so an unset limit reads as 0.
	 */
	private int LIMITE_ATRASO;
	private String ALTERA_FP;
	private String CLIENTE;
	private int VERSAO_WEBSERVICE;
	private int MINUTOS_NOTIFICACAO;
	private String IMPORTA_FOTO;
	
	public String getCLIENTE() {
		return CLIENTE;
	}
	
	public String getFANTASIA() {
		return FANTASIA;
	}
	
	public String getCNPJ() {
		return CNPJ;
	}

	/**
	 * Neither constructor fills this; it stays null until setConfiguracao is called.
	 */
	private Configuracao configuracao;

	public Empresa() {
	}
    /**
     * Required keys are read without a has check; only the two fields at the end are treated as
     * optional.
     */
    public Empresa(TJSONObject emp) {
		setCOD_EMP(emp.getInt("COD_EMP"));
		setRAZAO_SOC(emp.getString("RAZAO_SOC"));
		setFANTASIA(emp.getString("FANTASIA"));
		setCNPJ(emp.getString("CNPJ"));
		setENDERECO(emp.getString("ENDERECO"));
		setNUMERO(emp.getString("NUMERO"));
		setBAIRRO(emp.getString("BAIRRO"));
		setCIDADE(emp.getString("CIDADE"));
		setUF(emp.getString("UF"));
		setEMAIL(emp.getString("EMAIL"));
		setSITE(emp.getString("SITE"));
		setCADASTRA_CLIENTE(emp.getString("CADASTRA_CLIENTE"));
		setALTERA_CLIENTE(emp.getString("ALTERA_CLIENTE"));
		setFILTRAR_PRODUTO(emp.getString("FILTRAR_PRODUTO"));
		setTIPO_DESCONTO(emp.getString("TIPO_DESCONTO"));
		setDESC_MAX(emp.getDouble("DESC_MAX"));
		setLIMITE_ATRASO(emp.getInt("LIMITE_ATRASO"));
		setALTERA_FP(emp.getString("ALTERA_FP"));
		setCLIENTE(emp.getString("CLIENTE"));
		setVERSAO_WEBSERVICE(emp.getInt("VERSAO_WEBSERVICE"));
		// When the key is absent the int field keeps its default of 0.
		if(emp.has("MINUTOS_NOTIFICACAO"))
			setMINUTOS_NOTIFICACAO(emp.getInt("MINUTOS_NOTIFICACAO"));
		// An absent key is stored as "N", the same default getIMPORTA_FOTO applies to objects
		// built by the no-arg constructor.
		if(emp.has("IMPORTA_FOTO")) {
			setIMPORTA_FOTO(emp.getString("IMPORTA_FOTO"));
		} else {
			setIMPORTA_FOTO("N");
		}
    }

	public int getCOD_EMP() {
		return COD_EMP;
	}

	public void setCOD_EMP(int cOD_EMP) {
		COD_EMP = cOD_EMP;
	}

	public String getRAZAO_SOC() {
		return RAZAO_SOC;
	}

	public void setRAZAO_SOC(String rAZAO_SOC) {
		RAZAO_SOC = rAZAO_SOC;
	}

	public void setFANTASIA(String fANTASIA) {
		FANTASIA = fANTASIA;
	}

	public void setCNPJ(String cNPJ) {
		CNPJ = cNPJ;
	}

	public String getENDERECO() {
		return ENDERECO;
	}

	public void setENDERECO(String eNDERECO) {
		ENDERECO = eNDERECO;
	}

	public String getNUMERO() {
		return NUMERO;
	}

	public void setNUMERO(String nUMERO) {
		NUMERO = nUMERO;
	}

	public String getBAIRRO() {
		return BAIRRO;
	}

	public void setBAIRRO(String bAIRRO) {
		BAIRRO = bAIRRO;
	}

	public String getCIDADE() {
		return CIDADE;
	}

	public void setCIDADE(String cIDADE) {
		CIDADE = cIDADE;
	}

	public String getUF() {
		return UF;
	}

	public void setUF(String uF) {
		UF = uF;
	}

	public String getEMAIL() {
		return EMAIL;
	}

	public void setEMAIL(String eMAIL) {
		EMAIL = eMAIL;
	}

	public String getSITE() {
		return SITE;
	}

	public void setSITE(String sITE) {
		SITE = sITE;
	}

	public String getCADASTRA_CLIENTE() {
		return CADASTRA_CLIENTE;
	}

	public void setCADASTRA_CLIENTE(String cADASTRA_CLIENTE) {
		CADASTRA_CLIENTE = cADASTRA_CLIENTE;
	}

	public String getALTERA_CLIENTE() {
		return ALTERA_CLIENTE;
	}

	public void setALTERA_CLIENTE(String aLTERA_CLIENTE) {
		ALTERA_CLIENTE = aLTERA_CLIENTE;
	}

	public String getDESC_ITN() {
		return DESC_ITN;
	}

	public void setDESC_ITN(String dESC_ITN) {
		DESC_ITN = dESC_ITN;
	}

	public String getFILTRAR_PRODUTO() {
		return FILTRAR_PRODUTO;
	}

	public void setFILTRAR_PRODUTO(String fILTRAR_PRODUTO) {
		FILTRAR_PRODUTO = fILTRAR_PRODUTO;
	}

	public String getTIPO_DESCONTO() {
		return TIPO_DESCONTO;
	}

	public void setTIPO_DESCONTO(String tIPO_DESCONTO) {
		TIPO_DESCONTO = tIPO_DESCONTO;
	}

	public Double getDESC_MAX() {
		return DESC_MAX;
	}

	public void setDESC_MAX(Double dESC_MAX) {
		DESC_MAX = dESC_MAX;
	}

	public int getLIMITE_ATRASO() {
		return LIMITE_ATRASO;
	}

	public void setLIMITE_ATRASO(int lIMITE_ATRASO) {
		LIMITE_ATRASO = lIMITE_ATRASO;
	}

	public String getALTERA_FP() {
		return ALTERA_FP;
	}

	public void setALTERA_FP(String aLTERA_FP) {
		ALTERA_FP = aLTERA_FP;
	}

	public void setCLIENTE(String cLIENTE) {
		CLIENTE = cLIENTE;
	}

	public Configuracao getConfiguracao() {
		return configuracao;
	}

	public void setConfiguracao(Configuracao configuracao) {
		this.configuracao = configuracao;
	}
	
	public int getMINUTOS_NOTIFICACAO() {
		return MINUTOS_NOTIFICACAO;
	}
	public void setMINUTOS_NOTIFICACAO(int mNUTOS_NOTIFICACAO) {
		MINUTOS_NOTIFICACAO = mNUTOS_NOTIFICACAO;
	}
	
	public int getVERSAO_WEBSERVICE() {
		return VERSAO_WEBSERVICE;
	}

	public void setVERSAO_WEBSERVICE(int vERSAO_WEBSERVICE) {
		VERSAO_WEBSERVICE = vERSAO_WEBSERVICE;
	}

	public String getIMPORTA_FOTO() {
		// Writes "N" into the field on first read, so a no-arg instance never reports null here.
		if(IMPORTA_FOTO == null) {
			IMPORTA_FOTO = "N";
		}
		return IMPORTA_FOTO;
	}
	public void setIMPORTA_FOTO(String iMPORTA_FOTO) {
		IMPORTA_FOTO = iMPORTA_FOTO;
	}
	
	public boolean buscaInformacoesPromotor() {
		// The result is simply the isMONGOIOS() check: true for that company, false for all others
		// and when no company is loaded.
		if(Empresa.isMONGOIOS()) {//Mostra todas as informacoes sobre o promotor
			return true;
		}
		return false;
	}
	
	public boolean podeCriarVisita() {
		// Debug mode is checked first, so it allows visits even for the company that is otherwise
		// blocked.
		if(f.isDebugMode()) {
			return true;
		}
		if(Empresa.isMONGOIOS()) {//Não pode cadastrar visitas
			return false;
		} 
		return true;
	}
	
	public boolean podePosicionarCliente() {
		if(Empresa.isMONGOIOS()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns true for every company; the isMONGOIOS() call does not change the result.
	 */
	public boolean obrigaInformarTipoVisita() {
		Empresa.isMONGOIOS();
		return true;
	}
	
	/**
	 * Returns "" when there is no logo row or LOGO is null or empty.
	 */
	public String logoEmpresaExportacaoVenda() {
		// The lookup key is COD_EMP, so an instance still at the default 0 looks up logo 0.
		EmpLogo logo = DBEmpLogo.get(getCOD_EMP());
		if(logo==null || logo.getLOGO()==null || logo.getLOGO().isEmpty()) return "";
		// For example, a row with extension ".png" yields "data:image/png;base64," followed by the
		// stored LOGO text.
		return logo.getLogoHtml();
	}
}
