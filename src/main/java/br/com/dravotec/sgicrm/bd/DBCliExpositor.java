/*
 * Manages CLI_EXPOSITOR rows, which pair a client code with an expositor id, a quantity and a
 * registration time. list and delete build the same optional filter on client and expositor. get
 * narrows list down to a single record, and gravar writes one record through BancoDeDados.update.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgicrm.beans.CliExpositor;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

public class DBCliExpositor
{

    public static long gravar(CliExpositor m)
    {
        ContentValues valores = new ContentValues();
        valores.put("ID_EXPOSITOR", m.getID_EXPOSITOR());
        valores.put("COD_CLI", m.getCOD_CLI());
        valores.put("QTD", m.getQTD());
        // DT_CADASTRO is written only when it is set; a null date leaves the column out of the
        // values.
        if (m.getDT_CADASTRO() != null) {
            valores.put("DT_CADASTRO", f.converterDateEmStringFormatoBanco(m.getDT_CADASTRO()));
        }
        return BancoDeDados.update("CLI_EXPOSITOR", null, valores, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static CliExpositor get(String cod_cli, int id_exp)
    {
        CliExpositor output = null;
        ArrayList<CliExpositor> lista = list(cod_cli, id_exp);
        // A record comes back only when exactly one row matches; otherwise null is returned. With
        // id_exp 0, this means the client must have a single expositor.
        if (lista.size() == 1)
        {
            return lista.get(0);
        }
        return output;
    }

    public static ArrayList<CliExpositor> list(String cod_cli, int id_exp)
    {
        ArrayList<CliExpositor> output = new ArrayList<CliExpositor>();
        String SQL = "";
        String sql_filtro = "";
        if ((cod_cli != null) && (!cod_cli.isEmpty()))
            sql_filtro = " 1=1  AND COD_CLI = '" + cod_cli.replace("'", "''") + "'";
        else
            sql_filtro = " 1=1 ";
        // An id of zero or below means no expositor filter. Example: cod_cli 12 and id_exp 3 give
        // " 1=1  AND COD_CLI = '12' AND ID_EXPOSITOR = 3".
        if (id_exp > 0)
            sql_filtro += " AND ID_EXPOSITOR = " + id_exp;
        SQL = "SELECT * FROM CLI_EXPOSITOR WHERE "+sql_filtro+" ORDER BY COD_CLI";

        Cursor cursor = BancoDeDados.query(SQL);
        if (cursor != null)
        {
            for ( boolean flag = cursor.moveToFirst(); flag; flag = cursor.moveToNext())
            {
                CliExpositor registro = new CliExpositor();
                registro.setID_EXPOSITOR(cursor.getInt(cursor.getColumnIndex("ID_EXPOSITOR")));
                registro.setCOD_CLI(cursor.getString(cursor.getColumnIndex("COD_CLI")));
                registro.setQTD(cursor.getDouble(cursor.getColumnIndex("QTD")));
                // DT_CADASTRO is read back with the converter that includes the time of day, and
                // QTD is read as a double.
                registro.setDT_CADASTRO(f.converterStringEmDateComHoraFormatoBanco(cursor.getString(cursor.getColumnIndex("DT_CADASTRO"))));
                // Adicionar o registro no Array
                output.add(registro);
            }
        }
        cursor.close();
        return output;
    }

    public static void delete(String cod_cli, int id_exp)
    {
        String sql_filtro = "";
        // With a null or empty cod_cli and an id_exp of zero or less, the condition is just " 1=1
        // ", which is true for every row of CLI_EXPOSITOR.
        if ((cod_cli != null) && (!cod_cli.isEmpty()))
            sql_filtro = " 1=1  AND COD_CLI = '" + cod_cli.replace("'", "''") + "'";
        else
            sql_filtro = " 1=1 ";
        if (id_exp > 0)
            sql_filtro += " AND ID_EXPOSITOR = " + id_exp;
        BancoDeDados.delete("CLI_EXPOSITOR", sql_filtro, null);
    }

}
