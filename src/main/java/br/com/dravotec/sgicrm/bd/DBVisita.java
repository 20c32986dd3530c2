/*
 * Stores and reads field visits and their collected prices in the local SQLite tables VISITA and
 * VISITA_COLETA_PRECO_ITN through BancoDeDados, converting each row to and from Visita and
 * PivotVisitaColetaPrecoItem. Queries are built by joining strings, with quotes doubled by
 * escaparAspas, and most of them keep only rows of the logged-in user's COD_FUNC read from Global.
 * getVisitas records its filters in instance fields so that repetirUltimaPesquisaAlterandoPagina
 * can run the same search again on the same DBVisita object. Deleting a visit also deletes its
 * images and price items by hand, in separate statements.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgicrm.beans.ColetaPrecoItem;
import br.com.dravotec.sgicrm.beans.Coordenadas;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.PivotVisitaColetaPrecoItem;
import br.com.dravotec.sgicrm.beans.Visita;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

public class DBVisita {

    /**
     * The filters of the last getVisitas call, written by salvaPesquisa and read back by
     * repetirUltimaPesquisaAlterandoPagina. Before any search they hold id 0, a single empty term,
     * empty strings and type 0, which together give an unfiltered search.
     */
    private int idVisita;
    private String TAG = "DB_VISITA";
    private String[] nome = {""};
    private String status = "";
    private String dataDoDia = "";
    private String dataInicial = "";
    private String dataFinal = "";
    private int tipoPesquisa = 0;

    /**
     * Values written to and compared with the STATUS column.
     */
    public static final String AGENDADO = "AGENDADO";
    public static final String ANDAMENTO = "ANDAMENTO";
    public static final String FINALIZADO = "FINALIZADO";
    public static final String CANCELADO = "CANCELADO";
    public static final String APROVADO = "APROVADO";

    // Duplica aspas simples para uso seguro dentro de literais SQL
    private static String escaparAspas(String texto) {
        // Example: O'BRIEN becomes O''BRIEN, which SQLite reads back as one quote inside a
        // literal. A null input returns null.
        return texto == null ? null : texto.replace("'", "''");
    }

    // Delimita o texto com aspas simples, duplicando as aspas internas
    private static String aspasSimples(String texto) {
        // Example: AGENDADO becomes 'AGENDADO'. A null input yields the literal text 'null',
        // because Java string concatenation turns null into "null".
        return "'" + escaparAspas(texto) + "'";
    }

    /**
     * Builds one VISITA row and writes it with CONFLICT_REPLACE, so a row that clashes on a key is
     * replaced instead of making the insert fail. The passed Visita is changed as a side effect:
     * DESCRICAO, OBSERVACOES and GPS_INFO are stored back in upper case.
     */
    public long gravarVisita(Visita visita) {
        ContentValues content = new ContentValues();
        Log.d("visita", visita.toString());
        // ID_VISITA is only put when it is positive, so a visit with ID 0 leaves the column out of
        // the row entirely.
        if (visita.getID() > 0) {
            content.put("ID_VISITA", visita.getID());
        }
        if (visita.getCODIGO() != null && !visita.getCODIGO().isEmpty()) {
            content.put("CODIGO", visita.getCODIGO());
        }
        if (visita.getDATA_HORA_INI() != null) {
            content.put("DATA_HORA_INI", f.converterDateEmStringComHoraFormatoBanco(visita.getDATA_HORA_INI()));
        }
        if (visita.getDATA_HORA_FIM() != null) {
            content.put("DATA_HORA_FIM", f.converterDateEmStringComHoraFormatoBanco(visita.getDATA_HORA_FIM()));
        }
        content.put("DATA_AGENDAMENTO", f.converterDateEmStringFormatoBanco(visita.getDATA_AGENDAMENTO()));

        // Both coordinate objects must be non-null. The getters are dereferenced without any
        // check, so a visit with no coordinates throws NullPointerException.
        content.put("LATITUDE_INI", visita.getCOORDENADAS_INI().getLatitude());
        content.put("LONGITUDE_INI", visita.getCOORDENADAS_INI().getLongitude());

        content.put("LATITUDE_FIM", visita.getCOORDENADAS_FIM().getLatitude());
        content.put("LONGITUDE_FIM", visita.getCOORDENADAS_FIM().getLongitude());

        content.put("DISTANCIA_INI", visita.getDISTANCIA_INI());
        content.put("DISTANCIA_FIM", visita.getDISTANCIA_FIM());
        content.put("ID_VISITA_TIPO", visita.getID_VISITA_TIPO());

        if (visita.getDESCRICAO() != null) {
            visita.setDESCRICAO(visita.getDESCRICAO().toUpperCase());
        }
        content.put("DESCRICAO", visita.getDESCRICAO());
        content.put("STATUS", visita.getSTATUS());
        if (visita.getOBSERVACOES() != null) {
            visita.setOBSERVACOES(visita.getOBSERVACOES().toUpperCase());
        }
        content.put("OBSERVACOES", visita.getOBSERVACOES());
        if (visita.getCliente() != null) {
            content.put("COD_CLI", visita.getCliente().getCOD_CLI());
        }

        if (visita.getGPS_INFO() != null) {
            visita.setGPS_INFO(visita.getGPS_INFO().toUpperCase());
        }
        content.put("GPS_INFO", visita.getGPS_INFO());
        if (visita.getATIVO() != null) {
            content.put("ATIVO", visita.getATIVO());
        }
        if (visita.getCOD_PRO() != null) {
            content.put("COD_PRO", visita.getCOD_PRO());
        }
        content.put("SINCRONIZADO", visita.getSINCRONIZADO());
        if (visita.getEXCLUIDO() != null) {
            content.put("EXCLUIDO", visita.getEXCLUIDO());
        }
        if (visita.getCOD_VEN() != null && !visita.getCOD_VEN().isEmpty()) {
            content.put("COD_VEN", visita.getCOD_VEN());
        }
        // This runs after the client block above and ContentValues keeps the last value put for a
        // key, so the visit's own COD_CLI wins over its client's code. The client's code is used
        // only when the visit's own field is null.
        if (visita.getCOD_CLI() != null) {
            content.put("COD_CLI", visita.getCOD_CLI());
        } else if (visita.getCliente() != null) {
            content.put("COD_CLI", visita.getCliente().getCOD_CLI());
        }
        if (visita.getCANCELADO_COD_FUNC()!= null) {
            content.put("CANCELADO_COD_FUNC", visita.getCANCELADO_COD_FUNC());
        }
        if (visita.getCANCELADO_DESCRICAO() != null) {
            content.put("CANCELADO_DESCRICAO", visita.getCANCELADO_DESCRICAO());
        }
        if (visita.getCANCELADO_DATA_HORA() != null) {
            content.put("CANCELADO_DATA_HORA", f.converterDateEmStringComHoraFormatoBanco(visita.getCANCELADO_DATA_HORA()));
        }
        if (visita.getDATA_HORA_CADASTRO() != null) {
            content.put("DATA_CADASTRO", f.converterDateEmStringComHoraFormatoBanco(visita.getDATA_HORA_CADASTRO()));
        }
        if (visita.getDATA_HORA_ALTERACAO() != null) {
            content.put("DATA_ALTERACAO", f.converterDateEmStringComHoraFormatoBanco(visita.getDATA_HORA_ALTERACAO()));
        }
        if (visita.getCOD_FUNC_CADASTRO() != null) {
            content.put("COD_FUNC_CADASTRO", visita.getCOD_FUNC_CADASTRO());
        }
        if (visita.getCOD_FUNC_ALTERACAO() != null) {
            content.put("COD_FUNC_ALTERACAO", visita.getCOD_FUNC_ALTERACAO());
        }

        // The row is handed to BancoDeDados as table, null-column hack, values and conflict mode,
        // and its result is returned unchanged.
        return BancoDeDados.update("VISITA", null, content, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Searches by id only, with type 0 so no date filter applies. Returns null unless exactly one
     * row comes back. It also overwrites the saved search state.
     */
    public Visita getVisita(int idVisita) {
        ArrayList<Visita> array = getVisitas(idVisita, new String[] {""}, "", "", "", "", "", 0);
        if (array.size() == 1) return array.get(0);
        else return null;
    }

    /**
     * Type 1 with the same date at both ends gives DATA_AGENDAMENTO BETWEEN 'd' AND 'd', which
     * keeps only visits scheduled on exactly that date string. The result is the ID of the first
     * row in the search's sort order, or 0 if none matches.
     */
    public int getVisitaAgendadaClienteHoje(String status, String cod_cli, String data) {
        ArrayList<Visita> array = getVisitas(0, new String[]{""}, status, "", data, data, cod_cli, 1);
        if (array.size() > 0) return array.get(0).getID();
        return 0;
    }


    /**
     * status, dataDoDia and cliente must be non-null because isEmpty is called on them. The same
     * holds for nome and, when tipo is 1 or 2, for dataInicial and dataFinal. tipo selects the
     * date filter: 0 applies none, 1 filters on the scheduled date range, and 2 filters on the
     * start date and leaves out scheduled visits.
     */
    public ArrayList<Visita> getVisitas(int idVisita, String[] nome, String status, String dataDoDia, String dataInicial, String dataFinal,String cliente,int tipo) {

        salvaPesquisa(idVisita, nome, status, dataDoDia, dataInicial, dataFinal, tipo);
        ArrayList<Visita> visitas = new ArrayList<>();

        String where = "";

        // Inactive rows (ATIVO 'N') and deleted rows (EXCLUIDO 'S') are always left out. The
        // vendor filter is added only when a user with a non-empty COD_FUNC is logged in; without
        // one, visits of every vendor are returned.
        if(Global.getGlobal() != null && Global.getGlobal().getUsuario() != null && Global.getGlobal().getUsuario().getCOD_FUNC()!=null && !Global.getGlobal().getUsuario().getCOD_FUNC().isEmpty() ) {
            where = " (VST.ATIVO IS NULL OR VST.ATIVO != 'N') " +
                    " AND (VST.EXCLUIDO IS NULL OR VST.EXCLUIDO != 'S') " +
                    " AND VST.COD_VEN = '" + escaparAspas(Global.getGlobal().getUsuario().getCOD_FUNC()) + "' ";
        }else{
            where = " (VST.ATIVO IS NULL OR VST.ATIVO != 'N') " +
                    " AND (VST.EXCLUIDO IS NULL OR VST.EXCLUIDO != 'S') ";
        }

        // Each term adds its own AND group, so a row must contain every term in DESCRICAO, STATUS
        // or OBSERVACOES. The default single empty term becomes LIKE '%%', which keeps every row
        // that has at least one of those three columns not null.
        for (int i=0; i < nome.length; i++) {
            if (i== 0) {
                where += " AND ( VST.DESCRICAO LIKE '%" + escaparAspas(nome[i]) + "%'" +
                        "    OR VST.STATUS LIKE '%" + escaparAspas(nome[i]) + "%'" +
                        "    OR VST.OBSERVACOES LIKE '%" + escaparAspas(nome[i]) + "%' ) ";
            } else {
                where += " AND ( VST.DESCRICAO LIKE '%" + escaparAspas(nome[i]) + "%'" +
                        "    OR VST.STATUS LIKE '%" + escaparAspas(nome[i]) + "%'" +
                        "    OR VST.OBSERVACOES LIKE '%" + escaparAspas(nome[i]) + "%' ) ";

            }
        }

        if (idVisita > 0) {
            where += " AND VST.ID_VISITA = "+idVisita;
        }

        if (!status.isEmpty()){
            where += " AND VST.STATUS = " + aspasSimples(status);
        }

        // strftime cuts DATA_HORA_INI down to its year-month-day part, so dataDoDia must be
        // written in that same format to match.
        if (!dataDoDia.isEmpty()){
            where += " AND  strftime('%Y-%m-%d',VST.DATA_HORA_INI) = " + aspasSimples(dataDoDia);
        }

        // BETWEEN includes both ends. It compares the stored DATA_AGENDAMENTO text with the two
        // literals as they are given.
        if (tipo == 1){
            where += " AND  VST.DATA_AGENDAMENTO BETWEEN " + aspasSimples(dataInicial)+" AND "+aspasSimples(dataFinal);
        }


        // Type 2 keeps started or closed visits, meaning any STATUS except AGENDADO, whose start
        // day lies in the inclusive range.
        if(tipo == 2){
            where+=" AND VST.STATUS != "+ f.adicionarAspasSimples(AGENDADO);
            where+= " AND  strftime('%Y-%m-%d',VST.DATA_HORA_INI)  BETWEEN "
                    + aspasSimples(dataInicial)
                    + " AND "
                    + aspasSimples(dataFinal);
        }

        // Only VST.* is selected, so the CLIENTES join adds no columns to the result.
        String query = " SELECT VST.* " +
                "   FROM VISITA VST "+
                "   LEFT OUTER JOIN CLIENTES CLI ON (VST.COD_CLI = CLI.COD_CLI) " +
                "   WHERE ";

        if (!cliente.isEmpty()){
            query+=where+" AND VST.COD_CLI = " + aspasSimples(cliente);
        }else {
            query+=where;
        }

        // STATUS sorts alphabetically: AGENDADO, ANDAMENTO, APROVADO, CANCELADO, FINALIZADO.
        // Within one status the newest start comes first, then the newest scheduled date. The row
        // cap comes from the configuration's NR_REGISTROS.
        query+="   ORDER BY VST.STATUS ASC, " +
                "VST.DATA_HORA_INI DESC," +
                " VST.DATA_AGENDAMENTO DESC " +
                "  LIMIT " + Global.getGlobal().getConfiguracao().getNR_REGISTROS();

        Cursor cursor = BancoDeDados.query(query);

        if(cursor != null){
            // moveToFirst returns false on an empty result, so no row is read and the list stays
            // empty.
            for(boolean temProximo = cursor.moveToFirst(); temProximo; temProximo = cursor.moveToNext()){
                visitas.add(cursorToObjeto(cursor));
            }
        }

        cursor.close();

        return visitas;
    }


    /**
     * Counts the user's finalized, non-deleted visits that still need sending. A visit counts when
     * it is flagged SINCRONIZADO 'N', has no usable CODIGO (null, empty or 00000), or has at least
     * one image with SINCRONIZADO 'N'. It needs a logged-in user, since getUsuario is dereferenced
     * without a check.
     */
    public int getNumeroVisitasFinalizadasNaoSincronizadas() {

        String sql = "SELECT COUNT(V.ID_VISITA) FROM VISITA V " +
                " WHERE V.STATUS=" + f.adicionarAspasSimples(FINALIZADO) +
                "      AND (V.SINCRONIZADO= 'N' " +
                "      OR V.CODIGO IS NULL " +
                "      OR V.CODIGO='' " +
                "      OR V.CODIGO='00000' " +
                "      OR ((SELECT COUNT(I.ID_IMAGEM) FROM IMAGEM I WHERE I.ID_VISITA=V.ID_VISITA AND I.SINCRONIZADO='N') > 0) ) " +
                " AND (V.EXCLUIDO IS NULL OR V.EXCLUIDO != 'S') " +
                " AND V.COD_VEN = '"+escaparAspas(Global.getGlobal().getUsuario().getCOD_FUNC())+"' ";

        Log.d("sqlite",sql);

        Cursor cursor = BancoDeDados.query(sql);

        int numeroVisitas = 0;

        if(cursor != null){
            // COUNT always returns one row; the getCount check only guards the read.
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                numeroVisitas = cursor.getInt(0);
            }
            cursor.close();
        }

        return numeroVisitas;

    }

    /**
     * The returned count covers only the VISITA rows removed. The visit's images, handled through
     * DBImagem, and its price items are removed afterwards, and those counts are not returned.
     */
    public int deleteVisita(int idVisita) {
        int numeroRegistrosDeletados = (int) BancoDeDados.delete("VISITA", "ID_VISITA=" + idVisita, null);
        DBImagem imagem = new DBImagem();
        imagem.deleteImagem(0,idVisita);
        BancoDeDados.delete("VISITA_COLETA_PRECO_ITN", "ID_VISITA=" + idVisita, null);
        return numeroRegistrosDeletados;
    }

    /**
     * Price items are deleted before visits, and the condition 1=1 matches every row. DBImagem is
     * not called here, so IMAGEM rows are left as they are.
     */
    public void limparVisitas() {

        BancoDeDados.delete("VISITA_COLETA_PRECO_ITN", " 1=1 ", null);
        BancoDeDados.delete("VISITA", " 1=1 ", null);
    }

    /**
     * Deletes each scheduled visit and its price items one id at a time. Images are not touched
     * here, unlike in deleteVisita.
     */
    public void limparVisitasAgendadas() {
        Cursor cursor = BancoDeDados.query("SELECT ID_VISITA FROM VISITA WHERE STATUS = 'AGENDADO'");

        if(cursor != null){
            for(boolean temProximo = cursor.moveToFirst(); temProximo; temProximo = cursor.moveToNext()){
                int idVisita = cursor.getInt(0);
                BancoDeDados.delete("VISITA_COLETA_PRECO_ITN", " ID_VISITA="+idVisita, null);
                BancoDeDados.delete("VISITA", " ID_VISITA="+idVisita, null);
            }
        }

    }

    public void limparVisitasExcluidas() {
        // Matches rows with EXCLUIDO 'S', and deleteVisita also removes their images and price
        // items.
        Cursor cursor = BancoDeDados.query("SELECT ID_VISITA FROM VISITA WHERE EXCLUIDO = 'S'");

        if(cursor != null){
            for(boolean temProximo = cursor.moveToFirst(); temProximo; temProximo = cursor.moveToNext()){
                int idVisita = cursor.getInt(0);
                deleteVisita(idVisita);
            }
        }
    }

    /**
     * The client filter is not saved, so a repeated search always runs without it.
     */
    private void salvaPesquisa(int idVisita, String[] nome, String status, String dataDoDia, String dataInicial, String dataFinal,int tipoPesquisa) {
        this.idVisita = idVisita;
        this.nome = nome;
        this.status = status;
        this.dataDoDia = dataDoDia;
        this.dataInicial = dataInicial;
        this.dataFinal = dataFinal;
        this.tipoPesquisa = tipoPesquisa;
    }

    /**
     * Runs getVisitas again with the saved filters and an empty client. Because getVisitas calls
     * salvaPesquisa, the same values are simply saved again.
     */
    public ArrayList<Visita> repetirUltimaPesquisaAlterandoPagina(int pagina) {
        return getVisitas(this.idVisita, this.nome, this.status, this.dataDoDia, this.dataInicial, this.dataFinal,"",this.tipoPesquisa);
    }


    /**
     * Uses the same pending criteria as getNumeroVisitasFinalizadasNaoSincronizadas, except the
     * image subquery. Here, unsent images alone do not select a visit.
     */
    public ArrayList<Visita> getVisitasNaoSincronizadas() {

        ArrayList<Visita> visitas = new ArrayList<>();
        Cursor cursor = BancoDeDados.query("SELECT * FROM VISITA " +
                "  WHERE STATUS="+ f.adicionarAspasSimples(FINALIZADO) +
                " AND (  SINCRONIZADO = 'N' " +
                "      OR CODIGO IS NULL " +
                "      OR CODIGO = ''" +
                "      OR CODIGO = '00000')" +
                " AND (  EXCLUIDO IS NULL OR EXCLUIDO != 'S') " +
                " AND COD_VEN = '"+escaparAspas(Global.getGlobal().getUsuario().getCOD_FUNC())+"' ");

        if(cursor != null){
            for(boolean temProximo = cursor.moveToFirst(); temProximo; temProximo = cursor.moveToNext()){
                visitas.add(cursorToObjeto(cursor));
            }
        }

        cursor.close();

        return visitas;

    }

    /**
     * Looks up visits by CODIGO for the logged-in vendor, without the ATIVO or EXCLUIDO filters. A
     * null codigo matches the literal text null.
     */
    public ArrayList<Visita> getVisitaCodigo(String codigo) {

        ArrayList<Visita> visitas = new ArrayList<>();
        Cursor cursor = BancoDeDados.query("SELECT * FROM VISITA " +
                "  WHERE CODIGO='"+escaparAspas(codigo)+"'" +
                " AND COD_VEN = '"+escaparAspas(Global.getGlobal().getUsuario().getCOD_FUNC())+"' ");

        if(cursor != null){
            for(boolean temProximo = cursor.moveToFirst(); temProximo; temProximo = cursor.moveToNext()){
                visitas.add(cursorToObjeto(cursor));
            }
        }

        cursor.close();

        return visitas;

    }

    /**
     * Returns null both when nothing matches and when the code appears on more than one visit.
     */
    public Visita getVisitaCodigo2(String codigo) {
        ArrayList<Visita> array = getVisitaCodigo(codigo);
        if (array.size() == 1) return array.get(0);
        else return null;
    }

    /**
     * Counts the user's finalized, non-deleted visits in a scheduled-date range. The extra filter
     * to keep only rows not yet sent applies when the company's buscaInformacoesPromotor is true
     * and both of the user's visit totals are set. With only dataInicial, the filter is exact
     * equality on the raw DATA_AGENDAMENTO text. With both dates, date() of the column is compared
     * inclusively. With dataInicial empty, no date filter applies at all.
     */
    public long getNumeroVisitas(String dataInicial,String dataFinal) {

        String where = "";
        if(Global.getGlobal().getEmpresa().buscaInformacoesPromotor() && Global.getGlobal().getUsuario().getTOTAL_VISITAS_FINALIZADAS()!= null && Global.getGlobal().getUsuario().getTOTAL_VISITAS_FINALIZADAS_HOJE() != null){
            where = " (VST.EXCLUIDO IS NULL OR VST.EXCLUIDO != 'S') " +
                    " AND (VST.SINCRONIZADO IS NULL OR VST.SINCRONIZADO = 'N') ";
        }else{
            where = " (VST.EXCLUIDO IS NULL OR VST.EXCLUIDO != 'S') ";
        }


        if(!dataInicial.isEmpty() && dataFinal.isEmpty()){
            where+= " AND  VST.DATA_AGENDAMENTO = "
                    + aspasSimples(dataInicial);
        }else if(!dataInicial.isEmpty() && !dataFinal.isEmpty()){
            where+= " AND  date(VST.DATA_AGENDAMENTO)  BETWEEN "
                    + aspasSimples(dataInicial)
                    + " AND "
                    + aspasSimples(dataFinal);
        }


        // The unqualified STATUS and COD_VEN refer to VST, since VISITA is the only table in this
        // query.
        Cursor cursor = BancoDeDados.query("SELECT COUNT(VST.ID_VISITA) as CNT " +
                " FROM VISITA VST"+
                " WHERE "+where+
                "   AND STATUS="+ f.adicionarAspasSimples(FINALIZADO)+
                "    AND COD_VEN = '"+escaparAspas(Global.getGlobal().getUsuario().getCOD_FUNC())+"' ");

        int numeroVisitas = 0;

        if(cursor != null){
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                numeroVisitas = cursor.getInt(cursor.getColumnIndex("CNT"));
            }
            cursor.close();
        }

        return numeroVisitas;

    }

    /**
     * Uses the same filters as getNumeroVisitas but counts distinct clients. Visits with a null
     * COD_CLI add nothing, because COUNT(DISTINCT) skips nulls; two visits to one client count
     * once.
     */
    public long getNumeroClientes(String dataInicial,String dataFinal) {

        String where = "";

        if(Global.getGlobal().getEmpresa().buscaInformacoesPromotor() && Global.getGlobal().getUsuario().getTOTAL_VISITAS_FINALIZADAS()!= null && Global.getGlobal().getUsuario().getTOTAL_VISITAS_FINALIZADAS_HOJE() != null){
            where = " (VST.EXCLUIDO IS NULL OR VST.EXCLUIDO != 'S') " +
                    " AND (VST.SINCRONIZADO IS NULL OR VST.SINCRONIZADO = 'N') ";
        }else{
            where = " (VST.EXCLUIDO IS NULL OR VST.EXCLUIDO != 'S') ";
        }


        if(!dataInicial.isEmpty() && dataFinal.isEmpty()){
            where+= " AND  VST.DATA_AGENDAMENTO = "
                    + aspasSimples(dataInicial);
        }else if(!dataInicial.isEmpty() && !dataFinal.isEmpty()){
            where+= " AND  date(VST.DATA_AGENDAMENTO)  BETWEEN "
                    + aspasSimples(dataInicial)
                    + " AND "
                    + aspasSimples(dataFinal);
        }


        Cursor cursor = BancoDeDados.query("SELECT COUNT(DISTINCT VST.COD_CLI) as CNT " +
                "         FROM VISITA VST " +
                "        WHERE "+where +
                "           AND STATUS="+ f.adicionarAspasSimples(FINALIZADO)+
                "            AND COD_VEN = '"+escaparAspas(Global.getGlobal().getUsuario().getCOD_FUNC())+"' ");

        int numeroClientes = 0;

        if(cursor != null){
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                numeroClientes = cursor.getInt(cursor.getColumnIndex("CNT"));
            }
            cursor.close();
        }

        return numeroClientes;

    }


    /**
     * Deletes VISITA rows marked ATIVO 'N' (== is equality in SQLite). Their price items and
     * images are not deleted here.
     */
    public void deletarVisitasCriadasNaoSalvas() {
        BancoDeDados.delete("VISITA", "ATIVO == 'N' ", null);
    }

        /**
         * Maps the cursor's current row by column name, so the query must return every VISITA
         * column under its own name, as SELECT * and VST.* do. getColumnIndex returns -1 for a
         * missing column, and the getter then fails.
         */
        private Visita cursorToObjeto(Cursor cursor) {
            Visita visita = new Visita();

            visita.setID(cursor.getInt(cursor.getColumnIndex("ID_VISITA")));
            visita.setCOD_CLI(cursor.getString(cursor.getColumnIndex("COD_CLI")));
            visita.setDATA_HORA_INI(f.converterStringEmDateComHora(cursor.getString(cursor.getColumnIndex("DATA_HORA_INI"))));
            visita.setDATA_HORA_FIM(f.converterStringEmDateComHora(cursor.getString(cursor.getColumnIndex("DATA_HORA_FIM"))));
            visita.setDATA_AGENDAMENTO(f.converterStringEmDateSemHoraFormatoBanco(cursor.getString(cursor.getColumnIndex("DATA_AGENDAMENTO"))));
            Coordenadas coordenadasIni = new Coordenadas();
            coordenadasIni.setLongitude(cursor.getDouble(cursor.getColumnIndex("LONGITUDE_INI")));
            coordenadasIni.setLatitude(cursor.getDouble(cursor.getColumnIndex("LATITUDE_INI")));
            visita.setCOORDENADAS_INI(coordenadasIni);
            Coordenadas coordenadasFim = new Coordenadas();
            coordenadasFim.setLongitude(cursor.getDouble(cursor.getColumnIndex("LONGITUDE_FIM")));
            coordenadasFim.setLatitude(cursor.getDouble(cursor.getColumnIndex("LATITUDE_FIM")));
            visita.setCOORDENADAS_FIM(coordenadasFim);
            visita.setCODIGO(cursor.getString(cursor.getColumnIndex("CODIGO")));
            visita.setDESCRICAO(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
            visita.setSTATUS(cursor.getString(cursor.getColumnIndex("STATUS")));
            visita.setOBSERVACOES(cursor.getString(cursor.getColumnIndex("OBSERVACOES")));
            visita.setATIVO(cursor.getString(cursor.getColumnIndex("ATIVO")));
            visita.setGPS_INFO(cursor.getString(cursor.getColumnIndex("GPS_INFO")));
            visita.setDISTANCIA_INI(cursor.getDouble(cursor.getColumnIndex("DISTANCIA_INI")));
            visita.setDISTANCIA_FIM(cursor.getDouble(cursor.getColumnIndex("DISTANCIA_FIM")));
            visita.setID_VISITA_TIPO(cursor.getInt(cursor.getColumnIndex("ID_VISITA_TIPO")));
            visita.setCOD_VEN(cursor.getString(cursor.getColumnIndex("COD_VEN")));
            visita.setCOD_PRO(cursor.getString(cursor.getColumnIndex("COD_PRO")));
            visita.setCANCELADO_COD_FUNC(cursor.getString(cursor.getColumnIndex("CANCELADO_COD_FUNC")));
            visita.setCANCELADO_DESCRICAO(cursor.getString(cursor.getColumnIndex("CANCELADO_DESCRICAO")));
            // These columns are read only when they are not null, so a null leaves the bean field
            // at its default instead of passing null through the converter. The first three dates
            // are converted unconditionally, with the other converter.
            if(!cursor.isNull(cursor.getColumnIndex("CANCELADO_DATA_HORA"))){
                visita.setCANCELADO_DATA_HORA(f.converterStringEmDateComHoraFormatoBanco(cursor.getString(cursor.getColumnIndex("CANCELADO_DATA_HORA"))));
            }
            if(!cursor.isNull(cursor.getColumnIndex("DATA_CADASTRO"))){
                visita.setDATA_HORA_CADASTRO(f.converterStringEmDateComHoraFormatoBanco(cursor.getString(cursor.getColumnIndex("DATA_CADASTRO"))));
            }
            if(!cursor.isNull(cursor.getColumnIndex("DATA_ALTERACAO"))){
                visita.setDATA_HORA_ALTERACAO(f.converterStringEmDateComHoraFormatoBanco(cursor.getString(cursor.getColumnIndex("DATA_ALTERACAO"))));
            }
            if(!cursor.isNull(cursor.getColumnIndex("COD_FUNC_CADASTRO"))){
                visita.setCOD_FUNC_CADASTRO(cursor.getString(cursor.getColumnIndex("COD_FUNC_CADASTRO")));
            }
            if(!cursor.isNull(cursor.getColumnIndex("COD_FUNC_ALTERACAO"))){
                visita.setCOD_FUNC_ALTERACAO(cursor.getString(cursor.getColumnIndex("COD_FUNC_ALTERACAO")));
            }

            return visita;
    }


    /**
     * Same pattern as gravarVisita. Ids are put only when positive, PRECO and DATA_HORA are always
     * put, and a clashing row is replaced.
     */
    public long gravarPreco(PivotVisitaColetaPrecoItem preco) {

        ContentValues content = new ContentValues();

        if(preco.getID() > 0){
            content.put("ID_VISITA_COLETA_PRECO_ITN", preco.getID());
        }

        if (preco.getID_VISITA() > 0) {
            content.put("ID_VISITA", preco.getID_VISITA());
        }
        if (preco.getID_COLETA_PRECO_ITN() > 0) {
            content.put("ID_COLETA_PRECO_ITN", preco.getID_COLETA_PRECO_ITN());
        }
        content.put("PRECO", preco.getPRECO());
        content.put("DATA_HORA", f.converterDateEmStringComHoraFormatoBanco(preco.getDATA_HORA()));

        return BancoDeDados.update("VISITA_COLETA_PRECO_ITN", null, content, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<PivotVisitaColetaPrecoItem> getPrecos(Visita visita) {

        ArrayList<PivotVisitaColetaPrecoItem> precos = new ArrayList<>();

        // A visit that has not been saved yet (ID 0) returns an empty list without running a
        // query.
        if (visita.getID() == 0) return precos;

        // The WHERE on VST.ID_VISITA turns the VISITA join into a match, so only items whose visit
        // row exists come back. The item join stays outer: a missing COLETA_PRECO_ITN row gives
        // null description and product code.
        Cursor cursor = BancoDeDados.query("SELECT PRC.*,PRC.PRECO as TESTE, ITN.DESCRICAO AS ITN_DESC, ITN.COD_PROD AS ITN_COD_PROD" +
                " FROM VISITA_COLETA_PRECO_ITN PRC" +
                " LEFT OUTER JOIN VISITA VST ON (VST.ID_VISITA=PRC.ID_VISITA)" +
                " LEFT OUTER JOIN COLETA_PRECO_ITN ITN ON (ITN.ID_COLETA_PRECO_ITN=PRC.ID_COLETA_PRECO_ITN)" +
                " WHERE VST.ID_VISITA=" + visita.getID());

        if(cursor != null){
            for(boolean temProximo = cursor.moveToFirst(); temProximo; temProximo = cursor.moveToNext()){

                PivotVisitaColetaPrecoItem preco = new PivotVisitaColetaPrecoItem();

                preco.setID(cursor.getInt(cursor.getColumnIndex("ID_VISITA_COLETA_PRECO_ITN")));
                preco.setID_VISITA(cursor.getInt(cursor.getColumnIndex("ID_VISITA")));
                preco.setID_COLETA_PRECO_ITN(cursor.getInt(cursor.getColumnIndex("ID_COLETA_PRECO_ITN")));
                preco.setPRECO(cursor.getDouble(cursor.getColumnIndex("PRECO")));
                preco.setDATA_HORA(f.converterStringEmDateComHora(cursor.getString(cursor.getColumnIndex("DATA_HORA"))));

                ColetaPrecoItem coletaPrecoItem = new ColetaPrecoItem();
                coletaPrecoItem.setDESCRICAO(cursor.getString(cursor.getColumnIndex("ITN_DESC")));
                coletaPrecoItem.setCOD_PROD(cursor.getString(cursor.getColumnIndex("ITN_COD_PROD")));

                preco.setColetaPrecoItem(coletaPrecoItem);

                precos.add(preco);

            }
        }

        cursor.close();

        return precos;
    }

    /**
     * Returns every VISITA row with no ATIVO, EXCLUIDO or vendor filter and no row cap, unlike
     * getVisitas.
     */
    public ArrayList<Visita> getTodasVisitas() {

        ArrayList<Visita> visitas = new ArrayList<>();

        Cursor cursor = BancoDeDados.query("SELECT VST.* " +
                "   FROM VISITA VST ");

        if(cursor != null){
            for(boolean temProximo = cursor.moveToFirst(); temProximo; temProximo = cursor.moveToNext()){
                visitas.add(cursorToObjeto(cursor));
            }
        }

        cursor.close();

        return visitas;

    }

}
