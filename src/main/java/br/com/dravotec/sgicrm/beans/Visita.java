/*
 * Holds one visit record: it is built from a server JSON object by the constructor, or filled
 * through setters, and getTJson turns it back into JSON together with its child lists. The images,
 * price items, exhibitors and expenses are loaded from the local database by the carrega methods,
 * using this visit's ID. Their getters call those methods only when the list is still null, but
 * getTJson and the image checks always reload. The client is fetched lazily by COD_CLI. Helper
 * queries report images without tags or ratings, tags not yet used in images, and exhibitors still
 * missing photos.
 */
package br.com.dravotec.sgicrm.beans;

import br.com.dravotec.sgicrm.bd.DBCliExpositor;
import br.com.dravotec.sgicrm.bd.DBCliente;
import br.com.dravotec.sgicrm.bd.DBImagem;
import br.com.dravotec.sgicrm.bd.DBTagForn;
import br.com.dravotec.sgicrm.bd.DBVisita;
import br.com.dravotec.sgicrm.bd.DBVisitaDespesa;
import br.com.dravotec.sgicrm.bd.DBVisitaExpositor;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class Visita {

    private String TAG = "VISITA";

    /**
     * Local key that carregaImagens, carregaExpositores and carregaDespesas pass to the database.
     * Set it before loading any child list.
     */
    private int ID;
    private String COD_CLI;
    private String COD_VEN;
    private String COD_PRO;
    private int COD_EMP;
    /**
     * Null is read as "N" by getSINCRONIZADO. The JSON constructor stores "S".
     */
    private String SINCRONIZADO;
    private String STATUS;
    /**
     * Stays null until getCliente looks it up by COD_CLI.
     */
    private Cliente cliente;
    private Date DATA_HORA_INI;
    private Date DATA_HORA_FIM;
    private Date DATA_AGENDAMENTO;
    private String DESCRICAO;
    private Coordenadas COORDENADAS_INI;
    private Coordenadas COORDENADAS_FIM;
    private String OBSERVACOES;
    private String GPS_INFO;
    private Double DISTANCIA_INI;
    private Double DISTANCIA_FIM;
    /**
     * Null means not loaded yet. The getter fills it from DBImagem on first access.
     */
    private ArrayList<Imagem> IMAGENS;
    /**
     * Kept as text. getTJson sends it only when it parses to a positive int, and canDelete treats
     * null, empty or 0 as "no server code".
     */
    private String CODIGO;
    private String ATIVO;
    private ArrayList<VisitaExpositor> EXPOSITORES;
    private ArrayList<VisitaDespesa> DESPESAS;
    private String CANCELADO_COD_FUNC;
    private String CANCELADO_DESCRICAO;
    private Date CANCELADO_DATA_HORA;
    private String EXCLUIDO;
    private Date DATA_HORA_CADASTRO;
    private Date DATA_HORA_ALTERACAO;
    private String COD_FUNC_CADASTRO;
    private String COD_FUNC_ALTERACAO;

    /**
     * Loaded through DBVisita.getPrecos(this), so the whole object is handed to the query, not
     * just the ID.
     */
    private ArrayList<PivotVisitaColetaPrecoItem> PRECOS;

    /**
     * 0 means not set, and getTJson then leaves the key out.
     */
    private int ID_VISITA_TIPO;


    public Visita() {
    }

    /**
     * Builds a visit from a server JSON object. It is marked synced and active. EXCLUIDO defaults
     * to "N" when the key is absent. Start and end times, audit fields and ID_VISITA_TIPO are set
     * only when their keys exist; otherwise they stay null or 0.
     */
    public Visita(TJSONObject jsonVisita) {
        setCODIGO(jsonVisita.getString("CODIGO"));
        setDATA_AGENDAMENTO(f.converterStringDeDataFormatoBrSemHoraEmDateFormatoBanco(jsonVisita.getString("DATA_AGENDAMENTO")));
        setDESCRICAO(jsonVisita.getString("DESCRICAO"));
        // Coordenadas takes longitude before latitude here. getTJson reads them back through
        // getLatitude and getLongitude, so swapping the arguments would transpose the point.
        setCOORDENADAS_INI(new Coordenadas(jsonVisita.getDouble("LONGITUDE_INI"), jsonVisita.getDouble("LATITUDE_INI")));
        setCOORDENADAS_FIM(new Coordenadas(jsonVisita.getDouble("LONGITUDE_FIM"), jsonVisita.getDouble("LATITUDE_FIM")));
        setSTATUS(jsonVisita.getString("STATUS"));
        setOBSERVACOES(jsonVisita.getString("OBSERVACOES"));
        // Only the code is stored here. cliente stays null so that getCliente loads the record
        // later.
        setCOD_CLI(jsonVisita.getString("COD_CLI"));
        setGPS_INFO(jsonVisita.getString("GPS_INFO"));
        // These become Double objects that getTJson unboxes with doubleValue, so a visit must
        // carry both distances before it is serialized.
        setDISTANCIA_INI(jsonVisita.getDouble("DISTANCIA_INI"));
        setDISTANCIA_FIM(jsonVisita.getDouble("DISTANCIA_FIM"));

        setCOD_VEN(jsonVisita.getString("COD_VEN"));
        setCOD_PRO(jsonVisita.getString("COD_PRO"));

        // Start and end times come in the form getTJson sends them; a visit not yet started has
        // neither.
        if (jsonVisita.has("DATA_HORA_INI")) {
            setDATA_HORA_INI(f.converterStringDeDataFormatoBrComHoraEmDate(jsonVisita.getString("DATA_HORA_INI")));
        }
        if (jsonVisita.has("DATA_HORA_FIM")) {
            setDATA_HORA_FIM(f.converterStringDeDataFormatoBrComHoraEmDate(jsonVisita.getString("DATA_HORA_FIM")));
        }

        setSINCRONIZADO("S");
        setATIVO("S");
        if (jsonVisita.has("EXCLUIDO")) {
            setEXCLUIDO(jsonVisita.getString("EXCLUIDO"));
        } else {
            setEXCLUIDO("N");
        }

        if (jsonVisita.has("DATA_CADASTRO")) {
            setDATA_HORA_CADASTRO(f.converterStringEmDateComHora(jsonVisita.getString("DATA_CADASTRO")));
        }

        if (jsonVisita.has("DATA_ALTERACAO")) {
            setDATA_HORA_ALTERACAO(f.converterStringEmDateComHora(jsonVisita.getString("DATA_ALTERACAO")));
        }

        if (jsonVisita.has("COD_FUNC_CADASTRO")) {
            setCOD_FUNC_CADASTRO(jsonVisita.getString("COD_FUNC_CADASTRO"));
        }

        if (jsonVisita.has("COD_FUNC_ALTERACAO")) {
            setCOD_FUNC_ALTERACAO(jsonVisita.getString("COD_FUNC_ALTERACAO"));
        }

        if (jsonVisita.has("ID_VISITA_TIPO")) {
            setID_VISITA_TIPO(jsonVisita.getInt("ID_VISITA_TIPO"));
        }


    }


    /**
     * Serializes the visit and its child lists. It dereferences both coordinates, both distances
     * and getCliente(), so they must be non-null. Before building the arrays it reloads images,
     * prices, exhibitors and expenses from the database. Any list set in memory but not saved is
     * therefore replaced and not sent. The four arrays are always present, empty when nothing is
     * stored.
     */
    public TJSONObject getTJson() {
        TJSONObject objVisita = new TJSONObject();
        TJSONArray arrImagens = new TJSONArray();
        TJSONArray arrPrecos = new TJSONArray();
        TJSONArray arrExpositores = new TJSONArray();
        TJSONArray arrDespesas = new TJSONArray();
        objVisita.addPairs("DATA_HORA_INI", f.converterDateEmStringComHora(this.getDATA_HORA_INI()));
        objVisita.addPairs("DATA_HORA_FIM", f.converterDateEmStringComHora(this.getDATA_HORA_FIM()));
        objVisita.addPairs("DATA_AGENDAMENTO", f.converterDateEmString(this.getDATA_AGENDAMENTO()));
        objVisita.addPairs("DESCRICAO", this.getDESCRICAO());
        objVisita.addPairs("LATITUDE_INI", this.getCOORDENADAS_INI().getLatitude().doubleValue());
        objVisita.addPairs("LONGITUDE_INI", this.getCOORDENADAS_INI().getLongitude().doubleValue());
        objVisita.addPairs("LATITUDE_FIM", this.getCOORDENADAS_FIM().getLatitude().doubleValue());
        objVisita.addPairs("LONGITUDE_FIM", this.getCOORDENADAS_FIM().getLongitude().doubleValue());
        objVisita.addPairs("STATUS", this.getSTATUS());
        objVisita.addPairs("OBSERVACOES", this.getOBSERVACOES());
        objVisita.addPairs("DISTANCIA_INI", this.getDISTANCIA_INI().doubleValue());
        objVisita.addPairs("DISTANCIA_FIM", this.getDISTANCIA_FIM().doubleValue());
        // ID_VISITA_TIPO and COD_EMP are optional: only values above 0 are sent.
        if (getID_VISITA_TIPO() > 0) {
            objVisita.addPairs("ID_VISITA_TIPO", this.getID_VISITA_TIPO());
        }
        objVisita.addPairs("COD_VEN", this.getCOD_VEN());
        if (getCOD_EMP() > 0) {
            objVisita.addPairs("COD_EMP", this.getCOD_EMP());
        }

        // Parsing decides whether CODIGO is a real server code. For example "15" parses to 15 and
        // is sent as "15". Null, "abc", "0" or "-3" leave IntCodigo at 0 or below, so an empty
        // string is sent.
        int IntCodigo = 0;

        // Integer.parseInt throws NumberFormatException on null or non-numeric text; the empty
        // catch keeps IntCodigo at 0 for those.
        try {
            IntCodigo = Integer.parseInt(getCODIGO());
        } catch (Exception e) {
        }

        if (getCODIGO() != null && IntCodigo > 0) {
            objVisita.addPairs("CODIGO", this.getCODIGO());
        } else {
            objVisita.addPairs("CODIGO", "");
        }

        objVisita.addPairs("GPS_INFO", this.getGPS_INFO());
        // The code comes from getCliente(), which may query DBCliente first. A visit whose COD_CLI
        // matches no client makes this call fail.
        objVisita.addPairs("COD_CLI", this.getCliente().getCOD_CLI());


        // Cancellation data is added only when present, so a visit that was never cancelled has
        // none of these keys.
        if (getCANCELADO_COD_FUNC() != null)
            objVisita.addPairs("CANCELADO_COD_FUNC", this.getCANCELADO_COD_FUNC());
        if (getCANCELADO_DESCRICAO() != null)
            objVisita.addPairs("CANCELADO_DESCRICAO", this.getCANCELADO_DESCRICAO());
        if (getCANCELADO_DATA_HORA() != null) {
            objVisita.addPairs("CANCELADO_DATA_HORA", f.converterDateEmStringComHora(this.getCANCELADO_DATA_HORA()));
        }

        if (getDATA_HORA_CADASTRO() != null) {
            objVisita.addPairs("DATA_CADASTRO", f.converterDateEmStringComHora(getDATA_HORA_CADASTRO()));
        }

        if (getDATA_HORA_ALTERACAO() != null) {
            objVisita.addPairs("DATA_ALTERACAO", f.converterDateEmStringComHora(getDATA_HORA_ALTERACAO()));
        }

        // Empty strings are skipped as well as nulls, so a blank user code is never sent.
        if (getCOD_FUNC_CADASTRO() != null && !getCOD_FUNC_CADASTRO().isEmpty()) {
            objVisita.addPairs("COD_FUNC_CADASTRO", getCOD_FUNC_CADASTRO());
        }
        if (getCOD_FUNC_ALTERACAO() != null && !getCOD_FUNC_ALTERACAO().isEmpty()) {
            objVisita.addPairs("COD_FUNC_ALTERACAO", getCOD_FUNC_ALTERACAO());
        }


        // Reload before serializing so the arrays match what is stored for this ID at this moment.
        carregaImagens();

        for (Imagem image : this.getIMAGENS()) {
            arrImagens.add(image.getTJson());
        }

        carregaColetaPrecoItens();
        for (PivotVisitaColetaPrecoItem preco : getPRECOS()) {
            arrPrecos.add(preco.getTJson());
        }

        carregaExpositores();
        for (VisitaExpositor expositor : getEXPOSITORES()) {
            arrExpositores.add(expositor.getTJson());
        }

        carregaDespesas();
        for (VisitaDespesa despesa : getDESPESAS()) {
            arrDespesas.add(despesa.getTJson());
        }


        objVisita.addPairs("IMAGENS", arrImagens);
        objVisita.addPairs("PRECOS", arrPrecos);
        objVisita.addPairs("EXPOSITORES", arrExpositores);
        objVisita.addPairs("DESPESAS", arrDespesas);

        return objVisita;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Lazy lookup by COD_CLI. With COD_CLI null it returns null without querying. If the lookup
     * gives null, the next call queries again, because the guard only checks whether cliente is
     * null.
     */
    public Cliente getCliente() {
        if (cliente == null && getCOD_CLI() != null)
            setCliente((new DBCliente()).getCliente(getCOD_CLI()));
        return cliente;
    }

    public void setCliente(Cliente cliente) {

        this.cliente = cliente;
    }

    public Date getDATA_HORA_INI() {
        return DATA_HORA_INI;
    }

    public void setDATA_HORA_INI(Date DATA_HORA_INI) {
        this.DATA_HORA_INI = DATA_HORA_INI;
    }


    public Date getDATA_HORA_FIM() {
        return DATA_HORA_FIM;
    }

    public void setDATA_HORA_FIM(Date DATA_HORA_FIM) {
        this.DATA_HORA_FIM = DATA_HORA_FIM;
    }

    public Date getDATA_AGENDAMENTO() {
        return DATA_AGENDAMENTO;
    }

    public void setDATA_AGENDAMENTO(Date DATA_AGENDAMENTO) {
        this.DATA_AGENDAMENTO = DATA_AGENDAMENTO;
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public void setDESCRICAO(String DESCRICAO) {
        this.DESCRICAO = DESCRICAO;
    }


    public Coordenadas getCOORDENADAS_INI() {
        return COORDENADAS_INI;
    }

    public void setCOORDENADAS_INI(Coordenadas COORDENADAS_INI) {
        this.COORDENADAS_INI = COORDENADAS_INI;
    }

    public Coordenadas getCOORDENADAS_FIM() {
        return COORDENADAS_FIM;
    }

    public void setCOORDENADAS_FIM(Coordenadas COORDENADAS_FIM) {
        this.COORDENADAS_FIM = COORDENADAS_FIM;
    }

    /**
     * Returns "" instead of null, so callers such as canDelete can call equals on the result
     * directly.
     */
    public String getSTATUS() {
        if (STATUS == null) return "";
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getOBSERVACOES() {
        return OBSERVACOES;
    }

    public void setOBSERVACOES(String OBSERVACOES) {
        this.OBSERVACOES = OBSERVACOES;
    }

    /**
     * Reads IMAGENS directly instead of calling getIMAGENS, so printing never hits the database.
     * The image count is blank when the list is not loaded.
     */
    @Override
    public String toString() {
        String imagens = "";
        if (IMAGENS == null) {
            imagens = "";
        } else {
            imagens = Integer.toString(IMAGENS.size());
        }
        return "Visita{" +
                "id=" + ID +
                ", CLIENTE=" + COD_CLI +
                ", DATA_HORA_INI=" + DATA_HORA_INI + "" +
                ", DATA_HORA_FIM=" + DATA_HORA_FIM + "" +
                ", DATA_AGENDAMENTO=" + DATA_AGENDAMENTO + "" +
                ", DESCRICAO='" + DESCRICAO + '\'' +
                ", COORDENADAS_INI=" + COORDENADAS_INI +
                ", COORDENADAS_FIM=" + COORDENADAS_FIM +
                ", STATUS='" + STATUS + '\'' +
                ", SINCRONIZADO='" + SINCRONIZADO + '\'' +
                ", GPS='" + GPS_INFO + '\'' +
                ", OBSERVACOES='" + OBSERVACOES + '\'' +
                ", DISTANCIA_INI='" + DISTANCIA_INI + '\'' +
                ", DISTANCIA_FIM='" + DISTANCIA_FIM + '\'' +
                ", COD_VEN='" + COD_VEN + '\'' +
                ", COD_pro='" + COD_PRO + '\'' +
                ", COD_EMP='" + COD_EMP + '\'' +
                ", IMAGENS='" + imagens + '\'' +
                '}';
    }

    public String getCOD_CLI() {
        return COD_CLI;
    }

    public void setCOD_CLI(String COD_CLI) {
        this.COD_CLI = COD_CLI;
    }

    /**
     * A visit created locally with no flag set counts as not synced.
     */
    public String getSINCRONIZADO() {
        if (SINCRONIZADO == null) return "N";
        return SINCRONIZADO;
    }

    public void setSINCRONIZADO(String SINCRONIZADO) {
        this.SINCRONIZADO = SINCRONIZADO;
    }

    public String getGPS_INFO() {
        return GPS_INFO;
    }

    public void setGPS_INFO(String GPS_INFO) {
        this.GPS_INFO = GPS_INFO;
    }

    public String getCODIGO() {
        return CODIGO;
    }

    public void setCODIGO(String CODIGO) {
        this.CODIGO = CODIGO;
    }

    public String getATIVO() {
        return ATIVO;
    }

    public void setATIVO(String ATIVO) {
        this.ATIVO = ATIVO;
    }

    public Double getDISTANCIA_INI() {
        return DISTANCIA_INI;
    }

    public void setDISTANCIA_INI(Double DISTANCIA_INI) {
        this.DISTANCIA_INI = DISTANCIA_INI;
    }

    public Double getDISTANCIA_FIM() {
        return DISTANCIA_FIM;
    }

    public void setDISTANCIA_FIM(Double DISTANCIA_FIM) {
        this.DISTANCIA_FIM = DISTANCIA_FIM;
    }

    /**
     * Loads only on first access. Later calls return the same list until setIMAGENS or
     * carregaImagens replaces it.
     */
    public ArrayList<Imagem> getIMAGENS() {
        if (IMAGENS == null) {
            carregaImagens();
        }
        return IMAGENS;
    }

    public void setIMAGENS(ArrayList<Imagem> IMAGENS) {
        this.IMAGENS = IMAGENS;
    }


    public ArrayList<VisitaExpositor> getEXPOSITORES() {
        if (EXPOSITORES == null) {
            carregaExpositores();
        }
        return EXPOSITORES;
    }

    public void setEXPOSITORES(ArrayList<VisitaExpositor> EXPOSITORES) {
        this.EXPOSITORES = EXPOSITORES;
    }

    public ArrayList<VisitaDespesa> getDESPESAS() {
        if (DESPESAS == null) {
            carregaDespesas();
        }
        return DESPESAS;
    }

    public void setDESPESAS(ArrayList<VisitaDespesa> DESPESAS) {
        this.DESPESAS = DESPESAS;
    }

    public String getCOD_VEN() {
        return COD_VEN;
    }

    public void setCOD_VEN(String COD_VEN) {
        this.COD_VEN = COD_VEN;
    }

    public int getCOD_EMP() {
        return COD_EMP;
    }

    public void setCOD_EMP(int COD_EMP) {
        this.COD_EMP = COD_EMP;
    }


    public ArrayList<PivotVisitaColetaPrecoItem> getPRECOS() {
        if (PRECOS == null) {
            carregaColetaPrecoItens();
        }
        return PRECOS;
    }

    public void setPRECOS(ArrayList<PivotVisitaColetaPrecoItem> PRECOS) {
        this.PRECOS = PRECOS;
    }

    /**
     * Always replaces IMAGENS with a fresh query by getID(). A visit whose ID is still unset
     * queries with 0.
     */
    public void carregaImagens() {
        setIMAGENS((new DBImagem()).getImagens(getID(), 0));
    }

    public void carregaColetaPrecoItens() {
        DBVisita bdVisita = new DBVisita();
        setPRECOS(bdVisita.getPrecos(this));
    }

    /**
     * Replaces EXPOSITORES with every exhibitor record stored for this visit ID, whatever is in
     * memory.
     */
    public void carregaExpositores() {
        setEXPOSITORES(DBVisitaExpositor.list("", getID(), 0, ""));
    }

    /**
     * Replaces DESPESAS with the expenses stored for this visit ID.
     */
    public void carregaDespesas() {
        setDESPESAS(DBVisitaDespesa.list("", getID(), ""));
    }

    public String getCOD_PRO() {
        return COD_PRO;
    }

    public void setCOD_PRO(String COD_PRO) {
        this.COD_PRO = COD_PRO;
    }

    /**
     * Reloads first, then returns true at the first image whose TAGS is null or holds only commas
     * and spaces. For example ", ," becomes " " after the commas are removed, and then "" after
     * trim, so it counts as untagged. No images gives false.
     */
    public boolean possuiImagensSemTag() {
        carregaImagens();
        for (Imagem imagem : getIMAGENS()
                ) {
            if (imagem.getTAGS() == null || imagem.getTAGS().replace(",", "").trim().isEmpty())
                return true;
        }
        return false;
    }

    /**
     * Reloads first. A missing NOTA and a NOTA of 0 both count as not rated, and the first such
     * image ends the loop with true.
     */
    public boolean possuiImagensSemAvaliacao() {
        carregaImagens();
        for (Imagem imagem : getIMAGENS()
        ) {
            if (imagem.getNOTA() == null || (imagem.getNOTA() != null && imagem.getNOTA() == 0))
                return true;
        }
        return false;
    }

    public String getCANCELADO_COD_FUNC() {
        return CANCELADO_COD_FUNC;
    }

    public void setCANCELADO_COD_FUNC(String CANCELADO_COD_FUNC) {
        this.CANCELADO_COD_FUNC = CANCELADO_COD_FUNC;
    }

    public String getCANCELADO_DESCRICAO() {
        return CANCELADO_DESCRICAO;
    }

    public void setCANCELADO_DESCRICAO(String CANCELADO_DESCRICAO) {
        this.CANCELADO_DESCRICAO = CANCELADO_DESCRICAO;
    }

    public Date getCANCELADO_DATA_HORA() {
        return CANCELADO_DATA_HORA;
    }

    public void setCANCELADO_DATA_HORA(Date CANCELADO_DATA_HORA) {
        this.CANCELADO_DATA_HORA = CANCELADO_DATA_HORA;
    }

    /**
     * Returns the client's tags that no image uses yet, sorted. The client code and the images
     * come from Global.getGlobal().visita, while carregaImagens refreshes this object's list. The
     * two agree when this object is the global visit.
     */
    public ArrayList<TagForn> tagsNaoAtribuidas() {
        DBTagForn bdTag = new DBTagForn();
        ArrayList<TagForn> tags = bdTag.getTagForns("", Global.getGlobal().visita.getCOD_CLI());

        carregaImagens();
        ArrayList<Imagem> imagens = Global.getGlobal().visita.getIMAGENS();
        ArrayList<TagForn> tagsRemover = new ArrayList<>();

        for (TagForn tag : tags) {
            for (Imagem imagem : imagens) {
                // A tag counts as used only when it appears followed by a comma. With TAGS "A,B,"
                // the tag "B" is found; with "A,B" it is not.
                if (imagem.getTAGS() != null && imagem.getTAGS().contains(tag.getTAG() + ","))
                    tagsRemover.add(tag);
            }
        }

        // Removal happens after the nested loop because removing from tags while iterating it
        // would throw ConcurrentModificationException. A tag found in several images is removed
        // once per match.
        for (TagForn tag : tagsRemover) {
            tags.remove(tag);
        }
        // Comparing tag2 to tag1 gives descending order, ignoring case. For example "a", "C", "b"
        // end up as "C", "b", "a".
        Collections.sort(tags, new Comparator<TagForn>() {
            @Override
            public int compare(TagForn tag1, TagForn tag2) {
                return tag2.getTAG().compareToIgnoreCase(tag1.getTAG());
            }
        });


        return tags;
    }

    /**
     * For each exhibitor registered to the global visit's client, counts the exhibitor records of
     * the global visit with that exhibitor ID. Pending is QTD minus that count. For example QTD 3
     * with 1 record leaves 2 pending and the exhibitor is returned; QTD 2 with 2 records leaves 0
     * and it is dropped.
     */
    public ArrayList<CliExpositor> expositoresSemFoto() {
        ArrayList<CliExpositor> cliExpositores = DBCliExpositor.list(Global.getGlobal().visita.getCOD_CLI(), 0);
        for (CliExpositor cli : cliExpositores) {
            cli.setQtd_cadastrada(DBVisitaExpositor.list("", Global.getGlobal().visita.getID(), cli.getID_EXPOSITOR(), "").size());
            cli.setQtd_pendente(cli.getQTD() - cli.getQtd_cadastrada());
        }

        ArrayList<CliExpositor> result = new ArrayList<>();

        for (CliExpositor cli : cliExpositores) {
            if (cli.getQtd_pendente() > 0) {
                result.add(cli);
            }
        }
        return result;
    }

    /**
     * Writes "N" into the field on the first read of a null, so later reads and toString-free code
     * see the stored value.
     */
    public String getEXCLUIDO() {
        if (EXCLUIDO == null) EXCLUIDO = "N";
        return EXCLUIDO;
    }

    public void setEXCLUIDO(String EXCLUIDO) {
        this.EXCLUIDO = EXCLUIDO;
    }

    public Date getDATA_HORA_CADASTRO() {
        return DATA_HORA_CADASTRO;
    }

    public void setDATA_HORA_CADASTRO(Date DATA_HORA_CADASTRO) {
        this.DATA_HORA_CADASTRO = DATA_HORA_CADASTRO;
    }

    public Date getDATA_HORA_ALTERACAO() {
        return DATA_HORA_ALTERACAO;
    }

    public void setDATA_HORA_ALTERACAO(Date DATA_HORA_ALTERACAO) {
        this.DATA_HORA_ALTERACAO = DATA_HORA_ALTERACAO;
    }

    public int getID_VISITA_TIPO() {
        return ID_VISITA_TIPO;
    }

    public void setID_VISITA_TIPO(int ID_VISITA_TIPO) {
        this.ID_VISITA_TIPO = ID_VISITA_TIPO;
    }

    /**
     * Deletable only when there is no server code and the status is exactly "AGENDADO", case
     * included. The null and empty checks run first and short-circuit before parseInt. A
     * non-numeric CODIGO makes parseInt throw instead of returning false.
     */
    public boolean canDelete() {
        return (getCODIGO() == null || getCODIGO().isEmpty() || (Integer.parseInt(getCODIGO()) == 0)) &&
                getSTATUS().equals("AGENDADO");
    }

    public String getCOD_FUNC_CADASTRO() {
        return COD_FUNC_CADASTRO;
    }

    public void setCOD_FUNC_CADASTRO(String COD_FUNC_CADASTRO) {
        this.COD_FUNC_CADASTRO = COD_FUNC_CADASTRO;
    }

    public String getCOD_FUNC_ALTERACAO() {
        return COD_FUNC_ALTERACAO;
    }

    public void setCOD_FUNC_ALTERACAO(String COD_FUNC_ALTERACAO) {
        this.COD_FUNC_ALTERACAO = COD_FUNC_ALTERACAO;
    }

}
