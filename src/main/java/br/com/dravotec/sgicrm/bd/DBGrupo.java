/*
 * Maps GrupoProduto beans to and from the GRUPOS table through BancoDeDados. Reads can list every
 * group, fetch one group by code, or list the groups of one supplier's active products, joining
 * PRODUTOS. A public SQL constant holds the statement that empties the table.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgicrm.beans.GrupoProduto;

import java.util.ArrayList;
import java.util.List;

public class DBGrupo {

    /**
     * Statement text that empties GRUPOS; no method here executes it.
     */
    public static String APAGAR_TABELA_GRUPOS = "DELETE FROM GRUPOS";

    /**
     * Writes one group; the replace strategy overwrites a row with a clashing key.
     */
    public long gravarGrupo(GrupoProduto grupoProduto){
        ContentValues obj = new ContentValues();
        obj.put("COD_GRUP", grupoProduto.getCOD_GRUP());
        obj.put("DESCRICAO", grupoProduto.getDESCRICAO());
        return BancoDeDados.update("GRUPOS", null, obj, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<GrupoProduto> getGrupos(){
        List<GrupoProduto> grupos = new ArrayList<GrupoProduto>();
        Cursor cursor = BancoDeDados.query("SELECT * FROM GRUPOS ORDER BY DESCRICAO");
        if(cursor != null){
            for(boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()){
                GrupoProduto grupoProduto = new GrupoProduto();
                grupoProduto.setCOD_GRUP(cursor.getString(cursor.getColumnIndex("COD_GRUP")));
                grupoProduto.setDESCRICAO(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
                grupos.add(grupoProduto);
            }
        }
        cursor.close();
        return grupos;
    }
    public GrupoProduto getGrupo( String codGrup){
        GrupoProduto grupoProduto = new GrupoProduto();
        // aspas simples duplicadas para nao quebrar o literal SQL
        Cursor cursor = BancoDeDados.query("SELECT * FROM GRUPOS WHERE COD_GRUP LIKE '"+String.valueOf(codGrup).replace("'", "''")+"'");
        // Only the first row is copied. With no match, an empty GrupoProduto is returned rather
        // than null.
        if(cursor != null && cursor.moveToFirst()){
            grupoProduto.setCOD_GRUP(cursor.getString(cursor.getColumnIndex("COD_GRUP")));
            grupoProduto.setDESCRICAO(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
        }
        cursor.close();
        return grupoProduto;
    }


    public List<GrupoProduto> getGruposFornecedor(String codForn){

        List<GrupoProduto> grupoProdutos = new ArrayList<GrupoProduto>();
        // Only products with SITUACAO '1' count. The LEFT OUTER JOIN keeps products whose COD_GRUP
        // has no GRUPOS row; those give NULL code and description, DISTINCT folds them into one
        // entry, and SQLite sorts NULL first under ORDER BY.
        String n_consulta = "SELECT DISTINCT G.COD_GRUP, G.DESCRICAO"+
                " FROM PRODUTOS P" +
                "   LEFT OUTER JOIN GRUPOS G ON (G.COD_GRUP = P.COD_GRUP)" +
                "  WHERE P.COD_FORN = '" + String.valueOf(codForn).replace("'", "''") + "'"+
                "    AND P.SITUACAO='1' ORDER BY G.DESCRICAO";
        Cursor cursor = BancoDeDados.query(n_consulta);

        if(cursor != null){
            GrupoProduto grupoProduto = new GrupoProduto();
            grupoProduto.setCOD_GRUP("");
            grupoProduto.setDESCRICAO("TODOS");
            grupoProdutos.add(grupoProduto);
            for(boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()){
                grupoProduto = new GrupoProduto();
                grupoProduto.setCOD_GRUP(cursor.getString(cursor.getColumnIndex("COD_GRUP")));
                grupoProduto.setDESCRICAO(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
                grupoProdutos.add(grupoProduto);
            }
        }

        cursor.close();
        return grupoProdutos;

    }


}
