/*
 * Stores and reads tags in the TAG table through the shared BancoDeDados helper. gravarTag
 * uppercases the tag and its description before writing, so values read back by getTags and
 * getTagsNovas are uppercase whenever they were saved here. getTagsNovas returns only rows whose
 * SINCRONIZADO value is 'N', and deleteTag removes rows by tag value.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgicrm.beans.Tag;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

public class DBTag {

    /**
     * Log tag used by each Log.d call in this class.
     */
    private String TAG = "DB_TAG";

    public DBTag() {

    }

    //==============================================================================================
    public long gravarTag(Tag tag) {

        ContentValues conteudo = new ContentValues();

        // Uppercasing is done on the caller's own Tag object, so after the call the caller also
        // sees the uppercased DESCRICAO and TAG; null values are skipped and written as null.
        if (tag.getDESCRICAO()!=null) {
            tag.setDESCRICAO(tag.getDESCRICAO().toUpperCase());
        }
        conteudo.put("DESCRICAO", tag.getDESCRICAO());

        if (tag.getTAG()!=null) {
            tag.setTAG(tag.getTAG().toUpperCase());
        }
        conteudo.put("TAG", tag.getTAG());
        // SINCRONIZADO is written as given, with no case change.
        conteudo.put("SINCRONIZADO", tag.getSINCRONIZADO());

        Log.d(TAG, "Gravando tag" + tag.getTAG());
        // CONFLICT_REPLACE requests SQLite's replace strategy when the row clashes with a unique
        // key; the returned long is whatever BancoDeDados.update gives back.
        return BancoDeDados.update("TAG", null, conteudo, SQLiteDatabase.CONFLICT_REPLACE);
    }

    //==============================================================================================
    public ArrayList<Tag> getTags() {

        ArrayList<Tag> arTags = new ArrayList<Tag>();

        //------------------------------------------------------------------------------------------
        String SQL = "SELECT TAG.*   FROM TAG TAG    WHERE  1=1 ";
        // The WHERE 1=1 base lets conditions be appended with AND; here only the ordering is
        // added, so rows come back sorted by TAG ascending.
        SQL += "   ORDER BY TAG ASC";

        //------------------------------------------------------------------------------------------
        Log.d(TAG, "DB_TAG_query: " + SQL);
        Cursor cursor = BancoDeDados.query(SQL);

        if (cursor != null) {
            // moveToFirst returns false on an empty result, so the loop is skipped and an empty
            // list is returned.
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {

                Tag tag = new Tag();

                // Columns are looked up by name on each row, so the mapping does not depend on the
                // column order of TAG.*.
                tag.setDESCRICAO(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
                tag.setTAG(cursor.getString(cursor.getColumnIndex("TAG")));
                tag.setSINCRONIZADO(cursor.getString(cursor.getColumnIndex("SINCRONIZADO")));

                arTags.add(tag);
            }
        }
        cursor.close();
        return arTags;

    }

    //==============================================================================================
    public ArrayList<Tag> getTagsNovas() {

        ArrayList<Tag> arTags = new ArrayList<Tag>();

        //------------------------------------------------------------------------------------------
        String SQL = "SELECT TAG.*   FROM TAG TAG    WHERE SINCRONIZADO='N'";

        //------------------------------------------------------------------------------------------
        Log.d(TAG, "DB_TAG_query: " + SQL);
        // Only rows whose SINCRONIZADO is exactly 'N' match; null or any other value is left out,
        // and with no ORDER BY the row order is up to SQLite.
        Cursor cursor = BancoDeDados.query(SQL);

        if (cursor != null) {
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {

                Tag tag = new Tag();

                tag.setDESCRICAO(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
                tag.setTAG(cursor.getString(cursor.getColumnIndex("TAG")));
                tag.setSINCRONIZADO(cursor.getString(cursor.getColumnIndex("SINCRONIZADO")));

                arTags.add(tag);
            }
        }
        cursor.close();
        return arTags;
    }


    //==============================================================================================
    public long deleteTag(String tag) {
        // Since gravarTag stores TAG uppercased, passing "promo" will not match a row saved as
        // "PROMO" under SQLite's default binary comparison unless the caller uppercases first.
        return BancoDeDados.delete("TAG", "TAG=" + f.adicionarAspasSimples(tag), null);
    }
}
