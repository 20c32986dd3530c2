/*
 * Maps FormaPagamento beans to and from the FORM_PAG table through BancoDeDados. Rows are written
 * with the replace strategy, listed in DESCRICAO order, and looked up by their text code. The
 * table can be cleared with one statement. VERBA and TX_ACRESCIMO are read back as doubles; the
 * two codes are read as strings.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgicrm.beans.FormaPagamento;

import java.util.ArrayList;
import java.util.List;

public class DBFormaPagamento {

    /**
     * Writes one payment form keyed by COD_FORM; the replace strategy overwrites a row with a
     * clashing key.
     */
    public long gravarFormaPagemento(FormaPagamento formaPagamento){
        ContentValues obj = new ContentValues();
        obj.put("COD_FORM",formaPagamento.getCOD_FORM());
        obj.put("DESCRICAO",formaPagamento.getDESCRICAO());
        obj.put("VERBA",formaPagamento.getVERBA());
        obj.put("TX_ACRESCIMO", formaPagamento.getTX_ACRESCIMO());
        return BancoDeDados.update("FORM_PAG", null, obj, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns all rows ordered by DESCRICAO; an empty table gives an empty list.
     */
    public List<FormaPagamento> getFormasPagamento(){
        List<FormaPagamento> formasPagamento = new ArrayList<FormaPagamento>();
        Cursor cursor = BancoDeDados.query("SELECT * FROM FORM_PAG ORDER BY DESCRICAO");
        if(cursor != null){
            for(boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()){
                FormaPagamento formaPagamento = new FormaPagamento();
                formaPagamento.setCOD_FORM(cursor.getString(cursor.getColumnIndex("COD_FORM")));
                formaPagamento.setDESCRICAO(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
                formaPagamento.setVERBA(cursor.getDouble(cursor.getColumnIndex("VERBA")));
                formaPagamento.setTX_ACRESCIMO(cursor.getDouble(cursor.getColumnIndex("TX_ACRESCIMO")));
                formasPagamento.add(formaPagamento);
            }
        }
        cursor.close();
        return formasPagamento;
    }
    /**
     * Always returns an object. Row values are copied into the single bean created up front, so
     * with no match the result is an empty FormaPagamento, never null, and with several matches
     * the values of the last row read win.
     */
    public FormaPagamento getFormaPagamento( String codFormaPagamento){
        FormaPagamento formaPagamento = new FormaPagamento();
        // aspas simples duplicadas para nao quebrar o literal SQL
        Cursor cursor = BancoDeDados.query("SELECT * FROM FORM_PAG WHERE COD_FORM = '"+String.valueOf(codFormaPagamento).replace("'", "''")+"'");
        if(cursor != null){
            for(boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()){
                formaPagamento.setCOD_FORM(cursor.getString(cursor.getColumnIndex("COD_FORM")));
                formaPagamento.setDESCRICAO(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
                formaPagamento.setVERBA(cursor.getDouble(cursor.getColumnIndex("VERBA")));
                formaPagamento.setTX_ACRESCIMO(cursor.getDouble(cursor.getColumnIndex("TX_ACRESCIMO")));
            }
        }
        cursor.close();
        return formaPagamento;
    }

    /**
     * Deletes every payment form; there is no WHERE clause.
     */
    public void apagarFormadePagamentos(){
        BancoDeDados.execSQL("DELETE FROM FORM_PAG");
    }

}
