/*
 * Keeps the lookup table of visit types (ID and description). gravar writes one type with a
 * replace-on-conflict rule. list returns every type, or only the one with the given ID, sorted by
 * description, and get picks a single entry out of that list.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgicrm.beans.VisitaTipo;

import java.util.ArrayList;

public class DBVisitaTipo {
    public static long gravar(VisitaTipo visitaTipo) {
        ContentValues cv = new ContentValues();
        cv.put("ID", visitaTipo.getID());
        cv.put("DESCRICAO", visitaTipo.getDESCRICAO());

        return BancoDeDados.update("VISITA_TIPOS", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public VisitaTipo get(int id)
    {
        // Null is returned unless exactly one row matches; an id of zero or below lists every
        // type, so that case yields a result only when the table holds exactly one type.
        ArrayList<VisitaTipo> list = list(id);
        if (list.size()==1)
            return list.get(0);
        else return null;
    }

    public static ArrayList<VisitaTipo> list(int ID)
    {
        ArrayList<VisitaTipo> lista = new ArrayList<VisitaTipo>();

        String qry = " 1=1 ";
        if (ID > 0) {
            qry += " AND T.ID = " + ID;
        }

        // DISTINCT over ID and DESCRICAO collapses duplicate rows; ordering by DESCRICAO gives the
        // alphabetical list.
        qry = "SELECT DISTINCT T.ID, T.DESCRICAO" +
                "          FROM VISITA_TIPOS T" +
                "          WHERE " + qry +
                "         ORDER BY T.DESCRICAO";

        Cursor c = BancoDeDados.query(qry);
        if (c != null) {
            for (boolean next = c.moveToFirst(); next; next = c.moveToNext()) {
                VisitaTipo o = new VisitaTipo();
                o.setID(c.getInt(c.getColumnIndex("ID")));
                o.setDESCRICAO(c.getString(c.getColumnIndex("DESCRICAO")));
                lista.add(o);
            }
        }
        c.close();
        return lista;
    }
}
