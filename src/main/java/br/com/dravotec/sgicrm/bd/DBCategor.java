/*
 * Stores and looks up CATEGOR rows. gravar writes one category through BancoDeDados.update. list
 * builds an optionally filtered SELECT and maps each row into a Categor bean. get reuses list with
 * an empty type to fetch a single category by its code.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgicrm.beans.Categor;

import java.util.ArrayList;

public class DBCategor
{
    /**
     * Static, unlike get. It passes CONFLICT_REPLACE as the conflict rule to BancoDeDados.update.
     */
    public static long gravar(Categor m)
    {
        ContentValues valores = new ContentValues();
        valores.put("CD_CATEG", m.getCD_CATEG());
        valores.put("DS_CATEG", m.getDS_CATEG());
        valores.put("TP_CATEG", m.getTP_CATEG());
        return BancoDeDados.update("CATEGOR", null, valores, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Categor get(String cd_categor) {
        Categor output = null;
        ArrayList<Categor> lista = list(cd_categor, "");
        // A category is returned only when exactly one row matches; no match or several matches
        // both yield null.
        if (lista.size()==1) {
            return lista.get(0);
        }
        return output;
    }

    public static ArrayList<Categor> list(String cd_categor, String tp_categor) {
        ArrayList<Categor> output = new ArrayList<Categor>();
        String SQL = "";
        String sql_filtro = "";
        // A null or empty argument disables its filter, and the leading 1=1 lets the type clause
        // start with AND. Apostrophes are doubled, so the code A'B becomes the literal 'A''B'.
        if ((cd_categor != null) && (!cd_categor.isEmpty()))
            sql_filtro = " 1=1  AND C.CD_CATEG = '" + cd_categor.replace("'", "''") + "' ";
        else
            sql_filtro = " 1=1 ";
        if ((tp_categor != null) && (!tp_categor.isEmpty()))
            sql_filtro += " AND C.TP_CATEG = '" + tp_categor.replace("'", "''") + "' ";
        // DISTINCT drops repeated code, description and type triples, and the results are sorted
        // by description.
        SQL = "SELECT DISTINCT C.CD_CATEG, C.DS_CATEG, C.TP_CATEG " +
              "    FROM CATEGOR C " +
              "    WHERE " +sql_filtro +
              "    ORDER BY C.DS_CATEG";

        Cursor cursor = BancoDeDados.query(SQL);
        if (cursor != null)
        {
            for ( boolean flag = cursor.moveToFirst(); flag; flag = cursor.moveToNext())
            {
                Categor registro = new Categor();
                registro.setCD_CATEG(cursor.getString(cursor.getColumnIndex("CD_CATEG")));
                registro.setDS_CATEG(cursor.getString(cursor.getColumnIndex("DS_CATEG")));
                registro.setTP_CATEG(cursor.getString(cursor.getColumnIndex("TP_CATEG")));
                // Adicionar o registro no Array
                output.add(registro);
            }
        }
        cursor.close();
        return output;
    }
}
