/*
 * Persists Erro records in the ERRO table and reads back the ones not yet marked as synchronized.
 * gravarErro writes each optional field only when it is set and hands the values to
 * BancoDeDados.update with the replace strategy. getErrosNaoSincronizados selects unsent rows in
 * ID order and converts each through cursorToObject, which is public so any ERRO cursor can reuse
 * the same mapping.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgicrm.beans.Erro;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

public class DBErro {

    public long gravarErro(Erro erro) {
        ContentValues valuesErro = new ContentValues();

        // ID_ERRO is written only when positive; with 0 the key is absent, while an existing ID
        // such as 12 makes the replace strategy overwrite that row.
        if (erro.getID_ERRO() > 0)
            valuesErro.put("ID_ERRO", erro.getID_ERRO());

        if (erro.getCODIGO() != null)
            valuesErro.put("CODIGO", erro.getCODIGO());

        valuesErro.put("ANDROID", erro.getANDROID());

        valuesErro.put("ARQUIVOS", erro.getARQUIVOS());

        valuesErro.put("MENSAGEM", erro.getMENSAGEM());

        valuesErro.put("APP", erro.getAPP());

        valuesErro.put("VERSAO_APP", erro.getVERSAO_APP());

        valuesErro.put("BANCO", erro.getBANCO());

        // A null date leaves DATA_HORA out of the values instead of passing null to the
        // conversion.
        if (erro.getDATA_HORA() != null)
            valuesErro.put("DATA_HORA", f.converterDateEmStringComHoraFormatoBanco(erro.getDATA_HORA()));

        // A null flag leaves SINCRONIZADO unset, which the unsynchronized query below treats as
        // not yet sent.
        if (erro.getSINCRONIZADO() != null)
            valuesErro.put("SINCRONIZADO", erro.getSINCRONIZADO());

        valuesErro.put("DISPOSITIVO", erro.getDISPOSITIVO());

        valuesErro.put("COD_FUNC", erro.getCOD_FUNC());

        valuesErro.put("COD_EMP", erro.getCOD_EMP());

        return BancoDeDados.update("ERRO", null, valuesErro, SQLiteDatabase.CONFLICT_REPLACE);
    }
    /**
     * Both tests are needed: in SQL, NULL != 'S' is not true, so rows with a NULL flag would be
     * dropped by the second test alone. Rows come oldest ID first.
     */
    public ArrayList<Erro> getErrosNaoSincronizados() {
        ArrayList<Erro> errosList = new ArrayList<Erro>();
        Erro erro;
        String query = "SELECT ER.* " +
                        "FROM ERRO ER " +
                        "   WHERE 1=1 AND (ER.SINCRONIZADO IS NULL " +
                        " OR ER.SINCRONIZADO != 'S') " +
                        "  ORDER BY ID_ERRO ASC";
        Log.d("CONSULTA DATA_ERRO", query);
        Cursor cursor = BancoDeDados.query(query);
        if (cursor != null) {
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {
                erro = cursorToObject(cursor);
                errosList.add(erro);
            }
        }
        cursor.close();

        return errosList;
    }

    /**
     * Builds an Erro from the cursor's current row; the caller must already have positioned the
     * cursor on a row and remains responsible for closing it.
     */
    public Erro cursorToObject(Cursor cursor) {
        Erro erro = new Erro();
        erro.setID_ERRO(cursor.getInt(cursor.getColumnIndex("ID_ERRO")));
        erro.setCODIGO(cursor.getString(cursor.getColumnIndex("CODIGO")));
        erro.setANDROID(cursor.getInt(cursor.getColumnIndex("ANDROID")));
        erro.setARQUIVOS(cursor.getString(cursor.getColumnIndex("ARQUIVOS")));
        erro.setMENSAGEM(cursor.getString(cursor.getColumnIndex("MENSAGEM")));
        erro.setAPP(cursor.getString(cursor.getColumnIndex("APP")));
        erro.setVERSAO_APP(cursor.getString(cursor.getColumnIndex("VERSAO_APP")));
        erro.setBANCO(cursor.getInt(cursor.getColumnIndex("BANCO")));
        // Converted only when not NULL, so rows without a timestamp leave DATA_HORA unset in the
        // bean.
        if (!cursor.isNull(cursor.getColumnIndex("DATA_HORA"))) {
            erro.setDATA_HORA(f.converterStringEmDateComHoraFormatoBanco(cursor.getString(cursor.getColumnIndex("DATA_HORA"))));
        }
        erro.setSINCRONIZADO(cursor.getString(cursor.getColumnIndex("SINCRONIZADO")));
        erro.setDISPOSITIVO(cursor.getString(cursor.getColumnIndex("DISPOSITIVO")));
        erro.setCOD_FUNC(cursor.getString(cursor.getColumnIndex("COD_FUNC")));
        erro.setCOD_EMP(cursor.getInt(cursor.getColumnIndex("COD_EMP")));
        return erro;
    }
}
