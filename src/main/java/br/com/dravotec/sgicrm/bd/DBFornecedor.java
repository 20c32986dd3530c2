/*
 * Maps Fornecedor beans to and from the FORNECEDORES table through BancoDeDados. A write uses the
 * replace strategy. Reads either list every supplier by trade name or fetch one by code. A public
 * SQL constant holds the statement that empties the table.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgicrm.beans.Fornecedor;

import java.util.ArrayList;
import java.util.List;

public class DBFornecedor {

    /**
     * Statement text that empties FORNECEDORES; no method in this class runs it, so callers pass
     * it to the database themselves.
     */
    public static String APAGAR_TABELA_FORNECEDORES = "DELETE FROM FORNECEDORES";

    /**
     * Writes one supplier with its code and both names; a row clashing on a unique key is
     * replaced.
     */
    public long gravarFornecedor(Fornecedor fonecedor){
        ContentValues obj = new ContentValues();
        obj.put("COD_FORN", fonecedor.getCOD_FORN());
        obj.put("NOME_FAN",fonecedor.getNOME_FAN());
        obj.put("RAZAO_SOC",fonecedor.getRAZAO_SOC());
        return BancoDeDados.update("FORNECEDORES", null, obj, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns all suppliers ordered by NOME_FAN; no rows gives an empty list.
     */
    public List<Fornecedor> getFornecedores(){
        List<Fornecedor> fornecedores = new ArrayList<Fornecedor>();
        Cursor cursor = BancoDeDados.query("SELECT * FROM FORNECEDORES ORDER BY NOME_FAN");
        if(cursor != null){
            for(boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()){
                Fornecedor fornecedor = new Fornecedor();
                fornecedor.setCOD_FORN(cursor.getString(cursor.getColumnIndex("COD_FORN")));
                fornecedor.setNOME_FAN(cursor.getString(cursor.getColumnIndex("NOME_FAN")));
                fornecedor.setRAZAO_SOC(cursor.getString(cursor.getColumnIndex("RAZAO_SOC")));
                fornecedores.add(fornecedor);
            }
        }
        cursor.close();
        return fornecedores;
    }
    public Fornecedor getFornecedor( String codForn){
        Fornecedor fornecedor = new Fornecedor();
        // aspas simples duplicadas para nao quebrar o literal SQL
        Cursor cursor = BancoDeDados.query("SELECT * FROM FORNECEDORES WHERE COD_FORN LIKE '"+String.valueOf(codForn).replace("'", "''")+"'");
        // Only the first row is copied. With no match, the new Fornecedor is returned with its
        // defaults, so the result is never null. SQLite's LIKE ignores ASCII case, so a code such
        // as "ab" also matches "AB".
        if(cursor != null && cursor.moveToFirst()){
            fornecedor.setCOD_FORN(cursor.getString(cursor.getColumnIndex("COD_FORN")));
            fornecedor.setNOME_FAN(cursor.getString(cursor.getColumnIndex("NOME_FAN")));
            fornecedor.setRAZAO_SOC(cursor.getString(cursor.getColumnIndex("RAZAO_SOC")));
        }
        cursor.close();
        return fornecedor;
    }

}
