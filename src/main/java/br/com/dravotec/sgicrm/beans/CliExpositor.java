/*
 * Links a client to a display unit with a quantity and a registration date. The JSON constructor
 * fills only these four values, so qtd_pendente and qtd_cadastrada stay at zero until the setters
 * are called.
 */
package br.com.dravotec.sgicrm.beans;

import br.com.dravotec.sgicrm.bd.DBExpositor;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.TJSONObject;

import java.util.Date;

public class CliExpositor {
    private double qtd_cadastrada;
    private String COD_CLI;
    private int ID_EXPOSITOR;
    private double QTD;
    private Date DT_CADASTRO;
    private Expositor expositor;
    private double qtd_pendente;

    public CliExpositor() {
    }

    public CliExpositor(TJSONObject oJSON) {
        this.setCOD_CLI(oJSON.getString("COD_CLI"));
        this.setID_EXPOSITOR(oJSON.getInt("ID_EXPOSITOR"));
        this.setQTD(oJSON.getDouble("QTD"));
        // The date string is parsed by f.converterStringEmDate, not by the database-format parser
        // used in the bd classes.
        this.setDT_CADASTRO(f.converterStringEmDate(oJSON.getString("DT_CADASTRO")));
    }

    public String getCOD_CLI() {
        return COD_CLI;
    }

    public void setCOD_CLI(String COD_CLI) {
        this.COD_CLI = COD_CLI;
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

    public Date getDT_CADASTRO() {
        return DT_CADASTRO;
    }

    public void setDT_CADASTRO(Date DT_CADASTRO) {
        this.DT_CADASTRO = DT_CADASTRO;
    }

    public Expositor getExpositor() {
        if (this.expositor == null) {
            // The display unit is loaded from the local database on first access and cached. If
            // the lookup returns null, the field stays null and the query runs again on the next
            // call.
            expositor = DBExpositor.get(getID_EXPOSITOR());
        }
        return expositor;
    }

    public double getQtd_pendente() {
        return qtd_pendente;
    }

    public void setQtd_pendente(double qtd_pendente) {
        this.qtd_pendente = qtd_pendente;
    }

    public double getQtd_cadastrada() {
        return qtd_cadastrada;
    }

    public void setQtd_cadastrada(double qtd_cadastrada) {
        this.qtd_cadastrada = qtd_cadastrada;
    }
}
