/*
 * Stores and reads price-collection items in COLETA_PRECO_ITN. gravarColetaPrecoItem writes one
 * item. getColetaPrecoItens and get build a WHERE clause from their filters and run the same join.
 * The join links each item to its parent COLETA_PRECO row and, optionally, to its
 * VISITA_COLETA_PRECO_ITN row for a visit. cursorToObjeto turns each joined row into a
 * ColetaPrecoItem holding a ColetaPreco and a PivotVisitaColetaPrecoItem, and it depends on the
 * column aliases those two queries define.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgicrm.beans.ColetaPreco;
import br.com.dravotec.sgicrm.beans.ColetaPrecoItem;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.PivotVisitaColetaPrecoItem;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

/**
 * database helper para trabalhar com a tabela COLETA_PRECO_ITN.
 * 
 */
public class DBColetaPrecoItn {

	private String TAG = "DB_COLETA_PRECO_ITEM";

	/** O ID da visita aberta no momento. */
	private int idVisita = Global.getGlobal().visita == null ? 0 : Global.getGlobal().visita.getID();

	/**
	 * Gravar coleta preco itn.
	 *
	 * @param pColetaPrecoItem the p coleta preco item
	 * @return the long
	 */
	public long gravarColetaPrecoItem(ColetaPrecoItem pColetaPrecoItem) {

		ContentValues values;
		Log.d("coletapreco", pColetaPrecoItem.toString());
		values = new ContentValues();
		// The key is sent only when positive; with a positive ID, CONFLICT_REPLACE makes this write
		// overwrite the existing row.
		if (pColetaPrecoItem.getID() > 0)
			values.put("ID_COLETA_PRECO_ITN", pColetaPrecoItem.getID());
		// A null or empty code is left out of the written values rather than stored as empty.
		if (pColetaPrecoItem.getCODIGO() != null
				&& !pColetaPrecoItem.getCODIGO().isEmpty())
			values.put("CODIGO", pColetaPrecoItem.getCODIGO());
		// Upper-cases the description on the caller's object too, so the item passed in carries
		// the stored form after the call.
		if (pColetaPrecoItem.getDESCRICAO() != null)
			pColetaPrecoItem.setDESCRICAO(pColetaPrecoItem.getDESCRICAO()
					.toUpperCase());
		values.put("DESCRICAO", pColetaPrecoItem.getDESCRICAO());
		values.put("COD_PROD", pColetaPrecoItem.getCOD_PROD());
		values.put("PRECO_VENDA1", pColetaPrecoItem.getPRECO_VENDA1());
		values.put("PRECO_VENDA2", pColetaPrecoItem.getPRECO_VENDA2());
		values.put("ID_COLETA_PRECO", pColetaPrecoItem.getID_COLETA_PRECO());
		values.put("SINCRONIZADO", pColetaPrecoItem.getSINCRONIZADO());
		return BancoDeDados.update("COLETA_PRECO_ITN", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Gets the coleta preco itens.
	 *
	 * @param pIdColetaPrecoItn the p id coleta preco itn
	 * @param pIdvisita the p id visita
	 * @param pIdColetaPreco the p id coleta preco
	 * @param pDataIncial the p data incial
	 * @param pDataFinal the p data final
	 * @param pCodigoProduto the p codigo produto
	 * @param pFiltrarAtivos the p filtrar ativos
	 * @return the coleta preco itens
	 */
	public ArrayList<ColetaPrecoItem> getColetaPrecoItens(int pIdColetaPrecoItn, int pIdvisita,
														  int pIdColetaPreco,
														  String pDataIncial, String pDataFinal, String pCodigoProduto,
	Boolean pFiltrarAtivos) {

		ArrayList<ColetaPrecoItem> listItn = new ArrayList<ColetaPrecoItem>();
		ColetaPrecoItem coletaPrecoITN = null;
		// Starts from an always-true condition so every later filter can be appended as " AND
		// ...".
		String strQuery = " 1=1";


		// This branch replaces strQuery instead of appending, so it has to run before the other
		// filters are added. Example: item 5 and collection 2 give " 1=1 AND
		// ITN.ID_COLETA_PRECO_ITN = 5 AND ITN.ID_COLETA_PRECO = 2".
		if (pIdColetaPrecoItn>0){
			strQuery = " 1=1 AND ITN.ID_COLETA_PRECO_ITN = " + pIdColetaPrecoItn;
		}

		String strQueryVisita = "";
		// The visit filter goes into the ON clause of the outer join, not the WHERE clause, so
		// items with no row for that visit are still returned, just with empty visit fields. With
		// pIdvisita at 0 every visit row of an item is joined, which can list the same item once
		// per visit.
		if (pIdvisita>0){
			strQueryVisita = " AND VST_ITN.ID_VISITA = " + pIdvisita ;
		}

		if (pIdColetaPreco > 0){
			strQuery += " AND ITN.ID_COLETA_PRECO = " + pIdColetaPreco;

		}

		// The date and product-code strings must not be null. A non-empty date is parsed as date
		// with time, rewritten in the database format and quoted; the start date bounds the
		// collection's DATA_INICIAL from below and the end date bounds DATA_FINAL from above.
		if (pDataIncial.isEmpty() == false) {
			strQuery += " AND  COL.DATA_INICIAL >= "  + f.adicionarAspasSimples(f.converterDateEmStringFormatoBanco(f.converterStringEmDateComHora(pDataIncial)));
		}
		if (pDataFinal.isEmpty() == false){
			strQuery += " AND  COL.DATA_FINAL <= "  + f.adicionarAspasSimples(f.converterDateEmStringFormatoBanco(f.converterStringEmDateComHora(pDataFinal)));

		}

		if (pCodigoProduto.isEmpty() == false){
			strQuery += " AND ITN.CODIGO="  + f.adicionarAspasSimples(pCodigoProduto);

		}

		// The aliases COL_DESC, COL_COD and the VST_ITN_* names are the ones cursorToObjeto reads,
		// so renaming one here means changing it there too. Rows come ordered by the collection's
		// end date, then by item description.
		String strSQL = "SELECT ITN.*,COL.DATA_INICIAL,COL.DATA_FINAL,COL.DESCRICAO AS COL_DESC,COL.CODIGO as COL_COD," +
				"    VST_ITN.ID_VISITA_COLETA_PRECO_ITN, VST_ITN.ID_VISITA as VST_ITN_ID_VISITA, VST_ITN.CODIGO as VST_ITN_COD, VST_ITN.PRECO as VST_ITN_PRECO, VST_ITN.DATA_HORA as VST_ITN_DATA_HORA  " +
				" FROM COLETA_PRECO_ITN ITN " +
				"   LEFT OUTER JOIN COLETA_PRECO COL ON (COL.ID_COLETA_PRECO=ITN.ID_COLETA_PRECO) " +
				"   LEFT OUTER JOIN VISITA_COLETA_PRECO_ITN VST_ITN ON (VST_ITN.ID_COLETA_PRECO_ITN=ITN.ID_COLETA_PRECO_ITN" + strQueryVisita + ") " +
				"   WHERE " + strQuery
				+ "  " + " ORDER BY COL.DATA_FINAL ASC,ITN.DESCRICAO";


		Log.d(TAG, strSQL);
		Cursor cursor = BancoDeDados.query(strSQL);

		if (cursor != null) {
			for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor
					.moveToNext()) {
				coletaPrecoITN = cursorToObjeto(cursor);

				listItn.add(coletaPrecoITN);
			}
		}
		cursor.close();

		return listItn;

	}

	/**
	 * Obtem a coleta preco item.
	 * @param pIdColetaPrecoItn the p id coleta preco itn
	 * @param pCodigoProduto the p codigo produto
	 * @return the coleta preco item
	 */
	public ColetaPrecoItem get(int pIdColetaPrecoItn, String pCodigoProduto ) {

		ColetaPrecoItem coletaPrecoITN =new ColetaPrecoItem ();

		String strQueryVisita = "";
		// Uses the visit captured in idVisita, not an argument; at 0 the join takes any visit row
		// of the item.
		if ( idVisita > 0) {
			strQueryVisita = " AND VST_ITN.ID_VISITA="+idVisita;
		}
		String strQuery = " 1=1";


		if (pIdColetaPrecoItn>0){
			strQuery = " 1=1 AND ITN.ID_COLETA_PRECO_ITN = " + pIdColetaPrecoItn;
		}

		if (pCodigoProduto.isEmpty() == false){
			strQuery += " AND ITN.CODIGO="  + f.adicionarAspasSimples(pCodigoProduto);
		}

		// Same join as getColetaPrecoItens, but capped by the configured NR_REGISTROS, so a
		// configuration must be loaded in Global before calling.
		String strSQL = "SELECT ITN.*,COL.DATA_INICIAL,COL.DATA_FINAL,COL.DESCRICAO AS COL_DESC,COL.CODIGO as COL_COD," +
				" VST_ITN.ID_VISITA_COLETA_PRECO_ITN, VST_ITN.ID_VISITA as VST_ITN_ID_VISITA, VST_ITN.CODIGO as VST_ITN_COD, VST_ITN.PRECO as VST_ITN_PRECO, VST_ITN.DATA_HORA as VST_ITN_DATA_HORA  " +
				" FROM COLETA_PRECO_ITN ITN " +
				"   LEFT OUTER JOIN COLETA_PRECO COL ON (COL.ID_COLETA_PRECO=ITN.ID_COLETA_PRECO) " +
				"   LEFT OUTER JOIN VISITA_COLETA_PRECO_ITN VST_ITN ON (VST_ITN.ID_COLETA_PRECO_ITN=ITN.ID_COLETA_PRECO_ITN" + strQueryVisita + ") " +
				"   WHERE " + strQuery
				+ "  " + " ORDER BY COL.DATA_FINAL ASC,ITN.DESCRICAO"
				+"   LIMIT " + Global.getGlobal().getConfiguracao().getNR_REGISTROS();


		Log.d(TAG, strSQL);
		Cursor cursor = BancoDeDados.query(strSQL);

		// Each row overwrites the previous one, so the result is the last row read. With no rows,
		// the empty item created above is returned, never null.
		if (cursor != null) {
			for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor
					.moveToNext()) {
				coletaPrecoITN = cursorToObjeto(cursor);
			}
		}
		cursor.close();

		return coletaPrecoITN;

	}

