/*
 * Static helpers that store and read exhibitor rows in the EXPOSITORES table. gravar writes one
 * row with the replace strategy. list returns either one row by ID or all active rows, get wraps
 * list for the single-ID case, and delete removes either one row or all of them.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgicrm.beans.Expositor;

import java.util.ArrayList;

public class DBExpositor {

    public static long gravar(Expositor obj) {

        ContentValues values = new ContentValues();

        values.put("ID_EXPOSITOR",obj.getID_EXPOSITOR());
        values.put("DESCRICAO",obj.getDESCRICAO());
        values.put("IMG",obj.getIMG());
        values.put("SITUACAO",obj.getSITUACAO());

        return BancoDeDados.update("EXPOSITORES", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns a value only when list yields exactly one row; zero or several rows give null. An id
     * of 0 or less lists all active rows, so it returns an exhibitor only when exactly one is
     * active.
     */
    public static Expositor get(int id_expositor){

        ArrayList<Expositor> expositores = list(id_expositor);
        if( expositores.size() == 1)
            return expositores.get(0);
        else
            return null;

    }
    public static ArrayList<Expositor> list(int id_expositor){

        ArrayList<Expositor> expositores = new ArrayList<Expositor>();

        Expositor expositor ;


        // A positive id filters by ID_EXPOSITOR whatever its SITUACAO; otherwise only SITUACAO '1'
        // rows are kept. For example, list(7) builds "SELECT * FROM EXPOSITORES WHERE 1=1 AND
        // ID_EXPOSITOR = 7 ORDER BY DESCRICAO".
        String query = "SELECT *"+
                " FROM EXPOSITORES WHERE "+
                ( id_expositor > 0 ?
                        " 1=1  AND ID_EXPOSITOR = "+id_expositor
                    :" 1=1  AND SITUACAO = '1' ")+
                " ORDER BY DESCRICAO";

        Cursor cursor = BancoDeDados.query(query);
        if(cursor != null){
            for(boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()){
                expositor = new Expositor();
                expositor.setID_EXPOSITOR(cursor.getInt(cursor.getColumnIndex("ID_EXPOSITOR")));
                expositor.setDESCRICAO(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
                expositor.setIMG(cursor.getString(cursor.getColumnIndex("IMG")));
                expositor.setSITUACAO(cursor.getString(cursor.getColumnIndex("SITUACAO")));
                expositores.add(expositor);
            }
        }
        cursor.close();
        return expositores;

    }

    public static void delete(int id_expositor){

        // An id of 0 or less yields the condition 1=1, which matches every row, so delete(0)
        // empties the table.
        String where = (id_expositor>0 ? " 1=1  AND ID_EXPOSITOR ="+id_expositor : " 1=1 ");
        BancoDeDados.delete("EXPOSITORES",
                where,
                null);

    }

}
