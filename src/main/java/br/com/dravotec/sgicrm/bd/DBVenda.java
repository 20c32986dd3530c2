/*
 * Reads and writes sales headers in the local VENDA_CAB table through the static BancoDeDados
 * helpers, and maps each result row into a Venda bean. gravarVenda writes one header, and the list
 * queries build SQL by string concatenation, passing caller text through escaparAspas before it
 * enters a literal. Most queries are scoped to the company and seller held by Global, so Global
 * must have its company and user set before any call. Queries with a LIMIT also need its
 * configuration. Most list queries call carregarItens on each sale, while the day and month totals
 * sum line values from VENDA_ITN and may subtract header discounts. Deletions remove item rows
 * before their header.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgicrm.beans.Empresa;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Venda;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds no fields, so each call stands alone and depends only on its arguments, the Global
 * singleton and the database contents.
 */
public class DBVenda {

    // Doubles single quotes so the value can be placed inside a SQL string literal
    private static String escaparAspas(String valor) {
        // Text such as it's becomes it''s, which SQLite reads back as a single quote inside '...'.
        // A null input stays null and is concatenated into the SQL as the word null.
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Copies every persisted header field of the Venda into ContentValues and writes it as one
     * VENDA_CAB row. It returns the value BancoDeDados.update gives back.
     */
    public long gravarVenda(Venda venda) {

        long id = 0 ;

        ContentValues dados = new ContentValues();

        // ID_VENDA is set only for a positive id. A new sale with id 0 leaves the column out so
        // SQLite assigns the key, while an existing id lets the row be matched and replaced.
        if (venda.getID() > 0){
            dados.put("ID_VENDA", venda.getID());
        }
        dados.put("CODIGO", venda.getCODIGO());
        dados.put("DATA_PEDIDO", f.converterDateEmStringFormatoBanco(venda.getDATA_PEDIDO()));
        dados.put("DATA_CADASTRO", f.converterDateEmStringComHoraFormatoBanco(venda.getDATA_CADASTRO()));
        dados.put("COD_EMP", venda.getCOD_EMP());
        dados.put("ID_CHECKIN", venda.getID_CHECKIN());
        dados.put("PERC_FAT", venda.getPERC_FAT());
        dados.put("COD_CLI", venda.getCOD_CLI());
        dados.put("COD_FORM", venda.getCOD_FORM());
        dados.put("TIPO_FAT", venda.getTIPO_FAT());
        dados.put("COD_VEN", venda.getCOD_VEN());
        dados.put("COMPRADOR", venda.getCOMPRADOR());
        dados.put("DESCONTO_VALOR", venda.getDESCONTO_VALOR());
        dados.put("DESCONTO_PERCENTUAL", venda.getDESCONTO_PERCENTUAL());
        dados.put("DESCONTO_ME", venda.getDESCONTO_ME());
        dados.put("ACRE_TABELA", venda.getACRE_TABELA());
        dados.put("STATUS", venda.getSTATUS());
        dados.put("TABELA_PRECO", venda.getTABELA());
        dados.put("COD_VEN", venda.getCOD_VEN());
        dados.put("LATITUDE_INI",venda.getLatitudeIni());
        dados.put("LATITUDE_FIM", venda.getLatitudeFim());
        dados.put("LONGITUDE_INI",venda.getLongitudeIni());
        dados.put("LONGITUDE_FIM",venda.getLongitudeFim());

        dados.put("OBS", venda.getOBS());

        dados.put("ASSINATURA", venda.getAssinatura());
        dados.put("ENVIADO", venda.getENVIADO());

        // Passes SQLite's CONFLICT_REPLACE strategy, so a row that collides on a unique key is
        // deleted and written again rather than failing. This makes the same method serve both
        // insert and update.
        id = BancoDeDados.update("VENDA_CAB", null, dados, SQLiteDatabase.CONFLICT_REPLACE);

        // These log lines run after the write whatever its result, so they do not show whether the
        // row was stored.
        Log.d("LATITUDES","INI: " + venda.getLatitudeIni() + " FIM: " + venda.getLatitudeFim());
        Log.d("LONGITUDES","INI: " + venda.getLongitudeIni() + " FIM: " + venda.getLongitudeFim());
        Log.d("VENDA GRAVADA","COD: "+venda.getCODIGO()+ " CLIENTE: "+venda.getNOME_CLI());

        return id;

    }

    /**
     * Looks up the header with the given ID_VENDA, without any company or seller filter, and
     * returns a list that holds at most the matching rows. The list is empty when the id is
     * absent.
     */
    public ArrayList<Venda> getVenda(int idVenda){

        ArrayList<Venda> lista = new ArrayList<Venda>();

        // The idVenda is an int, so it is concatenated directly with no quoting or escaping
        // needed.
        String sql = "SELECT CAB.*, CLI.NOME_CLI"
                + "  FROM VENDA_CAB CAB"
                + "    LEFT OUTER JOIN CLIENTES CLI ON (CAB.COD_CLI = CLI.COD_CLI)"
                + "  WHERE ID_VENDA = " + idVenda;

        Cursor c = BancoDeDados.query(sql);

        if(c != null){
            // Standard cursor walk: moveToFirst is false on an empty result, so the body never
            // runs and the list stays empty.
            for (boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()) {
                Venda venda = new Venda();
                venda.setID(c.getInt(c.getColumnIndex("ID_VENDA")));
                venda.setCODIGO(c.getString(c.getColumnIndex("CODIGO")));
                venda.setDATA_CADASTRO(f.converterStringEmDateComHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_CADASTRO"))));
                venda.setDATA_PEDIDO(f.converterStringEmDateSemHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_PEDIDO"))));
                venda.setCOD_CLI(c.getString(c.getColumnIndex("COD_CLI")));
                venda.setCOD_FORM(c.getString(c.getColumnIndex("COD_FORM")));
                venda.setTIPO_FAT(c.getString(c.getColumnIndex("TIPO_FAT")));
                venda.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
                venda.setCOD_EMP(c.getInt(c.getColumnIndex("COD_EMP")));
                venda.setID_CHECKIN(c.getInt(c.getColumnIndex("ID_CHECKIN")));
                venda.setPERC_FAT(c.getInt(c.getColumnIndex("PERC_FAT")));
                venda.setCOMPRADOR(c.getString(c.getColumnIndex("COMPRADOR")));
                venda.setOBS(c.getString(c.getColumnIndex("OBS")));
                venda.setSTATUS(c.getString(c.getColumnIndex("STATUS")));
                venda.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
                venda.setTABELA(c.getInt(c.getColumnIndex("TABELA_PRECO")));
                venda.setDESCONTO_ME(c.getDouble(c.getColumnIndex("DESCONTO_ME")));
                venda.setACRE_TABELA(c.getDouble(c.getColumnIndex("ACRE_TABELA")));
                venda.setDESCONTO_PERCENTUAL(c.getDouble(c.getColumnIndex("DESCONTO_PERCENTUAL")));
                venda.setDESCONTO_VALOR(c.getDouble(c.getColumnIndex("DESCONTO_VALOR")));
                venda.setAssinatura(c.getString(c.getColumnIndex("ASSINATURA")));
                venda.setENVIADO(c.getInt(c.getColumnIndex("ENVIADO")));

                // Unlike the other list queries, this one does not copy NOME_CLI into the bean or
                // call carregarItens. Instead it loads the full client record through
                // DBCliente.getCliente using the COD_CLI just read, which costs one extra query
                // per row.
                DBCliente cliente = new DBCliente();
                venda.setCliente(cliente.getCliente(venda.getCOD_CLI()));

                lista.add(venda);
            }
        }

        c.close();

        return lista;

    }

    /**
     * Returns the current seller's sales in the current company whose client name contains the
     * given text, ordered by client name, with items loaded for each.
     */
    public ArrayList<Venda> getVendasNome(String nome){

        ArrayList<Venda> lista = new ArrayList<Venda>();

        // The LIKE condition runs on NOME_CLI from the joined table, so sales whose COD_CLI has no
        // CLIENTES row get a null name and are filtered out despite the LEFT OUTER JOIN. For
        // example, nome = "ab" matches any name containing ab anywhere.
        String sql = "SELECT CAB.*, CLI.NOME_CLI"
                + " FROM VENDA_CAB CAB"
                + "    LEFT OUTER JOIN CLIENTES CLI ON (CAB.COD_CLI = CLI.COD_CLI)"
                + "    WHERE NOME_CLI LIKE '%" + escaparAspas(nome) + "%' "
                + "    AND CAB.COD_EMP = " + Global.getGlobal().getEmpresa().getCOD_EMP()
                + "     AND CAB.COD_VEN = '" + Global.getGlobal().getUsuario().getCOD_FUNC() + "'"
                + "    ORDER BY NOME_CLI ASC";

        Cursor c = BancoDeDados.query(sql);

        if(c != null){
            for (boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()) {
                Venda venda = new Venda();
                venda.setID(c.getInt(c.getColumnIndex("ID_VENDA")));
                venda.setCODIGO(c.getString(c.getColumnIndex("CODIGO")));
                venda.setDATA_CADASTRO(f.converterStringEmDateComHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_CADASTRO"))));
                venda.setDATA_PEDIDO(f.converterStringEmDateSemHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_PEDIDO"))));
                venda.setCOD_CLI(c.getString(c.getColumnIndex("COD_CLI")));
                venda.setCOD_FORM(c.getString(c.getColumnIndex("COD_FORM")));
                venda.setTIPO_FAT(c.getString(c.getColumnIndex("TIPO_FAT")));
                venda.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
                venda.setCOD_EMP(c.getInt(c.getColumnIndex("COD_EMP")));

                venda.setID_CHECKIN(c.getInt(c.getColumnIndex("ID_CHECKIN")));
                venda.setPERC_FAT(c.getInt(c.getColumnIndex("PERC_FAT")));
                venda.setCOMPRADOR(c.getString(c.getColumnIndex("COMPRADOR")));
                venda.setOBS(c.getString(c.getColumnIndex("OBS")));
                venda.setNOME_CLI(c.getString(c.getColumnIndex("NOME_CLI")));
                venda.setSTATUS(c.getString(c.getColumnIndex("STATUS")));
                venda.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
                venda.setTABELA(c.getInt(c.getColumnIndex("TABELA_PRECO")));
                venda.setDESCONTO_ME(c.getDouble(c.getColumnIndex("DESCONTO_ME")));
                venda.setACRE_TABELA(c.getDouble(c.getColumnIndex("ACRE_TABELA")));
                venda.setDESCONTO_PERCENTUAL(c.getDouble(c.getColumnIndex("DESCONTO_PERCENTUAL")));
                venda.setDESCONTO_VALOR(c.getDouble(c.getColumnIndex("DESCONTO_VALOR")));
                venda.setAssinatura(c.getString(c.getColumnIndex("ASSINATURA")));
                venda.setENVIADO(c.getInt(c.getColumnIndex("ENVIADO")));

                // carregarItens is called once per sale, so a result of n headers causes n item
                // loads after the cursor row is mapped.
                venda.carregarItens();
                lista.add(venda);
            }
        }

        c.close();

        return lista;

    }

    /**
     * Returns the current seller's sales whose DATA_PEDIDO lies within the two strings, inclusive
     * at both ends, oldest first. It has no row limit.
     */
    public ArrayList<Venda> getVendasData(String dataInicio, String dataFim){

        ArrayList<Venda> lista = new ArrayList<Venda>();

        // BETWEEN compares the stored DATA_PEDIDO text against the caller's strings, so the
        // arguments must be in the same text form the column holds for the range to be correct.
        String sql = "SELECT CAB.*, CLI.NOME_CLI"
                + " FROM VENDA_CAB CAB"
                + "    LEFT OUTER JOIN CLIENTES CLI ON (CAB.COD_CLI = CLI.COD_CLI)"
                + "    WHERE DATA_PEDIDO BETWEEN '" + escaparAspas(dataInicio) +"' AND '" + escaparAspas(dataFim) + "'"
                + "     AND CAB.COD_EMP = " + Global.getGlobal().getEmpresa().getCOD_EMP()
                + "     AND CAB.COD_VEN = '" + Global.getGlobal().getUsuario().getCOD_FUNC() + "'"
                + "    ORDER BY DATA_PEDIDO ASC";

        Log.d("CONSULTA DATAVENDA", sql);


        Cursor c = BancoDeDados.query(sql);

        if(c != null){
            for (boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()) {
                Venda venda = new Venda();
                venda.setID(c.getInt(c.getColumnIndex("ID_VENDA")));
                venda.setCODIGO(c.getString(c.getColumnIndex("CODIGO")));
                venda.setDATA_CADASTRO(f.converterStringEmDateComHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_CADASTRO"))));
                venda.setDATA_PEDIDO(f.converterStringEmDateSemHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_PEDIDO"))));
                venda.setCOD_CLI(c.getString(c.getColumnIndex("COD_CLI")));
                venda.setCOD_FORM(c.getString(c.getColumnIndex("COD_FORM")));
                venda.setTIPO_FAT(c.getString(c.getColumnIndex("TIPO_FAT")));
                venda.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
                venda.setCOD_EMP(c.getInt(c.getColumnIndex("COD_EMP")));

                venda.setID_CHECKIN(c.getInt(c.getColumnIndex("ID_CHECKIN")));
                venda.setPERC_FAT(c.getInt(c.getColumnIndex("PERC_FAT")));
                venda.setCOMPRADOR(c.getString(c.getColumnIndex("COMPRADOR")));
                venda.setOBS(c.getString(c.getColumnIndex("OBS")));
                venda.setNOME_CLI(c.getString(c.getColumnIndex("NOME_CLI")));
                venda.setSTATUS(c.getString(c.getColumnIndex("STATUS")));
                venda.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
                venda.setTABELA(c.getInt(c.getColumnIndex("TABELA_PRECO")));
                venda.setDESCONTO_ME(c.getDouble(c.getColumnIndex("DESCONTO_ME")));
                venda.setACRE_TABELA(c.getDouble(c.getColumnIndex("ACRE_TABELA")));
                venda.setDESCONTO_PERCENTUAL(c.getDouble(c.getColumnIndex("DESCONTO_PERCENTUAL")));
                venda.setDESCONTO_VALOR(c.getDouble(c.getColumnIndex("DESCONTO_VALOR")));
                venda.setAssinatura(c.getString(c.getColumnIndex("ASSINATURA")));
                venda.setENVIADO(c.getInt(c.getColumnIndex("ENVIADO")));

                venda.carregarItens();

                lista.add(venda);

            }

        }

        c.close();

        return lista;

    }

    /**
     * Returns up to NR_REGISTROS sales of the current seller whose STATUS contains the given text,
     * ordered by status.
     */
    public ArrayList<Venda> getVendasSituacao(String situacao){

        // The configured row limit is read as a String and placed after LIMIT unchanged, so it
        // must hold a number SQLite accepts.
        String nr_REGISTROS = Global.getGlobal().getConfiguracao().getNR_REGISTROS();

        ArrayList<Venda> lista = new ArrayList<Venda>();

        // A substring match, so an empty situacao matches every row with a non-null STATUS, and a
        // short fragment can match more than one status value.
        String sql = "SELECT CAB.*, CLI.NOME_CLI"
                + " FROM VENDA_CAB CAB"
                + "    LEFT OUTER JOIN CLIENTES CLI ON (CAB.COD_CLI = CLI.COD_CLI)"
                + "    WHERE STATUS LIKE '%" + escaparAspas(situacao) +"%'"
                + "     AND CAB.COD_EMP = " + Global.getGlobal().getEmpresa().getCOD_EMP()
                + "     AND CAB.COD_VEN = '" + Global.getGlobal().getUsuario().getCOD_FUNC() + "'"
                + "    ORDER BY STATUS ASC"
                + "   LIMIT " + nr_REGISTROS;

        Log.d("CONSULTA SITUACAO", sql);

        Cursor c = BancoDeDados.query(sql);

        if(c != null){
            for (boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()) {
                Venda venda = new Venda();
                venda.setID(c.getInt(c.getColumnIndex("ID_VENDA")));
                venda.setCODIGO(c.getString(c.getColumnIndex("CODIGO")));
                venda.setDATA_CADASTRO(f.converterStringEmDateComHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_CADASTRO"))));
                venda.setDATA_PEDIDO(f.converterStringEmDateSemHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_PEDIDO"))));
                venda.setCOD_CLI(c.getString(c.getColumnIndex("COD_CLI")));
                venda.setCOD_FORM(c.getString(c.getColumnIndex("COD_FORM")));
                venda.setTIPO_FAT(c.getString(c.getColumnIndex("TIPO_FAT")));
                venda.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
                venda.setCOD_EMP(c.getInt(c.getColumnIndex("COD_EMP")));

                venda.setID_CHECKIN(c.getInt(c.getColumnIndex("ID_CHECKIN")));
                venda.setPERC_FAT(c.getInt(c.getColumnIndex("PERC_FAT")));
                venda.setCOMPRADOR(c.getString(c.getColumnIndex("COMPRADOR")));
                venda.setOBS(c.getString(c.getColumnIndex("OBS")));
                venda.setNOME_CLI(c.getString(c.getColumnIndex("NOME_CLI")));
                venda.setSTATUS(c.getString(c.getColumnIndex("STATUS")));
                venda.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
                venda.setTABELA(c.getInt(c.getColumnIndex("TABELA_PRECO")));
                venda.setAssinatura(c.getString(c.getColumnIndex("ASSINATURA")));
                venda.setDESCONTO_ME(c.getDouble(c.getColumnIndex("DESCONTO_ME")));
                venda.setACRE_TABELA(c.getDouble(c.getColumnIndex("ACRE_TABELA")));
                venda.setDESCONTO_PERCENTUAL(c.getDouble(c.getColumnIndex("DESCONTO_PERCENTUAL")));
                venda.setDESCONTO_VALOR(c.getDouble(c.getColumnIndex("DESCONTO_VALOR")));
                venda.setENVIADO(c.getInt(c.getColumnIndex("ENVIADO")));

                venda.carregarItens();
                lista.add(venda);
            }
        }

        c.close();

        return lista;

    }

    /**
     * Filters by the payment type's description rather than its code, by joining TIPOS_PAGAMENTO
     * on TIPO_FAT. It returns up to NR_REGISTROS of the current seller's sales, ordered by status.
     */
    public ArrayList<Venda> getVendasPorTipoPagamento(String tipoPagamento){

        String nr_REGISTROS = Global.getGlobal().getConfiguracao().getNR_REGISTROS();

        ArrayList<Venda> lista = new ArrayList<Venda>();

        // When a sale's TIPO_FAT has no row in TIPOS_PAGAMENTO, DESCRICAO is null and the LIKE
        // test drops that sale.
        String sql = "SELECT CAB.*, CLI.NOME_CLI"
                + " FROM VENDA_CAB CAB"
                + "    LEFT OUTER JOIN CLIENTES CLI ON (CAB.COD_CLI = CLI.COD_CLI)"
                + "    LEFT OUTER JOIN TIPOS_PAGAMENTO PAG ON (CAB.TIPO_FAT = PAG.TIPO_FAT)"
                + "   WHERE DESCRICAO LIKE '%" + escaparAspas(tipoPagamento) +"%'"
                + "     AND CAB.COD_EMP = " + Global.getGlobal().getEmpresa().getCOD_EMP()
                + "     AND CAB.COD_VEN = '" + Global.getGlobal().getUsuario().getCOD_FUNC() + "'"
                + "    ORDER BY STATUS ASC"
                + "   LIMIT " + nr_REGISTROS;

        Log.d("CONSULTA TIPO PAGAMENTO", sql);

        Cursor c = BancoDeDados.query(sql);

        if(c != null){
            for (boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()) {
                Venda venda = new Venda();
                venda.setID(c.getInt(c.getColumnIndex("ID_VENDA")));
                venda.setCODIGO(c.getString(c.getColumnIndex("CODIGO")));
                venda.setDATA_CADASTRO(f.converterStringEmDateComHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_CADASTRO"))));
                venda.setDATA_PEDIDO(f.converterStringEmDateSemHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_PEDIDO"))));
                venda.setCOD_CLI(c.getString(c.getColumnIndex("COD_CLI")));
                venda.setCOD_FORM(c.getString(c.getColumnIndex("COD_FORM")));
                venda.setTIPO_FAT(c.getString(c.getColumnIndex("TIPO_FAT")));
                venda.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
                venda.setCOD_EMP(c.getInt(c.getColumnIndex("COD_EMP")));

                venda.setID_CHECKIN(c.getInt(c.getColumnIndex("ID_CHECKIN")));
                venda.setPERC_FAT(c.getInt(c.getColumnIndex("PERC_FAT")));
                venda.setCOMPRADOR(c.getString(c.getColumnIndex("COMPRADOR")));
                venda.setOBS(c.getString(c.getColumnIndex("OBS")));
                venda.setNOME_CLI(c.getString(c.getColumnIndex("NOME_CLI")));
                venda.setSTATUS(c.getString(c.getColumnIndex("STATUS")));
                venda.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
                venda.setTABELA(c.getInt(c.getColumnIndex("TABELA_PRECO")));
                venda.setAssinatura(c.getString(c.getColumnIndex("ASSINATURA")));
                venda.setDESCONTO_ME(c.getDouble(c.getColumnIndex("DESCONTO_ME")));
                venda.setACRE_TABELA(c.getDouble(c.getColumnIndex("ACRE_TABELA")));
                venda.setDESCONTO_PERCENTUAL(c.getDouble(c.getColumnIndex("DESCONTO_PERCENTUAL")));
                venda.setDESCONTO_VALOR(c.getDouble(c.getColumnIndex("DESCONTO_VALOR")));
                venda.setENVIADO(c.getInt(c.getColumnIndex("ENVIADO")));

                venda.carregarItens();
                lista.add(venda);
            }
        }

        c.close();

        return lista;

    }


    /**
     * Returns up to NR_REGISTROS sales of the current company for a client code, excluding
     * PENDENTE ones. There is no seller condition, so sales from every seller are included.
     */
    public ArrayList<Venda> getVendasCliente(String cliente){

        String nr_REGISTROS = Global.getGlobal().getConfiguracao().getNR_REGISTROS();

        ArrayList<Venda> lista = new ArrayList<Venda>();

        // COD_CLI is matched with LIKE '%...%', so a code of 12 also matches 112 or 1200. Pass a
        // full code only when such partial hits are acceptable.
        String sql = "SELECT CAB.*, CLI.NOME_CLI"
                + " FROM VENDA_CAB CAB"
                + "    LEFT OUTER JOIN CLIENTES CLI ON (CAB.COD_CLI = CLI.COD_CLI)"
                + "    WHERE  CAB.COD_CLI  LIKE '%" + escaparAspas(cliente) +"%'"
                + "     AND CAB.COD_EMP = " + Global.getGlobal().getEmpresa().getCOD_EMP()
                + "     AND STATUS <> 'PENDENTE'"
                + "   ORDER BY STATUS ASC"
                + "   LIMIT " + nr_REGISTROS;

        Log.d("CONSULTA CLIENTE", sql);

        Cursor c = BancoDeDados.query(sql);

        if(c != null){
            for (boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()) {
                Venda venda = new Venda();
                venda.setID(c.getInt(c.getColumnIndex("ID_VENDA")));
                venda.setCODIGO(c.getString(c.getColumnIndex("CODIGO")));
                venda.setDATA_CADASTRO(f.converterStringEmDateComHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_CADASTRO"))));
                venda.setDATA_PEDIDO(f.converterStringEmDateSemHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_PEDIDO"))));
                venda.setCOD_CLI(c.getString(c.getColumnIndex("COD_CLI")));
                venda.setCOD_FORM(c.getString(c.getColumnIndex("COD_FORM")));
                venda.setTIPO_FAT(c.getString(c.getColumnIndex("TIPO_FAT")));
                venda.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
                venda.setCOD_EMP(c.getInt(c.getColumnIndex("COD_EMP")));

                venda.setID_CHECKIN(c.getInt(c.getColumnIndex("ID_CHECKIN")));
                venda.setPERC_FAT(c.getInt(c.getColumnIndex("PERC_FAT")));
                venda.setCOMPRADOR(c.getString(c.getColumnIndex("COMPRADOR")));
                venda.setOBS(c.getString(c.getColumnIndex("OBS")));
                venda.setNOME_CLI(c.getString(c.getColumnIndex("NOME_CLI")));
                venda.setSTATUS(c.getString(c.getColumnIndex("STATUS")));
                venda.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
                venda.setTABELA(c.getInt(c.getColumnIndex("TABELA_PRECO")));
                venda.setAssinatura(c.getString(c.getColumnIndex("ASSINATURA")));
                venda.setDESCONTO_ME(c.getDouble(c.getColumnIndex("DESCONTO_ME")));
                venda.setACRE_TABELA(c.getDouble(c.getColumnIndex("ACRE_TABELA")));
                venda.setDESCONTO_PERCENTUAL(c.getDouble(c.getColumnIndex("DESCONTO_PERCENTUAL")));
                venda.setDESCONTO_VALOR(c.getDouble(c.getColumnIndex("DESCONTO_VALOR")));
                venda.setENVIADO(c.getInt(c.getColumnIndex("ENVIADO")));

                venda.carregarItens();
                lista.add(venda);
            }
        }
        c.close();

        return lista;

    }

    /**
     * Returns the current seller's sales in a date range that count toward billing, with no row
     * limit. It uses the same status and TIPO_FAT exclusions as getVendasMes and getVendasDia, so
     * the listed sales line up with those totals.
     */
    public ArrayList<Venda> getVendasPorDataFaturado(String dataInicio, String dataFim){

        Global.getGlobal().getConfiguracao().getNR_REGISTROS();

        ArrayList<Venda> lista = new ArrayList<Venda>();

        // Rows with status PENDENTE or REJEITADO and rows whose TIPO_FAT is BON, TRO or COM are
        // left out.
        String sql = "SELECT CAB.*, CLI.NOME_CLI"
                + " FROM VENDA_CAB CAB"
                + "    LEFT OUTER JOIN CLIENTES CLI ON (CAB.COD_CLI = CLI.COD_CLI)"
                + "    WHERE STATUS NOT IN ('PENDENTE','REJEITADO')"
                + "    AND DATA_PEDIDO BETWEEN '" + escaparAspas(dataInicio) +"' AND '" + escaparAspas(dataFim) + "'"
                + "     AND CAB.COD_EMP = " + Global.getGlobal().getEmpresa().getCOD_EMP()
                + "     AND CAB.COD_VEN = '" + Global.getGlobal().getUsuario().getCOD_FUNC() + "'"
                + "      AND CAB.TIPO_FAT NOT IN ('BON','TRO','COM')"
                + "    ORDER BY DATA_PEDIDO ASC";

        Log.d("CONSULTA DATAVENDA", sql);


        Cursor c = BancoDeDados.query(sql);

        if(c != null){
            for (boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()) {
                Venda venda = new Venda();
                venda.setID(c.getInt(c.getColumnIndex("ID_VENDA")));
                venda.setCODIGO(c.getString(c.getColumnIndex("CODIGO")));
                venda.setDATA_CADASTRO(f.converterStringEmDateComHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_CADASTRO"))));
                venda.setDATA_PEDIDO(f.converterStringEmDateSemHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_PEDIDO"))));
                venda.setCOD_CLI(c.getString(c.getColumnIndex("COD_CLI")));
                venda.setCOD_FORM(c.getString(c.getColumnIndex("COD_FORM")));
                venda.setTIPO_FAT(c.getString(c.getColumnIndex("TIPO_FAT")));
                venda.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
                venda.setCOD_EMP(c.getInt(c.getColumnIndex("COD_EMP")));

                venda.setID_CHECKIN(c.getInt(c.getColumnIndex("ID_CHECKIN")));
                venda.setPERC_FAT(c.getInt(c.getColumnIndex("PERC_FAT")));
                venda.setCOMPRADOR(c.getString(c.getColumnIndex("COMPRADOR")));
                venda.setOBS(c.getString(c.getColumnIndex("OBS")));
                venda.setNOME_CLI(c.getString(c.getColumnIndex("NOME_CLI")));
                venda.setSTATUS(c.getString(c.getColumnIndex("STATUS")));
                venda.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
                venda.setTABELA(c.getInt(c.getColumnIndex("TABELA_PRECO")));
                venda.setAssinatura(c.getString(c.getColumnIndex("ASSINATURA")));
                venda.setDESCONTO_ME(c.getDouble(c.getColumnIndex("DESCONTO_ME")));
                venda.setACRE_TABELA(c.getDouble(c.getColumnIndex("ACRE_TABELA")));
                venda.setDESCONTO_PERCENTUAL(c.getDouble(c.getColumnIndex("DESCONTO_PERCENTUAL")));
                venda.setDESCONTO_VALOR(c.getDouble(c.getColumnIndex("DESCONTO_VALOR")));
                venda.setENVIADO(c.getInt(c.getColumnIndex("ENVIADO")));

                venda.carregarItens();

                lista.add(venda);

            }

        }

        c.close();

        return lista;

    }

    /**
     * Returns up to NR_REGISTROS of the current seller's sales with status exactly LIBERADO,
     * oldest order date first, with items loaded for each.
     */
    public ArrayList<Venda> getVendasLiberadas(){

        String nr_REGISTROS = Global.getGlobal().getConfiguracao().getNR_REGISTROS();

        ArrayList<Venda> lista = new ArrayList<Venda>();

        // An equality test, unlike the LIKE used in getVendasSituacao, so only the exact text
        // LIBERADO matches.
        String sql = "SELECT CAB.*, CLI.NOME_CLI"
                + " FROM VENDA_CAB CAB"
                + "    LEFT OUTER JOIN CLIENTES CLI ON (CAB.COD_CLI = CLI.COD_CLI)"
                + "    WHERE STATUS = 'LIBERADO' "
                + "    AND CAB.COD_EMP = " + Global.getGlobal().getEmpresa().getCOD_EMP()
                + "     AND CAB.COD_VEN = '" + Global.getGlobal().getUsuario().getCOD_FUNC() + "'"
                + "    ORDER BY DATA_PEDIDO ASC"
                + "   LIMIT " + nr_REGISTROS;

        Log.d("CONSULTA DATAVENDA", sql);


        Cursor c = BancoDeDados.query(sql);

        if(c != null){
            for (boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()) {
                Venda venda = new Venda();
                venda.setID(c.getInt(c.getColumnIndex("ID_VENDA")));
                venda.setCODIGO(c.getString(c.getColumnIndex("CODIGO")));
                venda.setDATA_CADASTRO(f.converterStringEmDateComHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_CADASTRO"))));
                venda.setDATA_PEDIDO(f.converterStringEmDateSemHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_PEDIDO"))));
                venda.setCOD_CLI(c.getString(c.getColumnIndex("COD_CLI")));
                venda.setCOD_FORM(c.getString(c.getColumnIndex("COD_FORM")));
                venda.setTIPO_FAT(c.getString(c.getColumnIndex("TIPO_FAT")));
                venda.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
                venda.setCOD_EMP(c.getInt(c.getColumnIndex("COD_EMP")));

                venda.setID_CHECKIN(c.getInt(c.getColumnIndex("ID_CHECKIN")));
                venda.setPERC_FAT(c.getInt(c.getColumnIndex("PERC_FAT")));
                venda.setCOMPRADOR(c.getString(c.getColumnIndex("COMPRADOR")));
                venda.setOBS(c.getString(c.getColumnIndex("OBS")));
                venda.setNOME_CLI(c.getString(c.getColumnIndex("NOME_CLI")));
                venda.setSTATUS(c.getString(c.getColumnIndex("STATUS")));
                venda.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
                venda.setTABELA(c.getInt(c.getColumnIndex("TABELA_PRECO")));
                venda.setAssinatura(c.getString(c.getColumnIndex("ASSINATURA")));
                venda.setDESCONTO_ME(c.getDouble(c.getColumnIndex("DESCONTO_ME")));
                venda.setACRE_TABELA(c.getDouble(c.getColumnIndex("ACRE_TABELA")));
                venda.setDESCONTO_PERCENTUAL(c.getDouble(c.getColumnIndex("DESCONTO_PERCENTUAL")));
                venda.setDESCONTO_VALOR(c.getDouble(c.getColumnIndex("DESCONTO_VALOR")));
                venda.setENVIADO(c.getInt(c.getColumnIndex("ENVIADO")));

                venda.carregarItens();

                lista.add(venda);
            }
        }

        return lista;

    }

    /**
     * Computes the current seller's sales total for the calendar month of the device clock. It
     * first sums item values, then optionally subtracts header discounts.
     */
    public double getVendasMes(){

        double vendaTotal = 0.00;

        String dataInicio;
        String mes = new String();
        String dataFim;

        Calendar hoje = Calendar.getInstance();

        // getActualMaximum gives the real last day of the current month, from 28 to 31, so it
        // always has two digits and needs no padding.
        int fimDia = hoje.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, hence the +1, and months below 10 get a leading zero. For
        // example, March gives index 2, so mes becomes "03".
        if ((hoje.get(Calendar.MONTH) + 1) < 10){
            mes = mes + "0" + (hoje.get(Calendar.MONTH)+1);
        }else{
            mes = "" + (hoje.get(Calendar.MONTH) + 1);
        }
        int ano = hoje.get(Calendar.YEAR);

        // For March the range runs from year-03-01 to year-03-31 in the year-month-day text used
        // by the BETWEEN conditions.
        dataInicio = (ano + "-" + mes + "-" + "01");
        dataFim = (ano + "-" + mes + "-" + fimDia);

        // Each item contributes QTD * PRECO - DESC_VALOR. For example, QTD 2, PRECO 10.0 and
        // DESC_VALOR 1.5 give 18.5. The LEFT JOIN means a header with no items adds a null, which
        // SUM skips.
        Cursor c = BancoDeDados.query("SELECT SUM(ITENS.QTD * ITENS.PRECO - ITENS.DESC_VALOR) AS TOTAL"
                                    + " FROM VENDA_CAB CAB"
                                    + "    LEFT OUTER JOIN VENDA_ITN ITENS ON (CAB.ID_VENDA = ITENS.ID_VENDA)"
                                    + "    WHERE DATA_PEDIDO  "
                                    + " BETWEEN  '" + dataInicio + "' AND '" + dataFim + "'"
                                    + "    AND STATUS NOT IN ('PENDENTE','REJEITADO') "
                                    + "    AND CAB.TIPO_FAT NOT IN ('BON','TRO','COM') "
                                    + "    AND CAB.COD_VEN = '" + Global.getGlobal().getUsuario().getCOD_FUNC() + "'"
                                    + "     AND CAB.COD_EMP = " + Global.getGlobal().getEmpresa().getCOD_EMP()
                                    );

        // An aggregate without GROUP BY yields one row, so the loop assigns the total once.
        if(c != null){
            for (boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()) {
                vendaTotal = c.getDouble(c.getColumnIndex("TOTAL"));
            }
        }

        // Only when one of these three Empresa flags is true are the header-level discounts
        // DESCONTO_ME and DESCONTO_VALOR also deducted. Otherwise the item sum is returned as is.
        if (Empresa.isUNIDOS_VELA() || Empresa.isEDIMOTOS() || Empresa.isJOLBRINK()){

            // This second query has no item join, so each header's discounts are counted once
            // however many items it has.
            Cursor cdesc = BancoDeDados.query("SELECT SUM(DESCONTO_ME + DESCONTO_VALOR ) AS DESCONTO_ME"
                    + "    FROM VENDA_CAB CAB"
                    + "    WHERE DATA_PEDIDO  "
                    + " BETWEEN  '" + dataInicio + "' AND '" + dataFim + "'"
                    + "    AND STATUS NOT IN ('PENDENTE','REJEITADO') "
                    + "     AND CAB.TIPO_FAT NOT IN ('BON','TRO','COM') "
                    + "     AND CAB.COD_VEN = '" + Global.getGlobal().getUsuario().getCOD_FUNC() + "'"
                    + "     AND CAB.COD_EMP = " + Global.getGlobal().getEmpresa().getCOD_EMP()
            );

            double descMe = 0.00;
            if(cdesc != null){
                for (boolean hasItem = cdesc.moveToFirst(); hasItem; hasItem = cdesc.moveToNext()) {
                    descMe = cdesc.getDouble(cdesc.getColumnIndex("DESCONTO_ME"));
                }
            }

            // Continuing the example, header discounts of 2.0 and 3.0 bring 18.5 down to 13.5.
            vendaTotal = vendaTotal - descMe;
        }

        return vendaTotal;

    }

    /**
     * Shortcut for today's total of the logged-in seller across all clients, where the empty
     * client code turns off the client filter.
     */
    public double getVendasDia(){

        return getVendasDia(new Date(), Global.getGlobal().getUsuario().getCOD_FUNC(), "");

    }

    /**
     * Sums today's-style billed value for one date and one seller, optionally for one client. It
     * applies the same exclusions and the same optional discount deduction as getVendasMes, but
     * compares DATA_PEDIDO for equality instead of a range.
     */
    public double getVendasDia(Date data, String cod_ven, String cod_cli){

        // An empty cod_cli adds no client condition, while a non-empty one restricts the sum to
        // that exact client. A null cod_cli throws on isEmpty.
        String clienteFiltro = "";
        if (!cod_cli.isEmpty()) {
            clienteFiltro = " AND CAB.COD_CLI='" + escaparAspas(cod_cli) + "' ";
        }

        double vendaTotal = 0.00;
        // The Date is turned into the same text form that gravarVenda stores in DATA_PEDIDO, so
        // the equality test can match.
        String dataAtual = f.converterDateEmStringFormatoBanco(data);

        // The same item formula as the monthly total, so a day with one item of QTD 3, PRECO 5.0
        // and DESC_VALOR 0 sums to 15.0.
        Cursor c = BancoDeDados.query("SELECT SUM(ITENS.QTD * ITENS.PRECO - ITENS.DESC_VALOR) AS TOTAL"
                + "  FROM VENDA_CAB CAB"
                + "    LEFT OUTER JOIN VENDA_ITN ITENS ON (CAB.ID_VENDA = ITENS.ID_VENDA)"
                + "    WHERE DATA_PEDIDO  "
                + " =  '" + dataAtual + "' "
                + "    AND CAB.COD_EMP = " + Global.getGlobal().getEmpresa().getCOD_EMP()
                + "     AND CAB.COD_VEN = '" + escaparAspas(cod_ven) + "'"
                + "      AND CAB.TIPO_FAT NOT IN ('BON','TRO','COM') "
                + "     AND STATUS NOT IN ('PENDENTE','REJEITADO') "
                + clienteFiltro
        );

        if(c != null){
            for (boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()) {
                vendaTotal = c.getDouble(c.getColumnIndex("TOTAL"));
            }
        }

        // The cursor variable c is reused for the discount query, so the close below applies to
        // this cursor when the branch runs.
        if (Empresa.isUNIDOS_VELA() || Empresa.isEDIMOTOS() || Empresa.isJOLBRINK()){

            c = BancoDeDados.query("SELECT SUM(DESCONTO_ME + DESCONTO_VALOR) AS DESCONTO_ME"
                    + "  FROM VENDA_CAB CAB"
                    + "    WHERE DATA_PEDIDO  "
                    + " =  '" + dataAtual + "' "
                    + "    AND CAB.COD_EMP = " + Global.getGlobal().getEmpresa().getCOD_EMP()
                    + "     AND CAB.COD_VEN = '" + escaparAspas(cod_ven) + "'"
                    + "      AND CAB.TIPO_FAT NOT IN ('BON','TRO','COM') "
                    + "     AND STATUS NOT IN ('PENDENTE','REJEITADO') "
                    + clienteFiltro
            );
            double descMe = 0.00;
            if(c != null){
                for (boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()) {
                    descMe = c.getDouble(c.getColumnIndex("DESCONTO_ME"));
                }
            }
            // Header discounts are subtracted from the item sum. A day whose only sale has
            // discounts of 1.0 and 0.5 brings 15.0 down to 13.5.
            vendaTotal = vendaTotal - descMe;
        }

        c.close();


        return vendaTotal;

    }

    /**
     * Deletes the header row with the sale's ID_VENDA and returns true when at least one row was
     * removed. Item rows in VENDA_ITN are not touched here.
     */
    public boolean apagarVenda(Venda venda){

        // The long row count from BancoDeDados.delete is narrowed to int before the test.
        int retorno = (int) BancoDeDados.delete("VENDA_CAB", "ID_VENDA = " + venda.getID(), null);

        if (retorno > 0) {
            return true;
        } else return false;

    }

    /**
     * Moves every sale of client valorAtual to client valorNovo by rewriting COD_CLI in VENDA_CAB.
     * It returns true if at least one row changed.
     */
    public boolean updateVenda(String valorNovo, String valorAtual){

        String tabela = "VENDA_CAB";
        String campo = "COD_CLI";
        // Only the old code is placed in the WHERE text, so only it needs escaping. The new code
        // travels in ContentValues.
        String where = campo + " = '" + escaparAspas(valorAtual) + "'";

        ContentValues dados = new ContentValues();
        dados.put(campo, valorNovo);
        int retorno = (int) BancoDeDados.update(tabela, dados, where);

        if (retorno > 0) {
            return true;
        } else return false;

    }

    /**
     * Builds a search over the current seller's sales from optional filters. An empty string turns
     * off that filter, a null one throws on isEmpty. The result is newest order date first and
     * limited to NR_REGISTROS rows, with items loaded.
     */
    public ArrayList<Venda> getVendas(String[] nomes, String dataInicio, String dataFim, String status, String descricao) {

        Log.d("nome", nomes.toString());

        // Starting from 1=1 lets every later condition be appended with a leading AND, whether or
        // not any earlier one was added.
        String filtro = " 1=1 ";
        // Each non-empty term adds its own AND group, so all terms must appear. For example,
        // ["loja", "centro"] keeps a sale only if loja and centro each occur in the client's name
        // or trade name, not necessarily the same one.
        if (nomes.length > 0) {
            for (int i = 0; i < nomes.length; i++) {
                if (i == 0) {
                    if (!nomes[i].isEmpty()) {
                        filtro = filtro + " AND ( NOME_CLI LIKE '%" + escaparAspas(nomes[i]) + "%' OR FANT_CLI LIKE '%" + escaparAspas(nomes[i]) + "%' ) ";
                    }
                } else {
                    if (!nomes[i].isEmpty()) {
                        filtro = filtro + " AND ( NOME_CLI LIKE '%" + escaparAspas(nomes[i]) + "%' OR FANT_CLI LIKE '%" + escaparAspas(nomes[i]) + "%' ) ";
                    }
                }
            }
        }

        // The date range applies only when both ends are given. A lone start or end date is
        // ignored.
        if (!dataInicio.isEmpty() && !dataFim.isEmpty()) {
            filtro = filtro + "   AND DATA_PEDIDO BETWEEN '" + escaparAspas(dataInicio) + "' AND '" + escaparAspas(dataFim) + "'";
        }

        // Status here is an exact match, unlike the substring match in getVendasSituacao.
        if (!status.isEmpty()) {
            filtro = filtro + "   AND STATUS = '" + escaparAspas(status) + "' ";
        }

        // DESCRICAO comes from the TIPOS_PAGAMENTO join, so this filters on the payment type's
        // description and drops sales with no matching payment type.
        if (!descricao.isEmpty()) {
            filtro = filtro + "   AND DESCRICAO = '" + escaparAspas(descricao) + "' ";
        }

        Log.d("Filtro", filtro);

        String nr_REGISTROS = Global.getGlobal().getConfiguracao().getNR_REGISTROS();

        // FANT_CLI is selected only so the name filter can use it. The row mapping below does not
        // read it.
        String sql = "   SELECT CAB.*, " +
                "   CLI.NOME_CLI, " +
                "   CLI.FANT_CLI" +
                "   FROM VENDA_CAB CAB" +
                "    LEFT OUTER JOIN CLIENTES CLI ON (CAB.COD_CLI = CLI.COD_CLI)" +
                "    LEFT OUTER JOIN TIPOS_PAGAMENTO PAG ON (CAB.TIPO_FAT = PAG.TIPO_FAT)" +
                "   WHERE " + filtro +
                "   AND CAB.COD_EMP = " + Global.getGlobal().getEmpresa().getCOD_EMP() +
                "   AND CAB.COD_VEN = '" + Global.getGlobal().getUsuario().getCOD_FUNC() + "'" +
                "    ORDER BY DATA_PEDIDO DESC" +
                "   LIMIT " + nr_REGISTROS;

        Log.d("CONSULTA VENDA", sql);

        ArrayList<Venda> lista = new ArrayList<Venda>();

        Cursor c = BancoDeDados.query(sql);

        if (c != null) {
            for (boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()) {
                Venda venda = new Venda();
                venda.setID(c.getInt(c.getColumnIndex("ID_VENDA")));
                venda.setCODIGO(c.getString(c.getColumnIndex("CODIGO")));
                venda.setDATA_CADASTRO(f.converterStringEmDateComHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_CADASTRO"))));
                venda.setDATA_PEDIDO(f.converterStringEmDateSemHoraFormatoBanco(c.getString(c.getColumnIndex("DATA_PEDIDO"))));
                venda.setCOD_CLI(c.getString(c.getColumnIndex("COD_CLI")));
                venda.setCOD_FORM(c.getString(c.getColumnIndex("COD_FORM")));
                venda.setTIPO_FAT(c.getString(c.getColumnIndex("TIPO_FAT")));
                venda.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
                venda.setCOD_EMP(c.getInt(c.getColumnIndex("COD_EMP")));

                venda.setID_CHECKIN(c.getInt(c.getColumnIndex("ID_CHECKIN")));
                venda.setPERC_FAT(c.getInt(c.getColumnIndex("PERC_FAT")));
                venda.setCOMPRADOR(c.getString(c.getColumnIndex("COMPRADOR")));
                venda.setOBS(c.getString(c.getColumnIndex("OBS")));
                venda.setNOME_CLI(c.getString(c.getColumnIndex("NOME_CLI")));
                venda.setSTATUS(c.getString(c.getColumnIndex("STATUS")));
                venda.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
                venda.setTABELA(c.getInt(c.getColumnIndex("TABELA_PRECO")));
                venda.setAssinatura(c.getString(c.getColumnIndex("ASSINATURA")));
                venda.setDESCONTO_ME(c.getDouble(c.getColumnIndex("DESCONTO_ME")));
                venda.setACRE_TABELA(c.getDouble(c.getColumnIndex("ACRE_TABELA")));
                venda.setDESCONTO_PERCENTUAL(c.getDouble(c.getColumnIndex("DESCONTO_PERCENTUAL")));
                venda.setDESCONTO_VALOR(c.getDouble(c.getColumnIndex("DESCONTO_VALOR")));
                venda.setENVIADO(c.getInt(c.getColumnIndex("ENVIADO")));

                venda.carregarItens();
                lista.add(venda);
            }
        }

        c.close();

        return lista;

    }

    /**
     * Deletes the sale whose CODIGO matches, with its items first and then its header. It returns
     * true only when a header row was actually removed.
     */
    public boolean apagarVendaCodigo(String codigo) {

        int Venda_ID = 0;
        // If several headers share the code, only the first row returned is used, so only that
        // sale is deleted.
        Cursor c = BancoDeDados.query("SELECT ID_VENDA FROM VENDA_CAB WHERE CODIGO = '" + escaparAspas(codigo) + "'");
        if (c.getCount() > 0) {
            c.moveToFirst();
            Venda_ID = c.getInt(c.getColumnIndex("ID_VENDA"));
        }

        int apagaCab = 0;

        // A code with no match leaves Venda_ID at 0, so nothing is deleted and the method returns
        // false.
        if (Venda_ID > 0) {

            // Items are removed before the header so that no VENDA_ITN rows are left pointing at a
            // deleted ID_VENDA. Its row count is not checked.
            BancoDeDados.delete("VENDA_ITN", "ID_VENDA = " + Venda_ID, null);
            apagaCab = (int) BancoDeDados.delete("VENDA_CAB", "ID_VENDA = " + Venda_ID, null);

        }

        if (apagaCab > 0) {
            return true;
        } else return false;

    }

    /**
     * Counts the current seller's sales in the current company with status PENDENTE. It returns 0
     * when there are none.
     */
    public int getNrVendasPendentes() {

        // COUNT always yields one row, so nr ends as that count.
        String sql = "SELECT COUNT(CAB.ID_VENDA) AS NR"
                + "  FROM VENDA_CAB CAB"
                + "    WHERE CAB.COD_EMP = " + Global.getGlobal().getEmpresa().getCOD_EMP()
                + "     AND CAB.COD_VEN = '" + Global.getGlobal().getUsuario().getCOD_FUNC() + "'"
                + "      AND CAB.STATUS = 'PENDENTE' ";

        Cursor c = BancoDeDados.query(sql);

        Log.d("getNrVendasPendentes: ", sql);

        int nr = 0;

        if (c != null) {
            for (boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()) {
                nr = c.getInt(c.getColumnIndex("NR"));
            }
        }

        c.close();

        return nr;

    }

    /**
     * Same as getNrVendasPendentes but for status LIBERADO, matching the rows getVendasLiberadas
     * lists apart from its LIMIT.
     */
    public int getNrVendasLiberadas() {

        String sql = "SELECT COUNT(CAB.ID_VENDA) AS NR"
                + "  FROM VENDA_CAB CAB"
                + "    WHERE CAB.COD_EMP = " + Global.getGlobal().getEmpresa().getCOD_EMP()
                + "     AND CAB.COD_VEN = '" + Global.getGlobal().getUsuario().getCOD_FUNC() + "'"
                + "      AND CAB.STATUS = 'LIBERADO' ";

        Cursor c = BancoDeDados.query(sql);

        Log.d("getNrVendasLiberadas: ", sql);

        int nr = 0;

        if (c != null) {
            for (boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()) {
                nr = c.getInt(c.getColumnIndex("NR"));
            }
        }

        c.close();

        return nr;

    }

    /**
     * Empties both sales tables for every company and seller, with no filter.
     */
    public void apagarTodasVendas(){
        // Items go first, the same order as apagarVendaCodigo, so headers are never removed while
        // their items remain.
        BancoDeDados.execSQL("DELETE FROM VENDA_ITN");
        BancoDeDados.execSQL("DELETE FROM VENDA_CAB");
    }

}
