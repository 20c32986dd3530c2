/*
 * Maps Empresa beans to and from the EMPRESA table through the BancoDeDados helper. gravarEmpresas
 * copies every getter into a ContentValues keyed by column name and writes it with SQLite's
 * replace conflict strategy. getEmpresas and getEmpresa run SELECT * queries and copy each column
 * back into a new Empresa, looking columns up by name. apagarEmpresas clears the table. The write
 * map and both read maps use the same column list, so a column added to one must be added to the
 * other two or it will be silently dropped on one side.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgicrm.beans.Empresa;

import java.util.ArrayList;
import java.util.List;

public class DBEmpresa {

    /**
     * Log tag shared by both read methods for their debug messages about the query being run.
     */
    private String TAG = "DB_EMPRESA";

    /**
     * Writes one company row, with keys equal to the EMPRESA column names and values taken from
     * the matching getters; the result is whatever BancoDeDados.update returns for this write.
     */
    public long gravarEmpresas(Empresa empresa){
        ContentValues obj = new ContentValues();
        obj.put("COD_EMP", empresa.getCOD_EMP());
        obj.put("RAZAO_SOC",empresa.getRAZAO_SOC());
        obj.put("FANTASIA",empresa.getFANTASIA());
        obj.put("CNPJ",empresa.getCNPJ());
        obj.put("ENDERECO",empresa.getENDERECO());
        obj.put("NUMERO",empresa.getNUMERO());
        obj.put("BAIRRO",empresa.getBAIRRO());
        obj.put("CIDADE",empresa.getCIDADE());
        obj.put("UF",empresa.getUF());
        obj.put("EMAIL",empresa.getEMAIL());
        obj.put("SITE",empresa.getSITE());
        obj.put("CADASTRA_CLIENTE",empresa.getCADASTRA_CLIENTE());
        obj.put("ALTERA_CLIENTE",empresa.getALTERA_CLIENTE());
        obj.put("DESC_ITN",empresa.getDESC_ITN());
        obj.put("FILTRAR_PRODUTO",empresa.getFILTRAR_PRODUTO());
        obj.put("TIPO_DESCONTO",empresa.getTIPO_DESCONTO());
        obj.put("DESC_MAX",empresa.getDESC_MAX());
        obj.put("LIMITE_ATRASO",empresa.getLIMITE_ATRASO());
        obj.put("ALTERA_FP",empresa.getALTERA_FP());
        obj.put("CLIENTE",empresa.getCLIENTE());
        obj.put("IMPORTA_FOTO",empresa.getIMPORTA_FOTO());
        obj.put("VERSAO_WEBSERVICE",empresa.getVERSAO_WEBSERVICE());
        // Only a positive value is written; 0 or a negative number leaves the key out of the
        // values entirely, so this call does not set MINUTOS_NOTIFICACAO.
        if(empresa.getMINUTOS_NOTIFICACAO()>0)
        obj.put("MINUTOS_NOTIFICACAO",empresa.getMINUTOS_NOTIFICACAO());
        // CONFLICT_REPLACE is SQLite's REPLACE strategy: a row clashing on a unique key is removed
        // and the new row inserted, instead of the write failing.
        return BancoDeDados.update("EMPRESA", null, obj, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns every company ordered by RAZAO_SOC; an empty table or a null cursor yields an empty
     * list, never null.
     */
    public List<Empresa> getEmpresas(){
        List<Empresa> empresas = new ArrayList<Empresa>();
        Cursor cursor = BancoDeDados.query("SELECT * FROM EMPRESA ORDER BY RAZAO_SOC");
        Log.d(TAG,"DB: vai executar a query...SELECT * FROM EMPRESA ORDER BY RAZAO_SOC" );
        if(cursor != null){
            // moveToFirst returns false on an empty result, so the body never runs then;
            // moveToNext returns false after the last row and ends the loop.
            for(boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()){
                Empresa empresa = new Empresa();
                // Each column is found by name through getColumnIndex, so the mapping does not
                // depend on the column order of the table.
                empresa.setCOD_EMP(cursor.getInt(cursor.getColumnIndex("COD_EMP")));
                empresa.setRAZAO_SOC(cursor.getString(cursor.getColumnIndex("RAZAO_SOC")));
                empresa.setFANTASIA(cursor.getString(cursor.getColumnIndex("FANTASIA")));
                empresa.setCNPJ(cursor.getString(cursor.getColumnIndex("CNPJ")));
                empresa.setENDERECO(cursor.getString(cursor.getColumnIndex("ENDERECO")));
                empresa.setNUMERO(cursor.getString(cursor.getColumnIndex("NUMERO")));
                empresa.setBAIRRO(cursor.getString(cursor.getColumnIndex("BAIRRO")));
                empresa.setCIDADE(cursor.getString(cursor.getColumnIndex("CIDADE")));
                empresa.setUF(cursor.getString(cursor.getColumnIndex("UF")));
                empresa.setEMAIL(cursor.getString(cursor.getColumnIndex("EMAIL")));
                empresa.setSITE(cursor.getString(cursor.getColumnIndex("SITE")));
                empresa.setCADASTRA_CLIENTE(cursor.getString(cursor.getColumnIndex("CADASTRA_CLIENTE")));
                empresa.setALTERA_CLIENTE(cursor.getString(cursor.getColumnIndex("ALTERA_CLIENTE")));
                empresa.setDESC_ITN(cursor.getString(cursor.getColumnIndex("DESC_ITN")));
                empresa.setFILTRAR_PRODUTO(cursor.getString(cursor.getColumnIndex("FILTRAR_PRODUTO")));
                empresa.setTIPO_DESCONTO(cursor.getString(cursor.getColumnIndex("TIPO_DESCONTO")));
                // DESC_MAX is read as a double; LIMITE_ATRASO, MINUTOS_NOTIFICACAO and
                // VERSAO_WEBSERVICE are read as ints, the same types the write method stores; the
                // rest are read as strings.
                empresa.setDESC_MAX(cursor.getDouble(cursor.getColumnIndex("DESC_MAX")));
                empresa.setLIMITE_ATRASO(cursor.getInt(cursor.getColumnIndex("LIMITE_ATRASO")));
                empresa.setALTERA_FP(cursor.getString(cursor.getColumnIndex("ALTERA_FP")));
                empresa.setCLIENTE(cursor.getString(cursor.getColumnIndex("CLIENTE")));
                empresa.setMINUTOS_NOTIFICACAO(cursor.getInt(cursor.getColumnIndex("MINUTOS_NOTIFICACAO")));
                empresa.setIMPORTA_FOTO(cursor.getString(cursor.getColumnIndex("IMPORTA_FOTO")));
                empresa.setVERSAO_WEBSERVICE(cursor.getInt(cursor.getColumnIndex("VERSAO_WEBSERVICE")));
                empresas.add(empresa);
            }
            // Closed only after the loop, because every setter above reads from the open cursor.
            cursor.close();
        }
        return empresas;
    }

    /**
     * Looks up one company by its numeric code, which is concatenated as an int, so no quoting is
     * needed: COD_EMP 3 gives "... WHERE COD_EMP = 3 ORDER BY RAZAO_SOC". Returns the first
     * matching row, or null when none matches.
     */
    public Empresa getEmpresa(int COD_EMP){
        String query = "SELECT * FROM EMPRESA WHERE COD_EMP = "+COD_EMP+" ORDER BY RAZAO_SOC";
        Cursor cursor = BancoDeDados.query(query);
        Log.d(TAG,"DB: vai executar a query..."+query );
        // moveToFirst in the same condition sends an empty result to the null return below.
        if(cursor != null && cursor.moveToFirst()){
            Empresa empresa = new Empresa();
            empresa.setCOD_EMP(cursor.getInt(cursor.getColumnIndex("COD_EMP")));
            empresa.setRAZAO_SOC(cursor.getString(cursor.getColumnIndex("RAZAO_SOC")));
            empresa.setFANTASIA(cursor.getString(cursor.getColumnIndex("FANTASIA")));
            empresa.setCNPJ(cursor.getString(cursor.getColumnIndex("CNPJ")));
            empresa.setENDERECO(cursor.getString(cursor.getColumnIndex("ENDERECO")));
            empresa.setNUMERO(cursor.getString(cursor.getColumnIndex("NUMERO")));
            empresa.setBAIRRO(cursor.getString(cursor.getColumnIndex("BAIRRO")));
            empresa.setCIDADE(cursor.getString(cursor.getColumnIndex("CIDADE")));
            empresa.setUF(cursor.getString(cursor.getColumnIndex("UF")));
            empresa.setEMAIL(cursor.getString(cursor.getColumnIndex("EMAIL")));
            empresa.setSITE(cursor.getString(cursor.getColumnIndex("SITE")));
            empresa.setCADASTRA_CLIENTE(cursor.getString(cursor.getColumnIndex("CADASTRA_CLIENTE")));
            empresa.setALTERA_CLIENTE(cursor.getString(cursor.getColumnIndex("ALTERA_CLIENTE")));
            empresa.setDESC_ITN(cursor.getString(cursor.getColumnIndex("DESC_ITN")));
            empresa.setFILTRAR_PRODUTO(cursor.getString(cursor.getColumnIndex("FILTRAR_PRODUTO")));
            empresa.setTIPO_DESCONTO(cursor.getString(cursor.getColumnIndex("TIPO_DESCONTO")));
            empresa.setDESC_MAX(cursor.getDouble(cursor.getColumnIndex("DESC_MAX")));
            empresa.setLIMITE_ATRASO(cursor.getInt(cursor.getColumnIndex("LIMITE_ATRASO")));
            empresa.setALTERA_FP(cursor.getString(cursor.getColumnIndex("ALTERA_FP")));
            empresa.setCLIENTE(cursor.getString(cursor.getColumnIndex("CLIENTE")));
            empresa.setMINUTOS_NOTIFICACAO(cursor.getInt(cursor.getColumnIndex("MINUTOS_NOTIFICACAO")));
            empresa.setIMPORTA_FOTO(cursor.getString(cursor.getColumnIndex("IMPORTA_FOTO")));
            empresa.setVERSAO_WEBSERVICE(cursor.getInt(cursor.getColumnIndex("VERSAO_WEBSERVICE")));
            // Closed here because the return on the next line skips the close further down.
            cursor.close();
            return empresa;
        }
        // Reached only when the query found no row.
        cursor.close();
        return null;
    }

    /**
     * Deletes every row of EMPRESA, since the statement has no WHERE clause.
     */
    public void apagarEmpresas(){
        BancoDeDados.execSQL("DELETE FROM EMPRESA");
    }
}
