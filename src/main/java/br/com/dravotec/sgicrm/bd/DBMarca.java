/*
 * Reads and writes brand rows in the MARCAS table through BancoDeDados, mapping COD_MARCA and
 * DESCRICAO to and from a Marca bean. Each read builds SQL text, walks the cursor and closes it
 * before returning.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgicrm.beans.Marca;

import java.util.ArrayList;
import java.util.List;

public class DBMarca {

    // apaga todos os registros da tabela
    public static String APAGAR_TABELA_MARCAS = "DELETE FROM MARCAS";

    public long gravarMarca(Marca marca)
    {

        ContentValues valores = new ContentValues();
        valores.put("COD_MARCA", marca.getCOD_MARCA());
        valores.put("DESCRICAO", marca.getDESCRICAO());

        // Passes SQLite's CONFLICT_REPLACE algorithm; the return value is whatever
        // BancoDeDados.update gives back.
        return BancoDeDados.update("MARCAS", null, valores, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Marca> getMarcas()
    {
        List<Marca> lista = new ArrayList<>();

        // Sorted by description so the list comes out alphabetically; an empty table yields an
        // empty list.
        String sql = "SELECT * FROM MARCAS ORDER BY DESCRICAO";
        Cursor cursor = BancoDeDados.query(sql);

        if (cursor != null)
        {
            boolean continua = cursor.moveToFirst();
            while (continua)
            {
                Marca marca = new Marca();
                marca.setCOD_MARCA(cursor.getString(cursor.getColumnIndex("COD_MARCA")));
                marca.setDESCRICAO(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
                lista.add(marca);
                continua = cursor.moveToNext();
            }
        }

        cursor.close();

        return lista;
    }

    public Marca getMarca(String codMarca)
    {
        // Created before the query, so a code with no match returns an empty Marca, never null.
        Marca marca = new Marca();

        // aspas simples duplicadas para nao quebrar o literal SQL
        String codEscapado = codMarca == null ? null : codMarca.replace("'", "''");
        // Example: code A'B is sent as 'A''B'. Only the first matching row is copied into the
        // bean.
        String sql = "SELECT * FROM MARCAS WHERE COD_MARCA LIKE '"+codEscapado+"'";
        Cursor cursor = BancoDeDados.query(sql);

        if (cursor != null && cursor.moveToFirst())
        {
            marca.setCOD_MARCA(cursor.getString(cursor.getColumnIndex("COD_MARCA")));
            marca.setDESCRICAO(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
        }

        cursor.close();

        return marca;
    }
}
