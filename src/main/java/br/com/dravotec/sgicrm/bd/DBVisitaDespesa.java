/*
 * Stores visit expenses in the VISITA_DESPESA table. gravar maps a VisitaDespesa onto column
 * values and writes them with a replace-on-conflict rule. list builds a filtered SELECT and maps
 * each cursor row back to a bean, and get reuses list for a single UUID. Dates are written and
 * read as strings through helpers in f.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgicrm.beans.VisitaDespesa;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

public class DBVisitaDespesa {
    public static long gravar(VisitaDespesa visitaDespesa) {
        ContentValues cv = new ContentValues();
        cv.put("UUID", visitaDespesa.getUUID());
        cv.put("ID_VISITA", visitaDespesa.getID_VISITA());
        cv.put("VALOR", visitaDespesa.getVALOR());
        cv.put("CD_CATEG", visitaDespesa.getCD_CATEG());
        cv.put("OBS", visitaDespesa.getOBS());
        cv.put("IMG", visitaDespesa.getIMG());
        cv.put("SINCRONIZADO", visitaDespesa.getSINCRONIZADO());
        // DT_CADASTRO is left out of the values when the date is null, so the converter is never
        // given null.
        if (visitaDespesa.getDT_CADASTRO()!=null){
            cv.put("DT_CADASTRO", f.converterDateEmStringFormatoBanco(visitaDespesa.getDT_CADASTRO()));
        }

        // CONFLICT_REPLACE is passed as the conflict rule; in SQLite this removes a row that
        // clashes on a unique key before inserting, so saving the same key again overwrites it
        // instead of failing.
        return BancoDeDados.update("VISITA_DESPESA", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static VisitaDespesa get(String UUID)
    {
        // Zero and the empty string turn off the visit and sync filters. The result is null unless
        // exactly one row matches, which includes a null or empty UUID when the table has several
        // rows.
        ArrayList<VisitaDespesa> list = list(UUID, 0, "");
        if (list.size()==1)
            return list.get(0);
        else return null;
    }

    public static ArrayList<VisitaDespesa> list(String UUID, int ID_VISITA, String SINCRONIZADO)
    {
        ArrayList<VisitaDespesa> lista = new ArrayList<VisitaDespesa>();

        // The always-true 1=1 lets each optional filter be appended with a leading AND; with no
        // filters every row is returned.
        String qry = " 1=1 ";
        if (UUID != null && !UUID.isEmpty()) {
            // Doubling single quotes keeps the value inside the SQL literal, e.g. O'Brien becomes
            // 'O''Brien'.
            qry += " AND UUID = '" + UUID.replace("'", "''") + "'";
        }
        if (ID_VISITA>0){
            qry += " AND ID_VISITA = " + ID_VISITA;
        }
        if (SINCRONIZADO != null && !SINCRONIZADO.isEmpty()) {
            qry += " AND SINCRONIZADO = '" + SINCRONIZADO.replace("'", "''") + "'";
        }

        qry = "SELECT * FROM VISITA_DESPESA WHERE " + qry + " ORDER BY DT_CADASTRO";

        Cursor c = BancoDeDados.query(qry);
        if (c != null) {
            for (boolean next = c.moveToFirst(); next; next = c.moveToNext()) {
                VisitaDespesa o = new VisitaDespesa();
                o.setUUID(c.getString(c.getColumnIndex("UUID")));
                o.setID_VISITA(c.getInt(c.getColumnIndex("ID_VISITA")));
                o.setVALOR(c.getDouble(c.getColumnIndex("VALOR")));
                o.setCD_CATEG(c.getString(c.getColumnIndex("CD_CATEG")));
                o.setOBS(c.getString(c.getColumnIndex("OBS")));
                o.setIMG(c.getString(c.getColumnIndex("IMG")));
                o.setSINCRONIZADO(c.getString(c.getColumnIndex("SINCRONIZADO")));
                if (!c.isNull(c.getColumnIndex("DT_CADASTRO"))) {
                    o.setDT_CADASTRO(f.converterStringEmDateComHoraFormatoBanco(c.getString(c.getColumnIndex("DT_CADASTRO"))));
                }
                lista.add(o);
            }
        }
        c.close();
        return lista;
    }

    public static void delete(String UUID)
    {
        // With a null or empty UUID the condition stays 1=1 and matches every row of the table.
        String qry = " 1=1 ";
        if (UUID != null && !UUID.isEmpty()) {
            qry += " AND UUID = '" + UUID.replace("'", "''") + "'";
        }

        BancoDeDados.delete("VISITA_DESPESA",qry,null);
    }
}
