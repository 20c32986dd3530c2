/*
 * Maintains the CIDADES table. getCidades lists every city sorted by name, getCidadeNome and
 * getCidadeCodigo look up one city by name or by code, and gravarCidade writes a city through
 * BancoDeDados.update. The two lookups create the Cidade before querying, so when nothing matches
 * they return an instance with no fields set.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgicrm.beans.Cidade;

import java.util.ArrayList;
import java.util.List;

public class DBCidade
{

    /**
     * SQL text that removes every row from CIDADES. It is not final, so any code can reassign it.
     */
    public static String APAGAR_TABELA_CIDADE = "DELETE FROM CIDADES";

    private String TAG = "DB_CIDADE";

    /**
     * Método para buscar todos as Cidades no banco de dados
     *
     * @return
     */
    public List<Cidade> getCidades()
    {
        String SQL = "SELECT * FROM CIDADES ORDER BY NOM_CID";

        List<Cidade> cidades = new ArrayList<Cidade>();
        Cursor cursor = BancoDeDados.query(SQL);
        if (cursor != null)
        {
            for (boolean flag = cursor.moveToFirst(); flag; flag = cursor.moveToNext())
            {
                Cidade m = new Cidade();
                m.setCOD_CID(cursor.getString(cursor.getColumnIndex("COD_CID")));
                m.setNOM_CID(cursor.getString(cursor.getColumnIndex("NOM_CID")));
                // Adicionar no array CIDADES
                cidades.add(m);
            }
        }
        cursor.close();
        return cidades;
    }

    /**
     * Método para busca cidade pelo nome
     *
     * @param nome_cid
     * @return
     */
    public Cidade getCidadeNome(String nome_cid)
    {
        // String.valueOf turns a null name into the text "null", and that text is then searched
        // for. Doubling apostrophes keeps a name such as A'B inside the quoted literal.
        String SQL = "SELECT * FROM CIDADES WHERE NOM_CID = '" + String.valueOf(nome_cid).replace("'", "''") + "'";

        Cidade m = new Cidade();
        Cursor cursor = BancoDeDados.query(SQL);
        // Only the first matching row is read; if several cities share the name, the rest are
        // ignored.
        if (cursor != null && cursor.moveToFirst())
        {
            m.setCOD_CID(cursor.getString(cursor.getColumnIndex("COD_CID")));
            m.setNOM_CID(cursor.getString(cursor.getColumnIndex("NOM_CID")));
        }
        cursor.close();
        return m;
    }

    /**
     * Método para busca cidade pelo código
     *
     * @param cod_cid
     * @return
     */
    public Cidade getCidadeCodigo(String cod_cid)
    {
        Cidade m = new Cidade();
        // A null code skips the query entirely and returns the empty Cidade.
        if (cod_cid != null)
        {
            String SQL = "SELECT * FROM CIDADES WHERE COD_CID = '" + cod_cid.replace("'", "''") + "'";
            Cursor cursor = BancoDeDados.query(SQL);
            if (cursor != null)
            {
                cursor.moveToFirst();
                // The getCount check guards the empty result, where moveToFirst fails and reading
                // columns would throw.
                if ((cursor.getCount() > 0) && (cod_cid != ""))
                {
                    m.setCOD_CID(cursor.getString(cursor.getColumnIndex("COD_CID")));
                    m.setNOM_CID(cursor.getString(cursor.getColumnIndex("NOM_CID")));
                }
            }
            cursor.close();
        }
        return m;
    }

    /**
     * Método para atualizar dados da Cidade no banco de dados
     *
     * @param m
     * @return
     */
    public long gravarCidade(Cidade m)
    {
        ContentValues valores = new ContentValues();
        valores.put("COD_CID", m.getCOD_CID());
        valores.put("NOM_CID", m.getNOM_CID());
        // CONFLICT_REPLACE is passed as the conflict rule when writing COD_CID and NOM_CID.
        return BancoDeDados.update("CIDADES", null, valores, SQLiteDatabase.CONFLICT_REPLACE);
    }


}
