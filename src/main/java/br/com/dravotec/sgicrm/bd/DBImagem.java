/*
 * Stores and reads image records in the IMAGEM table through BancoDeDados, converting between
 * Imagem beans and column values, with dates passed through f's database-format converters.
 * Lookups by visit, id or path all go through the three-argument getImagens, which builds a WHERE
 * clause from whichever filters are set. getImagensNaoSincronizadas uses a fixed query joined to
 * VISITA to pick images still waiting to be sent. Deletions work by image id or by visit id, and
 * every read closes its cursor before returning.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgicrm.beans.Imagem;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

public class DBImagem {

	/**
	 * Grava o registro da imagem na tabela IMAGEM
	 * @param img - Modelo com dados da imagem 
	 * @return retorno de BancoDeDados.update
	 */
	public long gravarImagem(Imagem img)
	{
		ContentValues valores = new ContentValues();
		
		// ID_IMAGEM is put only when positive, so a new image with id 0 is written without an
		// explicit key.
		if(img.getID() > 0){
			valores.put("ID_IMAGEM", img.getID());
		}
	
		// CODIGO is left out of the values when null or empty.
		if(img.getCODIGO() != null && !img.getCODIGO().isEmpty()){
			valores.put("CODIGO", img.getCODIGO());
		}

		valores.put("CAMINHO", img.getCAMINHO());
		
		// The upper-casing is done on the caller's bean, so the passed Imagem keeps the upper-case
		// description after the call.
		if(img.getDESCRICAO() != null){
			img.setDESCRICAO(img.getDESCRICAO().toUpperCase());
		}
		
		valores.put("DESCRICAO", img.getDESCRICAO());
		valores.put("ID_VISITA", img.getID_VISITA());
		valores.put("TAGS", img.getTAGS());
		valores.put("SINCRONIZADO", img.getSINCRONIZADO());
		// NOTA, both dates and both employee codes are added only when set; unset ones are simply
		// absent from the values.
		if(img.getNOTA() != null)
			valores.put("NOTA", img.getNOTA());
		
		if(img.getDATA_HORA_CADASTRO() != null)
		{
			valores.put("DATA_CADASTRO", f.converterDateEmStringComHoraFormatoBanco(img.getDATA_HORA_CADASTRO()));
		}
		
		if(img.getDATA_HORA_ALTERACAO() != null)
		{
			valores.put("DATA_ALTERACAO", f.converterDateEmStringComHoraFormatoBanco(img.getDATA_HORA_ALTERACAO()));
		}
		
		if(img.getCOD_FUNC_CADASTRO() != null)
		{
			valores.put("COD_FUNC_CADASTRO",img.getCOD_FUNC_CADASTRO());
		}
		
		if(img.getCOD_FUNC_ALTERACAO() != null)
		{
			valores.put("COD_FUNC_ALTERACAO",img.getCOD_FUNC_ALTERACAO());
		}
			
		
		return BancoDeDados.update("IMAGEM", null, valores, SQLiteDatabase.CONFLICT_REPLACE);
	}	
	
	/**
	 * Retorna imagem pelo caminho
	 * @param nomeImagem - Caminho da imagem 
	 * @return Imagem encontrada ou null
	 */
	public Imagem getImageNome(String nomeImagem)
	{
		Imagem retorno = null;
		
		// Ids 0 and 0 turn off those filters, so only the path match applies. A null name fails at
		// caminho.isEmpty, and with several matches the lowest ID_IMAGEM is returned.
		ArrayList<Imagem> lista = getImagens(0,0, nomeImagem);
		
		if(lista.size() > 0) // Caso não localize a imagem retorna o modelo null;
		{
			retorno = lista.get(0);
		}
				
		return retorno;
	}	
	
	/**
	 * Retorna as imagens amarradas a uma visita ou uma unica imagem
	 * @param id_visita - ID da visita (ignorado se menor ou igual a zero)
	 * @param id_imagem - ID da imagem (ignorado se menor ou igual a zero)
	 * @return lista de imagens
	 */
	public ArrayList<Imagem> getImagens(int id_visita, int id_imagem)
	{
		// An empty path turns off the path filter.
		return getImagens(id_visita, id_imagem, "");
	}
	
	
	
	//-- Lista imagens por visita, imagem ou caminho da imagem. Nota: retorna apenas os campos da imagem, sem detalhes da visita.
	public ArrayList<Imagem> getImagens(int id_visita, int id_imagem, String caminho)
	{
		
		ArrayList<Imagem> lista = new ArrayList<Imagem>();
		
		String condicao = "";
				
		
		// 1=1 starts the clause so every later filter can be appended with AND whichever filters
		// are active. Example: id_visita 5, id_imagem 0 and an empty path give WHERE 1=1 AND
		// IMG.ID_VISITA = 5 ORDER BY IMG.ID_IMAGEM ASC.
		if(id_visita > 0)
		{
			condicao = " 1=1 ";
			condicao += " AND IMG.ID_VISITA = "+id_visita+"";
		}else{
			condicao += " 1=1 ";				
		}
		
		if(id_imagem > 0)
			condicao += " AND IMG.ID_IMAGEM = "+id_imagem+"";
		
		
		String sql = "SELECT IMG.*   "+
		"FROM IMAGEM IMG    "+
		"LEFT OUTER JOIN VISITA VST ON (IMG.ID_VISITA = VST.ID_VISITA)    "+		
		"WHERE "+condicao;
		// caminho must be non-null. Both sides are lower-cased and the argument is trimmed, so '
		// Foto.JPG ' matches a stored FOTO.jpg.
		if(!caminho.isEmpty())
		{
			// aspas simples duplicadas para nao quebrar o literal SQL
			sql = sql + " AND LOWER(IMG.CAMINHO) =  '"+caminho.trim().toLowerCase().replace("'", "''")+"'";
		}
		sql = sql + "   ORDER BY IMG.ID_IMAGEM ASC";
		
		
		Log.d("DB_imagens_query", ""+sql);
		
		Cursor cursor = BancoDeDados.query(sql);
		
		if (cursor != null)
		{
			boolean continua = cursor.moveToFirst();

			while (continua)
			{
				Imagem imagem = new Imagem();
	
				// CODIGO is not read here, unlike in getImagensNaoSincronizadas, so beans from
				// this method have no code set.
				imagem.setID(cursor.getInt(cursor.getColumnIndex("ID_IMAGEM")));
				imagem.setCAMINHO(cursor.getString(cursor.getColumnIndex("CAMINHO")));
				imagem.setDESCRICAO(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
				imagem.setTAGS(cursor.getString(cursor.getColumnIndex("TAGS")));
				imagem.setSINCRONIZADO(cursor.getString(cursor.getColumnIndex("SINCRONIZADO")));
				imagem.setID_VISITA(cursor.getInt(cursor.getColumnIndex("ID_VISITA")));
				imagem.setNOTA(cursor.getDouble(cursor.getColumnIndex("NOTA")));
				
				// Nullable columns are checked with isNull first, so absent dates and employee
				// codes leave the bean's fields untouched instead of being parsed.
				if(!cursor.isNull(cursor.getColumnIndex("DATA_CADASTRO")))
				{
					imagem.setDATA_HORA_CADASTRO(f.converterStringEmDateComHoraFormatoBanco(cursor.getString(cursor.getColumnIndex("DATA_CADASTRO"))));
				}
				
				if(!cursor.isNull(cursor.getColumnIndex("DATA_ALTERACAO")))
				{
					imagem.setDATA_HORA_ALTERACAO(f.converterStringEmDateComHoraFormatoBanco(cursor.getString(cursor.getColumnIndex("DATA_ALTERACAO"))));
				}
				
				if(!cursor.isNull(cursor.getColumnIndex("COD_FUNC_CADASTRO")))
				{
					imagem.setCOD_FUNC_CADASTRO(cursor.getString(cursor.getColumnIndex("COD_FUNC_CADASTRO")));
				}
				
				if(!cursor.isNull(cursor.getColumnIndex("COD_FUNC_ALTERACAO")))
				{
					imagem.setCOD_FUNC_ALTERACAO(cursor.getString(cursor.getColumnIndex("COD_FUNC_ALTERACAO")));
				}
				
				lista.add(imagem);

				continua = cursor.moveToNext();
			}

		}
		cursor.close();
	
		return lista;		
	}
	
	
	public ArrayList<Imagem> getImagensNaoSincronizadas()
	{
		
		ArrayList<Imagem> lista = new ArrayList<Imagem>();		

		// Because VST.SINCRONIZADO='S' is in the WHERE, the left join acts like an inner join:
		// images with no matching visit, or whose visit is not synced, are left out. Rows with
		// NULL in IMG.SINCRONIZADO also fail the != test.
		String sql = "SELECT IMG.*   "+
				"FROM IMAGEM IMG    "+
				"LEFT OUTER JOIN VISITA VST ON (IMG.ID_VISITA = VST.ID_VISITA)    "+
				"WHERE IMG.SINCRONIZADO != 'S' AND VST.SINCRONIZADO='S'   "+
				"ORDER BY IMG.ID_IMAGEM ASC";

		Log.d("DB_imagens_query", ""+sql);
		Cursor cursor = BancoDeDados.query(sql);
		
		if (cursor != null)
		{
			boolean continua = cursor.moveToFirst();

			while (continua)
			{
				Imagem imagem = new Imagem();
	
				imagem.setID(cursor.getInt(cursor.getColumnIndex("ID_IMAGEM")));
				imagem.setCAMINHO(cursor.getString(cursor.getColumnIndex("CAMINHO")));
				imagem.setCODIGO(cursor.getString(cursor.getColumnIndex("CODIGO")));
				imagem.setDESCRICAO(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
				imagem.setTAGS(cursor.getString(cursor.getColumnIndex("TAGS")));
				imagem.setSINCRONIZADO(cursor.getString(cursor.getColumnIndex("SINCRONIZADO")));
				imagem.setID_VISITA(cursor.getInt(cursor.getColumnIndex("ID_VISITA")));
				imagem.setNOTA(cursor.getDouble(cursor.getColumnIndex("NOTA")));
				
				if(!cursor.isNull(cursor.getColumnIndex("DATA_CADASTRO")))
				{
					imagem.setDATA_HORA_CADASTRO(f.converterStringEmDateComHoraFormatoBanco(cursor.getString(cursor.getColumnIndex("DATA_CADASTRO"))));
				}
				
				if(!cursor.isNull(cursor.getColumnIndex("DATA_ALTERACAO")))
				{
					imagem.setDATA_HORA_ALTERACAO(f.converterStringEmDateComHoraFormatoBanco(cursor.getString(cursor.getColumnIndex("DATA_ALTERACAO"))));
				}
				
				if(!cursor.isNull(cursor.getColumnIndex("COD_FUNC_CADASTRO")))
				{
					imagem.setCOD_FUNC_CADASTRO(cursor.getString(cursor.getColumnIndex("COD_FUNC_CADASTRO")));
				}
				
				if(!cursor.isNull(cursor.getColumnIndex("COD_FUNC_ALTERACAO")))
				{
					imagem.setCOD_FUNC_ALTERACAO(cursor.getString(cursor.getColumnIndex("COD_FUNC_ALTERACAO")));
				}
				
				lista.add(imagem);

				continua = cursor.moveToNext();
			}
		}

		cursor.close();

		return lista;		
	}

	public int deleteImagem(int idImagem,  int idVisita)
	{	
		
		long apagadas = 0;
		// Both deletes can run in one call; when both ids are positive the returned count is that
		// of the visit delete. With neither positive nothing is deleted and 0 is returned.
		if(idImagem > 0)
		{
			apagadas = BancoDeDados.delete("IMAGEM", "ID_IMAGEM="+idImagem, null);
		}//fecha idImagem
		
		if(idVisita > 0)
		{
			apagadas = BancoDeDados.delete("IMAGEM", "ID_VISITA="+idVisita, null);
		}
		
		return (int)apagadas;
		
	}
	
	/**
	 * idVisita is not checked here, so an id of 0 or less deletes only rows whose ID_VISITA equals
	 * that value.
	 */
	public int deleteImagemVisitaID(int idVisita)
	{	
		return (int) BancoDeDados.delete("IMAGEM", "ID_VISITA="+idVisita, null);
		
	}
	
}
