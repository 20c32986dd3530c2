/*
 * Holds one expense of a visit, linked to it by ID_VISITA and named by UUID, with an optional
 * image file name. getTJson builds the JSON sent for it. getFileImg resolves the image name
 * against the image directory held by Global.
 */
package br.com.dravotec.sgicrm.beans;

import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.TJSONObject;

import java.io.File;
import java.util.Date;

public class VisitaDespesa {


    private int ID_VISITA;
    private String CD_CATEG;
    private String OBS;
    private String IMG;
    private double VALOR;
    private String UUID;
    private String SINCRONIZADO;
    private Date DT_CADASTRO;

    /**
     * Cached result of the instance getFileImg.
     */
    private File fileImg;

    public int getID_VISITA() {
        return ID_VISITA;
    }

    public void setID_VISITA(int ID_VISITA) {
        this.ID_VISITA = ID_VISITA;
    }

    public double getVALOR() {
        return VALOR;
    }

    public void setVALOR(double VALOR) {
        this.VALOR = VALOR;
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

    public Date getDT_CADASTRO() {
        return DT_CADASTRO;
    }

    public void setDT_CADASTRO(Date DT_CADASTRO) {
        this.DT_CADASTRO = DT_CADASTRO;
    }

    /**
     * Builds the File on first call and keeps it, so a later setIMG does not change the returned
     * file.
     */
    public File getFileImg() {
        if (this.fileImg == null) {
            this.fileImg = new File(Global.getGlobal().getDiretorioImagens().getPath(), getIMG());
        }
        return fileImg;
    }

    /**
     * Builds a new File on every call, without touching any cache, for callers that only have the
     * file name.
     */
    public static File getFileImg(String IMG) {
        return new File(Global.getGlobal().getDiretorioImagens().getPath(), IMG);
    }

    /**
     * SINCRONIZADO and the local File are not sent. A missing DT_CADASTRO is replaced by the
     * current time, so the key is always present.
     */
    public TJSONObject getTJson() {

        TJSONObject objDespesa = new TJSONObject();
        objDespesa.addPairs("UUID", this.getUUID());
        objDespesa.addPairs("CD_CATEG", this.getCD_CATEG());
        objDespesa.addPairs("OBS", this.getOBS());
        objDespesa.addPairs("IMG", this.getIMG());
        objDespesa.addPairs("ID_VISITA", this.getID_VISITA());
        objDespesa.addPairs("VALOR", this.getVALOR());
        if (getDT_CADASTRO() != null)
            objDespesa.addPairs("DT_CADASTRO", f.converterDateEmStringComHora(this.getDT_CADASTRO()));
        else {
            objDespesa.addPairs("DT_CADASTRO", f.converterDateEmStringComHora(new Date()));
        }

        return objDespesa;
    }

    public String getCD_CATEG() {
        return CD_CATEG;
    }

    public void setCD_CATEG(String CD_CATEG) {
        this.CD_CATEG = CD_CATEG;
    }

    public String getOBS() {
        return OBS;
    }

    public void setOBS(String OBS) {
        this.OBS = OBS;
    }
}
