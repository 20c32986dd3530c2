/*
 * Stores, lists, looks up and clears payment types in the TIPOS_PAGAMENTO table, each a TIPO_FAT
 * code with a DESCRICAO. Writes go through BancoDeDados.update and reads through
 * BancoDeDados.query, with each row mapped by column name into a TipoPagamento bean.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgicrm.beans.TipoPagamento;

import java.util.ArrayList;
import java.util.List;

public class DBTipoPagamento {
	
	public DBTipoPagamento () {}
	
	//==============================================================================================
	public long gravarTipoPagamento(TipoPagamento tipoPagamento){
		
		ContentValues cValues = new ContentValues();
		
		cValues.put("TIPO_FAT", tipoPagamento.getTIPO_FAT());
		cValues.put("DESCRICAO", tipoPagamento.getDESCRICAO());
		
		// CONFLICT_REPLACE is requested, so if TIPO_FAT is a unique key, writing an existing code
		// replaces the stored row.
		return BancoDeDados.update("TIPOS_PAGAMENTO", null, cValues, SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	//==============================================================================================
	public List<TipoPagamento> getTiposPagamento() {
		
		List<TipoPagamento> lsTipoPagamento = new ArrayList<TipoPagamento>();
		
		// Rows are ordered by TIPO_FAT; an empty table gives an empty list.
		Cursor c = BancoDeDados.query("SELECT * FROM TIPOS_PAGAMENTO ORDER BY TIPO_FAT");

		if (c != null) {

			for (boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()) {

				TipoPagamento tp = new TipoPagamento();
				
				tp.setTIPO_FAT(c.getString(c.getColumnIndex("TIPO_FAT")));
				tp.setDESCRICAO(c.getString(c.getColumnIndex("DESCRICAO")));
				
				lsTipoPagamento.add(tp);
			}
		}

		c.close();

		return lsTipoPagamento;
	}

	//==============================================================================================
	public TipoPagamento getTipoPagamento(String codigo){

		// A blank TipoPagamento, never null, is returned when no row matches, so callers must
		// inspect its fields to tell a miss from a hit. A null codigo goes through String.valueOf
		// and becomes the text "null", so it searches for that code.
		TipoPagamento tp = new TipoPagamento();

		//------------------------------------------------------------------------------------------
		// single quotes are doubled so the value stays inside the SQL literal
		Cursor cursor = BancoDeDados.query("SELECT * FROM TIPOS_PAGAMENTO WHERE TIPO_FAT = '" + String.valueOf(codigo).replace("'", "''") + "'" );

		//------------------------------------------------------------------------------------------
		if( cursor != null ){
			
			// If several rows share the code, each pass overwrites the same object, so the last
			// row read wins.
			for ( boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {

				tp.setTIPO_FAT(cursor.getString(cursor.getColumnIndex("TIPO_FAT")));
				tp.setDESCRICAO(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
			}
		}

		cursor.close();

		return tp;
	}
	
	//=================================================================================================
	public void apagarTiposdePagamentos() {
		// Empties the table with no condition, so getTiposPagamento returns an empty list until
		// rows are written again.
		BancoDeDados.execSQL("DELETE FROM TIPOS_PAGAMENTO");
	}

}
