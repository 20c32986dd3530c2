/*
 * Holds one display-visit record and turns it into the JSON object sent elsewhere. The related
 * Expositor and the image File are loaded on first request and cached on the instance. getTJson
 * reads every value through the getters, so the SITUACAO default and a current-time fallback for
 * DT_CADASTRO reach the output.
 */
package br.com.dravotec.sgicrm.beans;

import br.com.dravotec.sgicrm.bd.DBExpositor;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.TJSONObject;

import java.io.File;
import java.util.Date;

public class VisitaExpositor {
    private int ID_VISITA;
    private int ID_EXPOSITOR;
    private double QTD;
    private String UUID;
    private String IMG;
    private Expositor expositor;
    private String SINCRONIZADO;
    private String SITUACAO;
    private Date DT_CADASTRO;

    private File fileImg;

    public int getID_VISITA() {
        return ID_VISITA;
    }

    public void setID_VISITA(int ID_VISITA) {
        this.ID_VISITA = ID_VISITA;
    }

    public int getID_EXPOSITOR() {
        return ID_EXPOSITOR;
    }

    public void setID_EXPOSITOR(int ID_EXPOSITOR) {
        this.ID_EXPOSITOR = ID_EXPOSITOR;
    }

    public double getQTD() {
        return QTD;
    }

    public void setQTD(double QTD) {
        this.QTD = QTD;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getIMG() {
        return IMG;
    }

    public void setIMG(String IMG) {
        this.IMG = IMG;
    }

    public String getSINCRONIZADO() {
        return SINCRONIZADO;
    }

    public void setSINCRONIZADO(String SINCRONIZADO) {
        this.SINCRONIZADO = SINCRONIZADO;
    }

    public String getSITUACAO() {
        // A null status reads as "1", both here and in the JSON built by getTJson.
        return SITUACAO == null ? "1" : SITUACAO;
    }

    public void setSITUACAO(String SITUACAO) {
        this.SITUACAO = SITUACAO;
    }

    public Date getDT_CADASTRO() {
        return DT_CADASTRO;
    }

    public void setDT_CADASTRO(Date DT_CADASTRO) {
        this.DT_CADASTRO = DT_CADASTRO;
    }

    /**
     * Loaded by ID_EXPOSITOR on the first call and then kept. A later setID_EXPOSITOR does not
     * reload it, so the cached object can still be the earlier one.
     */
    public Expositor getExpositor(){
        if(expositor == null)
            expositor = DBExpositor.get(getID_EXPOSITOR());

        return expositor;
    }

    /**
     * Resolves IMG against the global image directory once and caches the result, so a later
     * setIMG is not reflected. The static overload below builds a new File on every call.
     */
    public File getFileImg(){
        if(fileImg == null)
            fileImg = new File(Global.getGlobal().getDiretorioImagens().getPath() , getIMG());

        return fileImg;
    }

    public static File getFileImg(String IMG){
        return  new File(Global.getGlobal().getDiretorioImagens().getPath() , IMG);
    }

    /**
     * ID_VISITA and SINCRONIZADO are not included. When DT_CADASTRO is null the current time is
     * sent instead, so the DT_CADASTRO key is present in both cases.
     */
    public TJSONObject getTJson(){
        TJSONObject jsonObject = new TJSONObject();
        jsonObject.addPairs("UUID", getUUID());
        jsonObject.addPairs("IMG", getIMG());
        jsonObject.addPairs("ID_EXPOSITOR", getID_EXPOSITOR());
        jsonObject.addPairs("QTD", getQTD());
        jsonObject.addPairs("SITUACAO", getSITUACAO());
        if(getDT_CADASTRO() != null)
            jsonObject.addPairs("DT_CADASTRO", f.converterDateEmStringComHora(getDT_CADASTRO()));
        else
            jsonObject.addPairs("DT_CADASTRO", f.converterDateEmStringComHora(new Date()));

        return jsonObject;
    }
}
