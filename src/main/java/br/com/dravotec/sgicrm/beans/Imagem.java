/*
 * Represents an image record linked to a visit and converts it to and from the TJSONObject form
 * from com.embarcadero.javaandroid. A record built from JSON is marked synchronized ("S"). A
 * record built with the no-argument constructor reads as "N", because getSINCRONIZADO fills a null
 * flag with "N". getTJson writes back the path, description, tags, grade, both timestamps and the
 * employee codes, but never CODIGO, ID or ID_VISITA. getFileImagem resolves CAMINHO against the
 * shared image directory held by Global and caches the resulting File.
 */
package br.com.dravotec.sgicrm.beans;

import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.TJSONObject;

import java.io.File;
import java.util.Date;

public class Imagem {
    private int ID;
    private String DESCRICAO;
    private String CAMINHO;
    private String TAGS;
    private int ID_VISITA;
    private Visita visita;
    private String SINCRONIZADO;
    private String CODIGO;
    private Double NOTA;
    private Date DATA_HORA_CADASTRO;
    private Date DATA_HORA_ALTERACAO;
    private String COD_FUNC_CADASTRO;
    private String COD_FUNC_ALTERACAO;

    /**
     * Cached result of getFileImagem, built only while null, so changing CAMINHO afterwards does
     * not change the File already returned.
     */
    private File fileImagem;

    public Imagem(){}

    /**
     * CODIGO, DESCRICAO, CAMINHO, TAGS and ID_VISITA are read unconditionally, while NOTA, the
     * dates and the employee codes are read only when their key is present, so absent keys leave
     * those fields null.
     */
    public Imagem(TJSONObject jsonObject){
        this.setCODIGO(jsonObject.getString("CODIGO"));
        this.setDESCRICAO(jsonObject.getString("DESCRICAO"));
        this.setCAMINHO(jsonObject.getString("CAMINHO"));
        this.setTAGS(jsonObject.getString("TAGS"));
        if(jsonObject.has("NOTA")){
            this.setNOTA(jsonObject.getDouble("NOTA"));
        }
        // Objects decoded from JSON are flagged "S" regardless of input, which keeps them apart
        // from locally created ones that default to "N".
        this.setSINCRONIZADO("S");
        this.setID_VISITA(jsonObject.getInt("ID_VISITA"));
        if(jsonObject.has("DATA_CADASTRO")){
            // The JSON key DATA_CADASTRO fills DATA_HORA_CADASTRO through
            // f.converterStringEmDateComHora, and getTJson writes it back under the same key with
            // f.converterDateEmStringComHora.
            this.setDATA_HORA_CADASTRO(f.converterStringEmDateComHora(jsonObject.getString("DATA_CADASTRO")));
        }
        if(jsonObject.has("DATA_ALTERACAO")){
            this.setDATA_HORA_ALTERACAO(f.converterStringEmDateComHora(jsonObject.getString("DATA_ALTERACAO")));
        }
        if(jsonObject.has("COD_FUNC_CADASTRO")){
            this.setCOD_FUNC_CADASTRO(jsonObject.getString("COD_FUNC_CADASTRO"));
        }
        if(jsonObject.has("COD_FUNC_ALTERACAO")){
            this.setCOD_FUNC_ALTERACAO(jsonObject.getString("COD_FUNC_ALTERACAO"));
        }
    }

