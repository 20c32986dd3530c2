/*
 * Reads and writes customer-group rows in the GRUPOS_CLIENTES table through BancoDeDados, mapping
 * each row's COD_GRUP and DESCRICAO columns to and from a GrupoCliente bean. Writes are a single
 * update call using SQLite's replace conflict mode. Reads build SQL text, walk the returned cursor
 * and close it before returning.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgicrm.beans.GrupoCliente;

import java.util.ArrayList;
import java.util.List;

public class DBGrupoClientes {

    // apaga todos os registros da tabela
    public static String APAGAR_TABELA_GRUPOS = "DELETE FROM GRUPOS_CLIENTES";

    public long gravarGrupo(GrupoCliente grupo)
    {

        ContentValues valores = new ContentValues();
        valores.put("COD_GRUP", grupo.getCOD_GRUP());
        valores.put("DESCRICAO", grupo.getDESCRICAO());

        // CONFLICT_REPLACE is SQLite's conflict algorithm that replaces a row clashing on a unique
        // or primary key; the result is whatever BancoDeDados.update returns.
        return BancoDeDados.update("GRUPOS_CLIENTES", null, valores, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<GrupoCliente> getGruposClientes()
    {
        List<GrupoCliente> lista = new ArrayList<GrupoCliente>();

        String sql = "SELECT * FROM GRUPOS_CLIENTES ORDER BY DESCRICAO";
        Cursor cursor = BancoDeDados.query(sql);

        if (cursor != null)
        {
            boolean continua = cursor.moveToFirst();
            // moveToFirst returns false on an empty result, so the loop is skipped and an empty
            // list comes back.
            while (continua)
            {
                GrupoCliente grupo = new GrupoCliente();
                grupo.setCOD_GRUP(cursor.getString(cursor.getColumnIndex("COD_GRUP")));
                grupo.setDESCRICAO(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
                lista.add(grupo);
                continua = cursor.moveToNext();
            }
        }

        cursor.close();

        return lista;
    }

    public GrupoCliente getGrupoCliente(String codGrupo)
    {
        // The bean is created up front, so when no row matches the caller gets an empty
        // GrupoCliente rather than null.
        GrupoCliente grupo = new GrupoCliente();

        // aspas simples duplicadas para nao quebrar o literal SQL
        String codEscapado = codGrupo == null ? null : codGrupo.replace("'", "''");
        // For code O'X the literal becomes 'O''X'; a null code is concatenated as the text null.
        // Only the first matching row is read.
        String sql = "SELECT * FROM GRUPOS_CLIENTES WHERE COD_GRUP LIKE '"+codEscapado+"'";
        Cursor cursor = BancoDeDados.query(sql);

        if (cursor != null && cursor.moveToFirst())
        {
            grupo.setCOD_GRUP(cursor.getString(cursor.getColumnIndex("COD_GRUP")));
            grupo.setDESCRICAO(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
        }

        cursor.close();

        return grupo;
    }
}
