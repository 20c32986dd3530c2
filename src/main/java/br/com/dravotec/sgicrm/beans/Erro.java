/*
 * Bean for one error record. The no-arg constructor and the setters fill it field by field, while
 * the Context constructor captures the device, app, database and session state at the moment of
 * creation. Untouched int fields stay 0, and String and Date fields stay null.
 */
package br.com.dravotec.sgicrm.beans;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import br.com.dravotec.sgicrm.bd.BancoDeDados;

import java.util.Date;

/**
 * Error log row of table ERRO, sent to the server by synchronization.
 */
public class Erro {
    /**
     * Zero until set, since neither constructor assigns it.
     */
    private int ID_ERRO;
    private String CODIGO;
    private int ANDROID;
    private String ARQUIVOS;
    private String MENSAGEM;
    private String APP;
    private String VERSAO_APP;
    private int BANCO;
    private Date DATA_HORA;
    private String SINCRONIZADO;
    private String DISPOSITIVO;
    private String COD_FUNC;
    private int COD_EMP;

    /**
     * Leaves every field at its Java default, with SINCRONIZADO null rather than "N".
     */
    public Erro(){}

    /**
     * Fills the environment fields the same way PaginaBancoDeDados does by hand: Android version,
     * app and version, device, database version, user and company when a session has them, the
     * current time and SINCRONIZADO "N".
     */
    public Erro(Context context){
        this.setANDROID(Build.VERSION.SDK_INT);
        try {
            // Reads this app's own package, so APP and VERSAO_APP describe the running build.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            this.setAPP(pInfo.packageName);
            this.setVERSAO_APP(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {}
        this.setDISPOSITIVO(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        // Opens the writable database through the BancoDeDados singleton just to read its schema
        // version, so this constructor does disk work and needs that database to open.
        this.setBANCO(BancoDeDados.getInstancia().getWritableDatabase().getVersion());

        // COD_FUNC is copied only when a user is logged in and has a code; otherwise it stays
        // null.
        if (Global.getGlobal().getUsuario() != null && Global.getGlobal().getUsuario().getCOD_FUNC() != null) {
            this.setCOD_FUNC(Global.getGlobal().getUsuario().getCOD_FUNC());
        }

        // A company whose code is 0 or negative is treated as none, which leaves COD_EMP at 0.
        if (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCOD_EMP() > 0) {
            this.setCOD_EMP(Global.getGlobal().getEmpresa().getCOD_EMP());
        }

        // The timestamp is taken last, after the package and database lookups above.
        this.setDATA_HORA(new Date());
        this.setSINCRONIZADO("N");
    }

    public int getID_ERRO() {
        return ID_ERRO;
    }

    public void setID_ERRO(int ID_ERRO) {
        this.ID_ERRO = ID_ERRO;
    }

    public String getCODIGO() {
        return CODIGO;
    }

    public void setCODIGO(String CODIGO) {
        this.CODIGO = CODIGO;
    }

    public int getANDROID() {
        return ANDROID;
    }

    public void setANDROID(int ANDROID) {
        this.ANDROID = ANDROID;
    }

    public String getARQUIVOS() {
        return ARQUIVOS;
    }

    public void setARQUIVOS(String ARQUIVOS) {
        this.ARQUIVOS = ARQUIVOS;
    }

    public String getMENSAGEM() {
        return MENSAGEM;
    }

    public void setMENSAGEM(String MENSAGEM) {
        this.MENSAGEM = MENSAGEM;
    }

    public String getAPP() {
        return APP;
    }

    public void setAPP(String APP) {
        this.APP = APP;
    }

    public String getVERSAO_APP() {
        return VERSAO_APP;
    }

    public void setVERSAO_APP(String VERSAO_APP) {
        this.VERSAO_APP = VERSAO_APP;
    }

    public int getBANCO() {
        return BANCO;
    }

    public void setBANCO(int BANCO) {
        this.BANCO = BANCO;
    }

    public Date getDATA_HORA() {
        return DATA_HORA;
    }

    public void setDATA_HORA(Date DATA_HORA) {
        this.DATA_HORA = DATA_HORA;
    }

    public String getSINCRONIZADO() {
        return SINCRONIZADO;
    }

    public void setSINCRONIZADO(String SINCRONIZADO) {
        this.SINCRONIZADO = SINCRONIZADO;
    }

    public String getDISPOSITIVO() {
        return DISPOSITIVO;
    }

    public void setDISPOSITIVO(String DISPOSITIVO) {
        this.DISPOSITIVO = DISPOSITIVO;
    }

    public String getCOD_FUNC() {
        return COD_FUNC;
    }

    public void setCOD_FUNC(String COD_FUNC) {
        this.COD_FUNC = COD_FUNC;
    }

    public int getCOD_EMP() {
        return COD_EMP;
    }

    public void setCOD_EMP(int COD_EMP) {
        this.COD_EMP = COD_EMP;
    }
}
