/*
 * Writes, lists, looks up and deletes sale item rows in VENDA_ITN, each tied to a sale header by
 * ID_VENDA. getVendaItens returns each item of one sale joined with product data from PRODUTOS,
 * and getItemPorProduto finds the item for one product within the sale currently held in Global,
 * returning null when there is none. Items are written with CONFLICT_REPLACE and deleted by their
 * ID_VENDA_ITN.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.VendaItens;

import java.util.ArrayList;

public class DBVendaItens {

	//=================================================================================================
	public long gravarVendaItens(VendaItens itens) {

		ContentValues values = new ContentValues();

		// ID_VENDA_ITN is only sent when the item already has a positive id; for an item with id 0
		// it is left out of the values, so the column's own key handling applies, while a positive
		// id makes the write target that row.
		if (itens.getID()>0) {
			values.put("ID_VENDA_ITN", itens.getID());
		}

		// The bean's ID_VENDA_CAB field is stored in the ID_VENDA column, the same column both
		// lookups filter on.
		values.put("ID_VENDA", itens.getID_VENDA_CAB());
		values.put("COD_PROD", itens.getCOD_PROD());
		values.put("ITEM", itens.getITEM());
		values.put("QTD", itens.getQTD());
		values.put("PRECO", itens.getPRECO());
		values.put("DESC_PERC", itens.getDESC_PERC());
		values.put("DESC_VALOR", itens.getDESC_VALOR());
		values.put("VERBA",itens.getVERBA());
		values.put("PRECO_TABELA",itens.getPRECO_TABELA());
		values.put("ID_PROMOCAO_ITN", itens.getID_PROMOCAO_ITN());
		
		// The result of BancoDeDados.update is logged and returned unchanged.
		long qtd = BancoDeDados.update("VENDA_ITN", null, values, SQLiteDatabase.CONFLICT_REPLACE);

		Log.i("GRAVACAO", qtd + "");

		return qtd;
	}

	//=================================================================================================
	public ArrayList<VendaItens> getVendaItens(int idVenda) {

		// idVenda is an int, so it is concatenated without quotes. PRD.VERBA is aliased VERBA_PROD
		// so it does not clash with the item's own VERBA column from ITN.*.
		String SQL = "SELECT ITN.*, PRD.DESCRICAO, PRD.IMAGEM, PRD.DESC_MAX, PRD.PREC_V_01, PRD.PREC_V_02, PRD.PREC_V_03, PRD.PREC_V_04, PRD.PREC_V_05, PRD.BONIFICA, PRD.VERBA AS VERBA_PROD " 
                   + "  FROM VENDA_ITN ITN "
                   + "  LEFT OUTER JOIN PRODUTOS PRD ON (ITN.COD_PROD = PRD.COD_PROD) "
                   + " WHERE ID_VENDA = " + idVenda;
		
		Log.i("SQL BDITENS", SQL);
		
		ArrayList<VendaItens> listaIten = new ArrayList<VendaItens>();
		Cursor cursor = BancoDeDados.query(SQL);

		if( cursor != null ){
			// The finally block closes the cursor even if a column lookup or setter throws partway
			// through the loop.
			try{

				for( boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext() ){

					VendaItens venda = new VendaItens();
					// With the LEFT OUTER JOIN, an item whose COD_PROD is not in PRODUTOS is still
					// returned, with its product columns NULL.
					venda.setID(cursor.getInt(cursor.getColumnIndex("ID_VENDA_ITN")));
					venda.setID_VENDA_CAB(cursor.getInt(cursor.getColumnIndex("ID_VENDA")));
					venda.setITEM(cursor.getInt(cursor.getColumnIndex("ITEM")));
					venda.setCOD_PROD(cursor.getString(cursor.getColumnIndex("COD_PROD")));
					venda.setQTD(cursor.getDouble(cursor.getColumnIndex("QTD")));
					venda.setPRECO(cursor.getDouble(cursor.getColumnIndex("PRECO")));
					venda.setDESC_PERC(cursor.getDouble(cursor.getColumnIndex("DESC_PERC")));
					venda.setDESC_VALOR(cursor.getDouble(cursor.getColumnIndex("DESC_VALOR")));

                    venda.setDesc_produto(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
                    venda.setImagem(cursor.getString(cursor.getColumnIndex("IMAGEM")));
                    venda.setDesc_max(cursor.getDouble(cursor.getColumnIndex("DESC_MAX")));
                    venda.setPreco_v_01(cursor.getDouble(cursor.getColumnIndex("PREC_V_01")));
                    venda.setPreco_v_02(cursor.getDouble(cursor.getColumnIndex("PREC_V_02")));
                    venda.setPreco_v_03(cursor.getDouble(cursor.getColumnIndex("PREC_V_03")));
                    venda.setPreco_v_04(cursor.getDouble(cursor.getColumnIndex("PREC_V_04")));
                    venda.setPreco_v_05(cursor.getDouble(cursor.getColumnIndex("PREC_V_05")));
                    venda.setBonifica(cursor.getString(cursor.getColumnIndex("BONIFICA")));

                    // VERBA_PROD fills the product's value and VERBA the item's own, two separate
                    // fields on the bean.
                    venda.setVerba_produto(cursor.getDouble(cursor.getColumnIndex("VERBA_PROD")));
                    
                    venda.setVERBA(cursor.getDouble(cursor.getColumnIndex("VERBA")));
                    venda.setPRECO_TABELA(cursor.getDouble(cursor.getColumnIndex("PRECO_TABELA")));
                    venda.setID_PROMOCAO_ITN(cursor.getInt(cursor.getColumnIndex("ID_PROMOCAO_ITN")));
					
					Log.i("Carregado Item", venda.getID() + " - " + venda.getCOD_PROD() + " - " + venda.getDesc_produto() + " - " + venda.getPRECO());

					listaIten.add(venda);
				}

			}finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return listaIten;
	}

	//=================================================================================================
	public boolean apagarVendaIten(VendaItens venda) {
		// True when at least one row was deleted; an id that matches no row gives false.
		return BancoDeDados.delete("VENDA_ITN", "ID_VENDA_ITN = " + venda.getID(), null) > 0;
	}

	//=================================================================================================
	public VendaItens getItemPorProduto(String codigoProduto){

		// single quotes are doubled so the value stays inside the SQL literal
		String SQL = "SELECT ITN.*, PRD.DESCRICAO, PRD.DESC_MAX "
						+ "FROM VENDA_ITN ITN "
						+ "  LEFT OUTER JOIN PRODUTOS PRD ON (ITN.COD_PROD = PRD.COD_PROD) "
						+ "  WHERE ID_VENDA = " + Global.getGlobal().venda.getID()
						+ "  AND ITN.COD_PROD = '" + String.valueOf(codigoProduto).replace("'", "''") + "'";

		// The query reads the sale id from Global.getGlobal().venda, so a current sale must be set
		// before calling, and only items of that sale are searched.
		Log.i("SQL BDITENS", SQL);

		//--------------------------------------------------------------------------------------
		ArrayList<VendaItens> listaIten = new ArrayList<VendaItens>();
		Cursor cursor = BancoDeDados.query(SQL);

		//--------------------------------------------------------------------------------------
		if ( cursor!=null && cursor.getCount() > 0){

			// Only the first matching row is mapped if the product appears on several item lines
			// of the sale.
			cursor.moveToFirst();

			VendaItens venda = new VendaItens();
			venda.setID(cursor.getInt(cursor.getColumnIndex("ID_VENDA_ITN")));
			venda.setID_VENDA_CAB(cursor.getInt(cursor.getColumnIndex("ID_VENDA")));
			venda.setITEM(cursor.getInt(cursor.getColumnIndex("ITEM")));
			venda.setCOD_PROD(cursor.getString(cursor.getColumnIndex("COD_PROD")));
			venda.setQTD(cursor.getDouble(cursor.getColumnIndex("QTD")));
			venda.setPRECO(cursor.getDouble(cursor.getColumnIndex("PRECO")));
			venda.setDESC_PERC(cursor.getDouble(cursor.getColumnIndex("DESC_PERC")));
			venda.setDESC_VALOR(cursor.getDouble(cursor.getColumnIndex("DESC_VALOR")));
			// This query selects only DESCRICAO and DESC_MAX from PRODUTOS, so the image, price
			// tiers, BONIFICA and VERBA_PROD that getVendaItens fills stay unset on the returned
			// item.
			venda.setDesc_produto(cursor.getString(cursor.getColumnIndex("DESCRICAO")));
			venda.setVERBA(cursor.getDouble(cursor.getColumnIndex("VERBA")));
			venda.setPRECO_TABELA(cursor.getDouble(cursor.getColumnIndex("PRECO_TABELA")));
			venda.setID_PROMOCAO_ITN(cursor.getInt(cursor.getColumnIndex("ID_PROMOCAO_ITN")));
			venda.setDesc_max(cursor.getDouble(cursor.getColumnIndex("DESC_MAX")));

			Log.i("Carregado Item", venda.getID() + " - " + venda.getCOD_PROD() + " - " + venda.getDesc_produto() + " - " + venda.getPRECO());

			cursor.close();
			return venda;

		}

		cursor.close();
		// No matching item gives null.
		return null;

	}


}
