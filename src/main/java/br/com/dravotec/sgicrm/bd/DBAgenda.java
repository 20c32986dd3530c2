/*
 * Reads and writes AGENDA rows through the BancoDeDados helpers. gravarAgenda turns an Agenda bean
 * into column values and hands them to BancoDeDados.update. getAgenda builds a filtered SELECT
 * joined to CLIENTES and maps each row back into an Agenda carrying a partly filled Cliente. Dates
 * pass through the f converters on the way in and on the way out.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgicrm.beans.Agenda;
import br.com.dravotec.sgicrm.beans.Cliente;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

public class DBAgenda {

    private String TAG = "DB_AGENDA";

    /**
     * Status values stored in STATUS. The active filter in getAgenda compares against the literal
     * 'PENDENTE', which matches PENDENTE.
     */
    public static final String PENDENTE  = "PENDENTE";
    public static final String CONCLUIDO = "CONCLUIDO";

    /**
     * Método para atualizar dados do agenda no banco de dados
     * @param m
     * @return
     */
    public long gravarAgenda(Agenda m){
        ContentValues valores = new ContentValues();
        // A non-positive id leaves ID_AGENDA out of the values, so the row is written without an
        // explicit key. A positive id targets that key.
        if (m.getId() > 0){
            valores.put("ID_AGENDA",m.getId());
        }
        valores.put("COD_CLI", m.getCliente().getCOD_CLI());
        // Upper-casing writes back into the caller's bean, so after the call m itself holds the
        // upper-case title. A null title stays null.
        if (m.getTitulo() != null) {
            m.setTitulo(m.getTitulo().toUpperCase());
        }
        valores.put("TITULO", m.getTitulo());
        valores.put("DATA",  f.converterDateEmStringFormatoBanco(m.getData()) );
        valores.put("HORA",  m.getHora());
        if (m.getMensagem() != null) {
            m.setMensagem(m.getMensagem().toUpperCase());
        }
        valores.put("MENSAGEM",m.getMensagem());
        valores.put("STATUS",  m.getStatus());

        // CONFLICT_REPLACE is passed as the conflict rule, and the long returned by
        // BancoDeDados.update is handed straight back.
        return BancoDeDados.update("AGENDA", null, valores, SQLiteDatabase.CONFLICT_REPLACE);
    }


    /**
     * Método para buscar todos os Agendas no banco de dados
     * @param filtro_data_ini
     * @param filtro_data_fim
     * @param filtrar_data
     * @return
     */
    public ArrayList<Agenda> getAgenda(int idAgenda, String filtro_data_ini, String filtro_data_fim , String filtrar_data, String filtrar_ativo) {
        String sql_filtro = "";
        // Every filter argument must be non-null, since isEmpty is called on each, and an empty
        // string switches that filter off. The range clause is added unless both bounds are empty.
        // Doubling each apostrophe keeps a quote inside a bound from ending the SQL literal. The
        // leading 1=1 lets every later clause begin with AND.
        if (filtro_data_fim.isEmpty() && filtro_data_ini.isEmpty())
            sql_filtro = " 1=1 ";
        else sql_filtro = " 1=1  AND AGD.DATA BETWEEN '" + String.valueOf(filtro_data_ini).replace("'", "''")
                + "' AND '" + filtro_data_fim.replace("'", "''") + "'";
        if (!filtrar_data.isEmpty())
            sql_filtro += " AND AGD.DATA = " + f.adicionarAspasSimples(filtrar_data);
        // Any non-empty value turns this on. Its content is ignored, and only PENDENTE rows pass.
        if (!filtrar_ativo.isEmpty())
            sql_filtro += " AND AGD.STATUS = 'PENDENTE'";
        // Example: idAgenda 5 with all strings empty gives the condition " 1=1  AND AGD.ID_AGENDA
        // = 5".
        if (idAgenda > 0)
            sql_filtro += " AND AGD.ID_AGENDA = " + idAgenda;
        // The LEFT OUTER JOIN keeps agenda rows whose COD_CLI has no matching client, and for
        // those rows the client columns come back null.
        String SQL = "SELECT AGD.*, CLI.* FROM AGENDA AGD    " +
                " LEFT OUTER JOIN CLIENTES CLI ON (AGD.COD_CLI = CLI.COD_CLI)   " +
                " WHERE " +sql_filtro +
                "   ORDER BY DATA ASC";


        Log.d(TAG,
                "CONSULTA DATA_AGENDA: " +SQL
        );

        ArrayList<Agenda> registros = new ArrayList<Agenda>();
        Cursor cursor = BancoDeDados.query(SQL);
        if (cursor != null){
            for ( boolean flag = cursor.moveToFirst(); flag; flag = cursor.moveToNext()){
                Agenda m = new Agenda();
                m.setId(cursor.getInt(cursor.getColumnIndex("ID_AGENDA")));
                m.setTitulo(cursor.getString(cursor.getColumnIndex("TITULO")));
                m.setData(f.converterStringEmDateSemHoraFormatoBanco(cursor.getString(cursor.getColumnIndex("DATA"))));
                m.setHora(cursor.getString(cursor.getColumnIndex("HORA")));
                m.setMensagem(cursor.getString(cursor.getColumnIndex("MENSAGEM")));
                m.setStatus(cursor.getString(cursor.getColumnIndex("STATUS")));
                // Cliente
                Cliente cliente = new Cliente();
                // Only the client's code and name are filled; the other Cliente fields keep their
                // defaults.
                cliente.setCOD_CLI(cursor.getString(cursor.getColumnIndex("COD_CLI")));
                cliente.setNOME_CLI(cursor.getString(cursor.getColumnIndex("NOME_CLI")));
                m.setCliente(cliente);
                // Adicionar registros no array
                registros.add(m);
            }
        }
        cursor.close();
        return registros;
    }

}
