/*
 * Persists user records in USUARIOS and checks login credentials against them. gravarUsuario
 * writes the identity fields plus whichever visit and customer counters are set. validarUsuario
 * and getUsuario both compare f.md5 of the uppercased password with the stored SENHA and map the
 * first matching row into a Usuario; validarUsuario also stores the match in Global and returns
 * null on a miss, while getUsuario returns an empty Usuario and can instead look a user up by
 * COD_FUNC alone.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Usuario;
import br.com.dravotec.sgicrm.validacoes.f;

public class DBUsuario  {

	/**
	 * Holds the same DELETE text that apagarUsuarios runs.
	 */
	public static String APAGAR_TABELA_USARIO = "DELETE FROM USUARIOS";

	public DBUsuario(){

	}

	//=================================================================================================
	public  long gravarUsuario(Usuario usuario) {

		ContentValues conteudo = new ContentValues();

		conteudo.put("COD_FUNC", usuario.getCOD_FUNC());
		conteudo.put("NOME_FUNC", usuario.getNOME_FUNC());
		conteudo.put("APELIDO", usuario.getAPELIDO());
		// SENHA is written as given; the lookups compare it with f.md5 of the uppercased entry, so
		// the stored value must already be in that form for a login to match.
		conteudo.put("SENHA", usuario.getSENHA());
		conteudo.put("TIPO", usuario.getTIPO());

		conteudo.put("ID_SUPERVISOR", usuario.getID_SUPERVISOR());

		// Counters are only put when non-null, so a null counter leaves that column out of the
		// written values. The first three go to columns whose names end in 2, and both lookups
		// read those same names back.
		if (usuario.getTOTAL_VISITAS_AGENDADAS()!=null){
			conteudo.put("TOTAL_VISITAS_AGENDADAS2", usuario.getTOTAL_VISITAS_AGENDADAS());
		}

		if (usuario.getTOTAL_VISITAS_FINALIZADAS()!=null){
			conteudo.put("TOTAL_VISITAS_FINALIZADAS2", usuario.getTOTAL_VISITAS_FINALIZADAS());
		}

		if (usuario.getTOTAL_VISITAS_FINALIZADAS_HOJE()!=null){
			conteudo.put("TOTAL_VISITAS_FINALIZADAS_HOJE2", usuario.getTOTAL_VISITAS_FINALIZADAS_HOJE());
		}

		if (usuario.getTOTAL_VISITAS_FINALIZADAS_SEMANA()!=null){
			conteudo.put("TOTAL_VISITAS_FINALIZADAS_SEMANA", usuario.getTOTAL_VISITAS_FINALIZADAS_SEMANA());
		}

		if (usuario.getTOTAL_CLIENTES_HOJE()!=null){
			conteudo.put("TOTAL_CLIENTES_HOJE", usuario.getTOTAL_CLIENTES_HOJE());
		}

		if (usuario.getTOTAL_CLIENTES_SEMANA()!=null){
			conteudo.put("TOTAL_CLIENTES_SEMANA", usuario.getTOTAL_CLIENTES_SEMANA());
		}

		if (usuario.getTOTAL_CLIENTES_MES()!=null){
			conteudo.put("TOTAL_CLIENTES_MES", usuario.getTOTAL_CLIENTES_MES());
		}


		return BancoDeDados.update("USUARIOS", null, conteudo, SQLiteDatabase.CONFLICT_REPLACE);
	}

	//==============================================================================================
	public Usuario validarUsuario(String apelido, String senha){

		// Stays null unless a row matches.
		Usuario usuario = null;

		//--------------------------------------------------------------------------------------
		// single quotes are doubled so the value stays inside the SQL literal
		Cursor cursor = BancoDeDados.query("SELECT * FROM USUARIOS "
				+ "WHERE APELIDO LIKE '" + String.valueOf(apelido).replace("'", "''")
				+ "' AND SENHA = '" + f.md5(senha.toUpperCase()) + "'");

		//--------------------------------------------------------------------------------------
		if (cursor.getCount() > 0) {

			// Only the first row is read. APELIDO is matched with LIKE, which in SQLite ignores
			// ASCII case by default, so "joao" matches a stored "JOAO".
			cursor.moveToFirst();

			usuario = new Usuario();
			usuario.setNOME_FUNC(cursor.getString(cursor.getColumnIndex("NOME_FUNC")));
			usuario.setCOD_FUNC(cursor.getString(cursor.getColumnIndex("COD_FUNC")));
			usuario.setTIPO(cursor.getString(cursor.getColumnIndex("TIPO")));
			usuario.setAPELIDO(cursor.getString(cursor.getColumnIndex("APELIDO")));
			usuario.setSENHA(cursor.getString(cursor.getColumnIndex("SENHA")));

			// ID_SUPERVISOR and the counters are read with getInt, the identity fields as strings.
			usuario.setID_SUPERVISOR(cursor.getInt(cursor.getColumnIndex("ID_SUPERVISOR")));

			usuario.setTOTAL_VISITAS_AGENDADAS(cursor.getInt(cursor.getColumnIndex("TOTAL_VISITAS_AGENDADAS2")));
			usuario.setTOTAL_VISITAS_FINALIZADAS(cursor.getInt(cursor.getColumnIndex("TOTAL_VISITAS_FINALIZADAS2")));
			usuario.setTOTAL_VISITAS_FINALIZADAS_HOJE(cursor.getInt(cursor.getColumnIndex("TOTAL_VISITAS_FINALIZADAS_HOJE2")));
			usuario.setTOTAL_VISITAS_FINALIZADAS_SEMANA(cursor.getInt(cursor.getColumnIndex("TOTAL_VISITAS_FINALIZADAS_SEMANA")));
			usuario.setTOTAL_CLIENTES_HOJE(cursor.getInt(cursor.getColumnIndex("TOTAL_CLIENTES_HOJE")));
			usuario.setTOTAL_CLIENTES_SEMANA(cursor.getInt(cursor.getColumnIndex("TOTAL_CLIENTES_SEMANA")));
			usuario.setTOTAL_CLIENTES_MES(cursor.getInt(cursor.getColumnIndex("TOTAL_CLIENTES_MES")));

			// The user is stored in Global and then read back from it, so the returned object is
			// whatever Global holds after setUsuario.
			Global.getGlobal().setUsuario(usuario);

			cursor.close();
			return Global.getGlobal().getUsuario();
		}

		//--------------------------------------------------------------------------------------
		cursor.close();
		// No match gives null; the cursor is closed on both paths.
		return null;
	}

	//=================================================================================================
	public Usuario getUsuario(String nomeUsuario, String senha, String codUsuario){

		// An empty Usuario is the miss result here, unlike validarUsuario which returns null, and
		// Global is left untouched.
		Usuario usuario = new Usuario();

		// Starting from 1=1 lets either branch append its condition with AND.
		String sql_base = " 1=1 ";

		//-------------------------------------------------------------------------
		// single quotes are doubled so the values stay inside the SQL literals
		if (codUsuario!=null && !codUsuario.isEmpty()){
			// A non-empty codUsuario takes priority and is the only condition; nomeUsuario and
			// senha are then not used and may be null.
			sql_base += " AND COD_FUNC='"+codUsuario.replace("'", "''")+"'";
		}else {
			// The nickname is trimmed and uppercased and compared with UPPER(APELIDO), so " joao "
			// matches a stored "Joao"; nomeUsuario and senha must be non-null in this branch.
			sql_base += " AND UPPER(APELIDO) = '" + nomeUsuario.trim().toUpperCase().replace("'", "''") + "' AND SENHA = '" + f.md5(senha.toUpperCase()) + "'";
		}

		Cursor cursor = BancoDeDados.query(" SELECT * FROM USUARIOS WHERE " + sql_base);

		if( cursor.getCount() > 0 ){

			cursor.moveToFirst();

			// Once a row is found, a fresh Usuario replaces the empty one and only the first row
			// is mapped.
			usuario = new Usuario();

			usuario.setNOME_FUNC(cursor.getString(cursor.getColumnIndex("NOME_FUNC")));
			usuario.setCOD_FUNC(cursor.getString(cursor.getColumnIndex("COD_FUNC")));
			usuario.setTIPO(cursor.getString(cursor.getColumnIndex("TIPO")));
			usuario.setAPELIDO(cursor.getString(cursor.getColumnIndex("APELIDO")));
			usuario.setSENHA(cursor.getString(cursor.getColumnIndex("SENHA")));

			usuario.setID_SUPERVISOR(cursor.getInt(cursor.getColumnIndex("ID_SUPERVISOR")));

			usuario.setTOTAL_VISITAS_AGENDADAS(cursor.getInt(cursor.getColumnIndex("TOTAL_VISITAS_AGENDADAS2")));
			usuario.setTOTAL_VISITAS_FINALIZADAS(cursor.getInt(cursor.getColumnIndex("TOTAL_VISITAS_FINALIZADAS2")));
			usuario.setTOTAL_VISITAS_FINALIZADAS_HOJE(cursor.getInt(cursor.getColumnIndex("TOTAL_VISITAS_FINALIZADAS_HOJE2")));
			usuario.setTOTAL_VISITAS_FINALIZADAS_SEMANA(cursor.getInt(cursor.getColumnIndex("TOTAL_VISITAS_FINALIZADAS_SEMANA")));
			usuario.setTOTAL_CLIENTES_HOJE(cursor.getInt(cursor.getColumnIndex("TOTAL_CLIENTES_HOJE")));
			usuario.setTOTAL_CLIENTES_SEMANA(cursor.getInt(cursor.getColumnIndex("TOTAL_CLIENTES_SEMANA")));
			usuario.setTOTAL_CLIENTES_MES(cursor.getInt(cursor.getColumnIndex("TOTAL_CLIENTES_MES")));
		}

		return usuario;
	}

	//=============================================================================================
	public void apagarUsuarios() {
		// Removes every user row with no condition.
		BancoDeDados.execSQL("DELETE FROM USUARIOS");
	}


}
