/*
 * Stores display-unit records of a visit in VISITA_EXPOSITOR, using the same pattern as the
 * expense table. gravar flattens a bean into column values and writes it with SQLite's
 * replace-on-conflict rule. list appends an optional filter for each argument that is set, orders
 * rows by DT_CADASTRO and rebuilds beans from the cursor. get reuses list with only the UUID
 * filter.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgicrm.beans.VisitaExpositor;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

public class DBVisitaExpositor {
    public static long gravar(VisitaExpositor visitaExpositor) {
        ContentValues cv = new ContentValues();
        cv.put("UUID", visitaExpositor.getUUID());
        cv.put("ID_VISITA", visitaExpositor.getID_VISITA());
        cv.put("ID_EXPOSITOR", visitaExpositor.getID_EXPOSITOR());
        cv.put("IMG", visitaExpositor.getIMG());
        cv.put("QTD", visitaExpositor.getQTD());
        cv.put("SITUACAO", visitaExpositor.getSITUACAO());
        cv.put("SINCRONIZADO", visitaExpositor.getSINCRONIZADO());
        if (visitaExpositor.getDT_CADASTRO()!=null){
            // This side writes the date through the converter that includes the hour, which
            // matches the parser used when reading it back in list.
            cv.put("DT_CADASTRO", f.converterDateEmStringComHoraFormatoBanco(visitaExpositor.getDT_CADASTRO()));
        }

        return BancoDeDados.update("VISITA_EXPOSITOR", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static VisitaExpositor get(String UUID)
    {
        // Passing 0, 0 and "" disables the visit, display-unit and sync filters. Null comes back
        // when zero rows or more than one row match.
        ArrayList<VisitaExpositor> list = list(UUID, 0,0,"");
        if (list.size()==1)
            return list.get(0);
        else return null;
    }

    public static ArrayList<VisitaExpositor> list(String UUID, int ID_VISITA, int ID_EXPOSITOR, String SINCRONIZADO)
    {
        ArrayList<VisitaExpositor> lista = new ArrayList<VisitaExpositor>();

        String qry = " 1=1 ";
        if (UUID != null && !UUID.isEmpty()) {
            qry += " AND UUID = '" + UUID.replace("'", "''") + "'";
        }
        // Ids of zero or below mean that there is no filter. For example, list(null, 5, 0, "")
        // adds only " AND ID_VISITA = 5".
        if (ID_VISITA>0){
            qry += " AND ID_VISITA = " + ID_VISITA;
        }
        if (ID_EXPOSITOR>0){
            qry += " AND ID_EXPOSITOR = " + ID_EXPOSITOR;
        }
        // An empty SINCRONIZADO is skipped in the same way as null, so "" cannot be used to ask
        // for rows that store an empty string.
        if (SINCRONIZADO != null && !SINCRONIZADO.isEmpty()) {
            qry += " AND SINCRONIZADO = '" + SINCRONIZADO.replace("'", "''") + "'";
        }

        qry = "SELECT * " +
                "         FROM VISITA_EXPOSITOR" +
                "         WHERE " + qry +
                " ORDER BY DT_CADASTRO";

        Cursor c = BancoDeDados.query(qry);
        if (c != null) {
            for (boolean next = c.moveToFirst(); next; next = c.moveToNext()) {
                VisitaExpositor o = new VisitaExpositor();
                o.setUUID(c.getString(c.getColumnIndex("UUID")));
                o.setID_VISITA(c.getInt(c.getColumnIndex("ID_VISITA")));
                o.setID_EXPOSITOR(c.getInt(c.getColumnIndex("ID_EXPOSITOR")));
                // QTD is read as a double, so fractional quantities survive the round trip.
                o.setQTD(c.getDouble(c.getColumnIndex("QTD")));
                o.setIMG(c.getString(c.getColumnIndex("IMG")));
                o.setSINCRONIZADO(c.getString(c.getColumnIndex("SINCRONIZADO")));
                o.setSITUACAO(c.getString(c.getColumnIndex("SITUACAO")));
                o.setDT_CADASTRO(f.converterStringEmDateComHoraFormatoBanco(c.getString(c.getColumnIndex("DT_CADASTRO"))));
                lista.add(o);
            }
        }
        c.close();
        return lista;
    }

    public static void delete(String UUID)
    {
        String qry = " 1=1 ";
        // An empty or null UUID leaves the condition at 1=1, so every row matches.
        if (UUID != null && !UUID.isEmpty()) {
            qry += " AND UUID = '" + UUID.replace("'", "''") + "'";
        }

        BancoDeDados.delete("VISITA_EXPOSITOR",qry,null);
    }
}