    public TJSONObject getTJson(){
        TJSONObject jsonObject = new TJSONObject();
        // TAGS is read through its getter, so a null tag list is sent as "".
        jsonObject.addPairs("CAMINHO",this.getCAMINHO());
        jsonObject.addPairs("DESCRICAO",this.getDESCRICAO());
        jsonObject.addPairs("TAGS",this.getTAGS());
        // A missing grade is sent as an empty string rather than omitted, unlike the dates and
        // employee codes, which are left out entirely when null.
        if(this.getNOTA() != null){
            jsonObject.addPairs("NOTA",this.getNOTA().doubleValue());
        }else{
            jsonObject.addPairs("NOTA","");
        }
        if(this.getDATA_HORA_CADASTRO() != null){
            jsonObject.addPairs("DATA_CADASTRO",f.converterDateEmStringComHora(this.getDATA_HORA_CADASTRO()));
        }
        if(this.getDATA_HORA_ALTERACAO() != null){
            jsonObject.addPairs("DATA_ALTERACAO",f.converterDateEmStringComHora(this.getDATA_HORA_ALTERACAO()));
        }
        // Employee codes are added only when non-null and non-empty, so an empty code never
        // overwrites a value on the receiving side with "".
        if(this.getCOD_FUNC_CADASTRO() != null && !this.getCOD_FUNC_CADASTRO().isEmpty()){
            jsonObject.addPairs("COD_FUNC_CADASTRO",this.getCOD_FUNC_CADASTRO());
        }
        if(this.getCOD_FUNC_ALTERACAO() != null && !this.getCOD_FUNC_ALTERACAO().isEmpty()){
            jsonObject.addPairs("COD_FUNC_ALTERACAO",this.getCOD_FUNC_ALTERACAO());
        }
        return jsonObject;
    }
    public File getFileImagem(){
        if(fileImagem == null){
            // CAMINHO is treated as a name relative to the image directory, e.g. CAMINHO "a.jpg"
            // under directory D gives D/a.jpg.
            fileImagem =  new File(Global.getGlobal().getDiretorioImagens().getPath(),this.getCAMINHO());
        }
        return fileImagem;
    }
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getDESCRICAO() {
        return DESCRICAO;
    }

    public void setDESCRICAO(String descricao) {
        this.DESCRICAO = descricao;
    }

    public String getCAMINHO() {
        return CAMINHO;
    }

    public void setCAMINHO(String caminho) {
        this.CAMINHO = caminho;
    }

    public String getTAGS() {
        // Null tags are reported as "", so callers and getTJson never see null here.
        return TAGS == null ? "" : TAGS;
    }

    public void setTAGS(String TAGS) {
        this.TAGS = TAGS;
    }

    public Visita getVisita() {
        return visita;
    }

    public void setVisita(Visita visita) {
        this.visita = visita;
    }

    @Override
    public String toString() {
        return "Imagem{" +
                "id=" + ID +
                ", DESCRICAO='" + DESCRICAO + '\'' +
                ", CAMINHO='" + CAMINHO + '\'' +
                ", TAGS='" + TAGS + '\'' +
                ", ID_VISITA='" + ID_VISITA + '\'' +
                ", visita=" + visita +
                '}';
    }

    public int getID_VISITA() {
        return ID_VISITA;
    }

    public void setID_VISITA(int ID_VISITA) {
        this.ID_VISITA = ID_VISITA;
    }

    public String getSINCRONIZADO() {
        // The "N" default is stored back into the field, so after the first call the object keeps
        // "N" until setSINCRONIZADO changes it.
        if(SINCRONIZADO == null){
            SINCRONIZADO = "N";
        }
        return SINCRONIZADO;
    }

    public void setSINCRONIZADO(String SINCRONIZADO) {
        this.SINCRONIZADO = SINCRONIZADO;
    }

    public String getCODIGO() {
        return CODIGO;
    }

    public void setCODIGO(String CODIGO) {
        this.CODIGO = CODIGO;
    }

    public Double getNOTA() {
        return NOTA;
    }

    public void setNOTA(Double NOTA) {
        this.NOTA = NOTA;
    }

    public Date getDATA_HORA_CADASTRO() {
        return DATA_HORA_CADASTRO;
    }

    public void setDATA_HORA_CADASTRO(Date data_hora_cadastro) {
        this.DATA_HORA_CADASTRO = data_hora_cadastro;
    }

    public Date getDATA_HORA_ALTERACAO() {
        return DATA_HORA_ALTERACAO;
    }

    public void setDATA_HORA_ALTERACAO(Date data_hora_alteracao) {
        this.DATA_HORA_ALTERACAO = data_hora_alteracao;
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