	/**
	 * Remover a coleta preco itn.
	 * @param idColetaPrecoItn
	 * @return the int
	 */
	public int deleteColetaPrecoItn(int idColetaPrecoItn) {
		// Deletes only the item row; VISITA_COLETA_PRECO_ITN rows pointing at it are not touched
		// here.
		return (int) BancoDeDados.delete("COLETA_PRECO_ITN",
				"ID_COLETA_PRECO_ITN=" + idColetaPrecoItn, null);
	}

	/**
	 * Cursor to objeto.
	 * @param pCursor the p cursor
	 * @return the coleta preco item
	 */
	protected ColetaPrecoItem cursorToObjeto(Cursor pCursor) {
		// Expects a cursor positioned on a row of the two queries above. The item fields come from
		// ITN.*, and the parent and visit fields come from the aliased columns.
		ColetaPrecoItem coletaPrecoItem = new ColetaPrecoItem();
		coletaPrecoItem.setID(pCursor.getInt(pCursor
				.getColumnIndex("ID_COLETA_PRECO_ITN")));
		coletaPrecoItem.setDESCRICAO(pCursor.getString(pCursor
				.getColumnIndex("DESCRICAO")));
		coletaPrecoItem.setCOD_PROD(pCursor.getString(pCursor
				.getColumnIndex("COD_PROD")));
		coletaPrecoItem.setPRECO_VENDA1(pCursor.getDouble(pCursor
				.getColumnIndex("PRECO_VENDA1")));
		coletaPrecoItem.setPRECO_VENDA2(pCursor.getDouble(pCursor
				.getColumnIndex("PRECO_VENDA2")));
		coletaPrecoItem.setID_COLETA_PRECO(pCursor.getInt(pCursor
				.getColumnIndex("ID_COLETA_PRECO")));
		ColetaPreco coletaPreco = new ColetaPreco();
		coletaPreco.setID(coletaPrecoItem.getID_COLETA_PRECO());
		coletaPreco.setCODIGO(pCursor.getString(pCursor.getColumnIndex("COL_COD")));
		coletaPreco.setDESCRICAO(pCursor.getString(pCursor.getColumnIndex("COL_DESC")));
		// Dates are stored as text and parsed back with the same date-with-time conversion used
		// for the query filters.
		coletaPreco.setDATA_INICIAL(f.converterStringEmDateComHora(pCursor.getString(pCursor.getColumnIndex("DATA_INICIAL"))));
		coletaPreco.setDATA_FINAL(f.converterStringEmDateComHora(pCursor.getString(pCursor.getColumnIndex("DATA_FINAL"))));
		coletaPrecoItem.setCOLETA_PRECO(coletaPreco);

		PivotVisitaColetaPrecoItem pivotColetaPrecoItem = new PivotVisitaColetaPrecoItem();

		pivotColetaPrecoItem.setID(pCursor.getInt(pCursor.getColumnIndex("ID_VISITA_COLETA_PRECO_ITN")));
		// Taken from the item, not from the joined row, so the link is set even when no visit row
		// matched.
		pivotColetaPrecoItem.setID_COLETA_PRECO_ITN(coletaPrecoItem.getID());
		pivotColetaPrecoItem.setID_VISITA(pCursor.getInt(pCursor.getColumnIndex("VST_ITN_ID_VISITA")));
		pivotColetaPrecoItem.setCODIGO(pCursor.getString(pCursor.getColumnIndex("VST_ITN_COD")));
		pivotColetaPrecoItem.setPRECO(pCursor.getDouble(pCursor
				.getColumnIndex("VST_ITN_PRECO")));
		pivotColetaPrecoItem.setDATA_HORA(f.converterStringEmDateComHora(pCursor.getString(pCursor.getColumnIndex("VST_ITN_DATA_HORA"))));
		coletaPrecoItem.setPivotVisita(pivotColetaPrecoItem);

		return (coletaPrecoItem);

	}
}
