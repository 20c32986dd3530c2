/*
 * Stores and reads price-collection headers in COLETA_PRECO, whose items live in COLETA_PRECO_ITN.
 * gravarColetaPreco writes one header with CONFLICT_REPLACE, while getColetaPrecos and get build a
 * WHERE clause from optional filters, read rows starting from the item table and turn each row
 * into a ColetaPreco through cursorToObjeto. deleteColetaPreco removes a header together with its
 * items.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgicrm.beans.ColetaPreco;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

public class DBColetaPreco {
	
	private int idVisita;
	
	private String TAG = "DB_COLETA_PRECO";
	
	/**
	 * Writes the header with CONFLICT_REPLACE and returns the result of BancoDeDados.update;
	 * CODIGO is left out when null or empty and EXCLUIDO when null, so those keys are absent from
	 * the values.
	 */
	public long gravarColetaPreco(ColetaPreco coletaPreco){
		ContentValues valores = new ContentValues();
		Log.d("coletapreco", coletaPreco.toString());
		valores.put("ID_COLETA_PRECO",      coletaPreco.getID());
		if(coletaPreco.getCODIGO() != null && !coletaPreco.getCODIGO().isEmpty())
			valores.put("CODIGO",           coletaPreco.getCODIGO());
		valores.put("DATA_INICIAL",	        f.converterDateEmStringFormatoBanco(coletaPreco.getDATA_INICIAL()));
		valores.put("DATA_FINAL",           f.converterDateEmStringFormatoBanco(coletaPreco.getDATA_FINAL()));
		
		// The upper-cased description is stored back into the caller's object, so that object
		// changes too.
		if(coletaPreco.getDESCRICAO() != null)
			coletaPreco.setDESCRICAO(coletaPreco.getDESCRICAO().toUpperCase());
		valores.put("DESCRICAO",		    coletaPreco.getDESCRICAO());

		valores.put("SINCRONIZADO", 		coletaPreco.getSINCRONIZADO());
       
		if(coletaPreco.getEXCLUIDO() != null){
			valores.put("EXCLUIDO", 		coletaPreco.getEXCLUIDO());
		}

		return BancoDeDados.update("COLETA_PRECO", null, valores, SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	/**
	 * Lists headers not marked EXCLUIDO = 'S', optionally narrowed by id (only when codColeta >
	 * 0), date range and code; an empty string turns a filter off, and all three strings must be
	 * non-null because isEmpty is called on them.
	 */
	public ArrayList<ColetaPreco> getColetaPrecos(int codColeta, String dataInicial, String dataFinal, String codigo) {
		
		ArrayList<ColetaPreco> listaColetaPreco = new ArrayList<ColetaPreco>();
		String filtro;
		
		if(codColeta > 0)
		  filtro = " (COL.EXCLUIDO IS NULL OR COL.EXCLUIDO != 'S') AND COL.ID_COLETA_PRECO = "+codColeta;
		else
		  filtro = " (COL.EXCLUIDO IS NULL OR COL.EXCLUIDO != 'S')";
		
		if(!dataInicial.isEmpty()){
			filtro += " AND  COL.DATA_INICIAL >= "+f.adicionarAspasSimples(f.converterDateEmStringFormatoBanco(f.converterStringEmDateComHora(dataInicial)));
		}
		
		if(!dataFinal.isEmpty()){
			filtro += " AND  COL.DATA_FINAL <= "+f.adicionarAspasSimples(f.converterDateEmStringFormatoBanco(f.converterStringEmDateComHora(dataFinal)));
		}
		
		if(!codigo.isEmpty()){
			filtro += " AND COL.CODIGO =" + f.adicionarAspasSimples(codigo);
		}
		
		
		// Rows start from the item table, so a header appears once per item (and per matching
		// visit item) and headers without items are not returned; results are ordered by
		// DATA_FINAL, then item description, and capped at NR_REGISTROS.
		String query = "SELECT " +
		          	  "COL.* " +
		          	  " FROM COLETA_PRECO_ITN ITN " +
		          	  "  LEFT OUTER JOIN COLETA_PRECO COL ON (COL.ID_COLETA_PRECO=ITN.ID_COLETA_PRECO) " +
		          	  "  LEFT OUTER JOIN VISITA_COLETA_PRECO_ITN VST_ITN ON (VST_ITN.ID_COLETA_PRECO_ITN=ITN.ID_COLETA_PRECO_ITN AND (VST_ITN.EXCLUIDO IS NULL OR VST_ITN.EXCLUIDO !='S')) " +	      	 
		          	  " WHERE "+ filtro +
		          	  "  ORDER BY COL.DATA_FINAL ASC," +
		          	  "ITN.DESCRICAO " +
		          	  " LIMIT "+ Global.getGlobal().getConfiguracao().getNR_REGISTROS();
	
		Log.d(TAG, query);	
		
		Cursor cursor = BancoDeDados.query(query);    
		if(cursor != null ){
			boolean continua = cursor.moveToFirst();
			while(continua){ 
				ColetaPreco coletaPreco = cursorToObjeto(cursor);							
						
				listaColetaPreco.add(coletaPreco);
				continua = cursor.moveToNext();	
			}			
		}
		cursor.close();
		return listaColetaPreco;
	}	
	
	/**
	 * Same lookup as getColetaPrecos but without date filters or EXCLUIDO checks; each row
	 * overwrites the previous result, so the last row in the ordering is returned, or null when
	 * nothing matches. codigo must be non-null.
	 */
	public ColetaPreco get(int codColeta, String codigo) {
		
		String filtro;
		
		if(codColeta > 0)
		  filtro = " 1=1 AND COL.ID_COLETA_PRECO = "+codColeta;
		else
		  filtro = " 1=1";
		
		if(!codigo.isEmpty()){
			filtro += " AND COL.CODIGO =" + f.adicionarAspasSimples(codigo);
		}
		
		
		String query = "SELECT " +
		          	  "COL.* " +
		          	  " FROM COLETA_PRECO_ITN ITN " +
		          	  "  LEFT OUTER JOIN COLETA_PRECO COL ON (COL.ID_COLETA_PRECO=ITN.ID_COLETA_PRECO) " +
		          	  "  LEFT OUTER JOIN VISITA_COLETA_PRECO_ITN VST_ITN ON (VST_ITN.ID_COLETA_PRECO_ITN=ITN.ID_COLETA_PRECO_ITN) " +	      	 
		          	  " WHERE "+ filtro +
		          	  "  ORDER BY COL.DATA_FINAL ASC," +
		          	  "ITN.DESCRICAO " +
		          	  " LIMIT "+ Global.getGlobal().getConfiguracao().getNR_REGISTROS();
			
		Log.d(TAG, query);	
		
		ColetaPreco coletaPreco = null;
		
		Cursor cursor = BancoDeDados.query(query);    
		if(cursor != null ){
			boolean continua = cursor.moveToFirst();
			while(continua){ 
				coletaPreco = cursorToObjeto(cursor);														
				continua = cursor.moveToNext();	
			}			
		}
		cursor.close();
		return coletaPreco;
	}	
	
	
	/**
	 * Deletes the header and then all its items, returning only the number of header rows removed.
	 */
	public int deleteColetaPreco(int idColetaPreco) {	
		int linhasExcluidas = (int) BancoDeDados.delete("COLETA_PRECO", "ID_COLETA_PRECO="+ idColetaPreco, null);
		BancoDeDados.delete("COLETA_PRECO_ITN", "ID_COLETA_PRECO="+ idColetaPreco, null);
		
		return linhasExcluidas;
	}
    
	/**
	 * Maps the current cursor row into a new ColetaPreco; the cursor must contain the COLETA_PRECO
	 * columns, as the COL.* selects above do.
	 */
	private ColetaPreco cursorToObjeto(Cursor cursor){
		ColetaPreco coletaPreco = new ColetaPreco();
		coletaPreco.setID(cursor.getInt(cursor.getColumnIndex("ID_COLETA_PRECO")));
		coletaPreco.setCODIGO(cursor.getString(cursor.getColumnIndex("CODIGO")));
		coletaPreco.setDESCRICAO(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
		coletaPreco.setDATA_INICIAL(f.converterStringEmDateComHora(cursor.getString(cursor.getColumnIndex("DATA_INICIAL"))));
		coletaPreco.setDATA_FINAL(f.converterStringEmDateComHora(cursor.getString(cursor.getColumnIndex("DATA_FINAL"))));
		
		// EXCLUIDO is set only when the column is not null, so it otherwise keeps the ColetaPreco's
		// default.
		if(!cursor.isNull(cursor.getColumnIndex("EXCLUIDO"))){
			coletaPreco.setEXCLUIDO(cursor.getString(cursor.getColumnIndex("EXCLUIDO")));
		}
		return coletaPreco;
	}
}
