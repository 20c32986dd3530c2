/*
 * Links tags to suppliers in the TAG_FORN table and lists which tagged suppliers appear in sales.
 * gravarTagForn writes one COD_FORN and TAG pair. getTagForns walks from sale headers through sale
 * items, products and suppliers to TAG_FORN and returns each distinct tag, supplier code and
 * supplier trade name found, optionally narrowed to one supplier and to one customer.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgicrm.beans.TagForn;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

public class DBTagForn {

    public DBTagForn(){

    }

    //==============================================================================================
    public long gravarTagForn(TagForn tagForn){

        ContentValues values = new ContentValues();

        // No case change is applied here, unlike DBTag.gravarTag, so TAG is stored exactly as
        // given.
        values.put("COD_FORN", tagForn.getCOD_FORN());
        values.put("TAG", tagForn.getTAG());

        return BancoDeDados.update("TAG_FORN", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    //==============================================================================================
    public ArrayList<TagForn> getTagForns(String codFornecedor, String codCliente) {

        ArrayList<TagForn> arTagForn = new ArrayList<TagForn>();

        //-------------------------------------------------------------------------------
        String SQL_BASE = "";

        // Both arguments must be non-null since isEmpty is called on them; an empty string means
        // no filter. TF.TAG IS NOT NULL is kept in both branches, so sale lines whose supplier has
        // no tag are dropped despite the outer joins.
        if (!codFornecedor.isEmpty() ){

            SQL_BASE = " TF.TAG IS NOT NULL ";
            SQL_BASE += " AND TF.COD_FORN=" +f.adicionarAspasSimples(codFornecedor) + " ";
        }else {
            SQL_BASE += " TF.TAG IS NOT NULL ";
        }

        //-------------------------------------------------------------------------------
        if (!codCliente.isEmpty()){

            // Example: codFornecedor "" and codCliente "10" give " TF.TAG IS NOT NULL  AND
            // CAB.COD_CLI=" followed by f.adicionarAspasSimples("10").
            SQL_BASE = SQL_BASE + " AND CAB.COD_CLI=" + f.adicionarAspasSimples(codCliente) + " ";
        }


        //------------------------------------------------------------------------------------------
        String SQL = "SELECT DISTINCT TF.TAG, TF.COD_FORN, FORN.NOME_FAN AS NOME_FORN";
        // The joins start from VENDA_CAB, so only suppliers of products found in some sale item
        // can appear; DISTINCT collapses repeats across sales into one row per tag, supplier code
        // and name.
        SQL += " FROM VENDA_CAB CAB LEFT OUTER JOIN VENDA_ITN ITN on (ITN.ID_VENDA=CAB.ID_VENDA)";
        SQL += " LEFT OUTER JOIN PRODUTOS PROD ON (PROD.COD_PROD=ITN.COD_PROD)";
        SQL += " LEFT OUTER JOIN FORNECEDORES FORN ON (FORN.COD_FORN=PROD.COD_FORN)";
        SQL += " LEFT OUTER JOIN TAG_FORN TF ON (TF.COD_FORN=FORN.COD_FORN)";
        // This fragment and the next start with no space, but the previous ones end with ")", so
        // SQLite still reads ")LEFT" and ")WHERE" as separate tokens.
        SQL += "LEFT OUTER JOIN TAG T ON (T.TAG=TF.TAG)";
        SQL += "WHERE " + SQL_BASE;

        Cursor cursor = BancoDeDados.query(SQL);

        //------------------------------------------------------------------------------------------
        if (cursor != null) {

            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {

                TagForn tagForn = new TagForn();

                tagForn.setCOD_FORN(cursor.getString(cursor.getColumnIndex("COD_FORN")));
                tagForn.setTAG(cursor.getString(cursor.getColumnIndex("TAG")));
                // NOME_FORN is the alias given to FORN.NOME_FAN in the SELECT.
                tagForn.setNOME_FORN(cursor.getString(cursor.getColumnIndex("NOME_FORN")));

                arTagForn.add(tagForn);
            }
        }
        cursor.close();
        return arTagForn;

    }

}
