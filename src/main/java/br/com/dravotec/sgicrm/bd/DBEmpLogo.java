/*
 * Stores company logos in EMP_LOGO through a replace-on-conflict write and reads them back as
 * EmpLogo objects. get takes the first match from list, and apagar empties the whole table.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.dravotec.sgicrm.beans.EmpLogo;

import java.util.ArrayList;

public class DBEmpLogo {

	public static long gravar(EmpLogo emp) {
	
		ContentValues values;
			values = new ContentValues();
			values.put("COD_EMP", emp.getCOD_EMP());
			values.put("LOGO", emp.getLOGO());
			values.put("EXTENSAO", emp.getEXTENSAO());
			
		
		return BancoDeDados.update("EMP_LOGO", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	public static EmpLogo get(int codEmp) {
		ArrayList<EmpLogo> list = list(codEmp);
		// Returns null when no logo exists for the code; with several matches only the first is
		// used.
		if (list.size()==0)
			return null;
		else 
			return list.get(0);
	}
	
	
	
	public static ArrayList<EmpLogo> list(int codEmp) {

		
		ArrayList<EmpLogo> list = new ArrayList<EmpLogo>();
		// A codEmp of 0 or less drops the filter and returns every logo in the table.
		Cursor cursor = BancoDeDados.query("SELECT * FROM EMP_LOGO WHERE " + (codEmp>0 ? " 1=1  AND COD_EMP=" + codEmp: " 1=1 ") );
		
		if (cursor != null) {
			
			for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor
					.moveToNext()) {
				EmpLogo e = new EmpLogo();
				e.setCOD_EMP(cursor.getInt(cursor.getColumnIndex("COD_EMP")));
				e.setLOGO(cursor.getString(cursor.getColumnIndex("LOGO")));
				e.setEXTENSAO(cursor.getString(cursor.getColumnIndex("EXTENSAO")));
				list.add(e);
			}
		}
		cursor.close();
		return list;
	}
	
	
	public static void apagar() {
		// Removes the logos of all companies, not just one.
		BancoDeDados.execSQL("DELETE FROM EMP_LOGO");
	}

}
