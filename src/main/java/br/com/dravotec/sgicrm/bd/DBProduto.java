/*
 * Reads and writes rows of the PRODUTOS table as Produto beans through the BancoDeDados helper.
 * Each read method builds an SQL string, runs it, walks the cursor and copies columns into new
 * Produto objects by column name. Filters come from the Global singleton: the company's
 * FILTRAR_PRODUTO flag and COD_EMP, the NR_REGISTROS row limit, and the current sale's TIPO_FAT.
 * Text values spliced into the SQL pass through escaparAspas first.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgicrm.beans.Empresa;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Produto;
import br.com.dravotec.sgicrm.beans.Venda;

import java.util.ArrayList;
import java.util.List;

public class DBProduto {
	/**
	 * Copies every Produto field into ContentValues keyed by PRODUTOS column names and passes them
	 * to BancoDeDados.update with SQLite's CONFLICT_REPLACE mode. The long returned is whatever
	 * that helper returns. These column names must match the ones the read methods pass to
	 * getColumnIndex, or a field is lost on the round trip.
	 */
	public long gravarProdutos(Produto produto){
		ContentValues valores = new ContentValues();
		valores.put("COD_PROD", produto.getCOD());
		valores.put("COD_EMP", produto.getCOD_EMP());
		valores.put("DESCRICAO", produto.getDESCRICAO());
		valores.put("UNIDADE", produto.getUNIDADE());
		valores.put("QTD_ATU_B", produto.getQTD_ATU_B());
		valores.put("QTD_ATU_D", produto.getQTD_ATU_D());
		valores.put("PREC_V_01", produto.getPREC_V_01());
		valores.put("PREC_V_02", produto.getPREC_V_02());
		valores.put("PREC_V_03", produto.getPREC_V_03());
		valores.put("PREC_V_04", produto.getPREC_V_04());
		valores.put("PREC_V_05", produto.getPREC_V_05());
		valores.put("DESC_MAX", produto.getDESC_MAX());
		valores.put("COD_GRUP", produto.getCOD_GRUP());
		valores.put("COD_SGRUP", produto.getCOD_SGRUP());
		valores.put("COD_FORN", produto.getCOD_FORN());
		valores.put("COD_MARCA", produto.getCOD_MARCA());
		valores.put("IMAGEM", produto.getIMAGEM());
		valores.put("EAN", produto.getEAN());
		valores.put("NCM", produto.getNCM());
		valores.put("CST", produto.getCST());
		valores.put("SITUACAO", produto.getSITUACAO());
		valores.put("MULTIPLO_VENDA", produto.getMULTIPLO_VENDA());
		valores.put("QTD_CAIXA", produto.getQTD_CAIXA());
		valores.put("BONIFICA", produto.getBONIFICA());
		valores.put("UN_PDV", produto.getUN_PDV());
		valores.put("VERBA", produto.getVERBA());
		return BancoDeDados.update("PRODUTOS", null, valores, SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	/**
	 * Matches any product whose code contains codProduto, because the LIKE has wildcards on both
	 * sides, so "12" also matches "01234". Only the first cursor row is read, and with no ORDER BY
	 * the query does not fix which row comes first when several match.
	 */
	public Produto getProduto(String codProduto){
		// PRODUTOS and MARCAS both have a DESCRICAO column, so the aliases DESC_PROD and
		// DESC_MARCA let the cursor tell them apart. The LEFT joins keep products that have no
		// brand or supplier; for those, DESC_MARCA and NOME_FAN come back null.
		String sql = "SELECT PROD.*, "
				+ "PROD.DESCRICAO AS DESC_PROD, "
				+ "MARCA.DESCRICAO AS DESC_MARCA, "
				+ "FORN.NOME_FAN "
				+ "FROM PRODUTOS PROD "
				+ " LEFT OUTER JOIN MARCAS MARCA ON (PROD.COD_MARCA = MARCA.COD_MARCA) " 
				+ " LEFT OUTER JOIN FORNECEDORES FORN ON (PROD.COD_FORN = FORN.COD_FORN) "
				+ " WHERE COD_PROD LIKE '%"+escaparAspas(codProduto)+"%'";
		// The company restriction applies only when FILTRAR_PRODUTO is "S". Writing it as
		// "S".equals tolerates a null flag. COD_EMP is appended unquoted, as a number.
		if("S".equals(Global.getGlobal().getEmpresa().getFILTRAR_PRODUTO())){
			sql += "  AND PROD.COD_EMP = "+Global.getGlobal().getEmpresa().getCOD_EMP();
		}
		
		
		// This object is returned even when nothing matches, so a miss gives an empty Produto
		// rather than null.
		Produto produto = new Produto();
		Cursor c = BancoDeDados.query(sql);
		
		if(c != null && c.getCount()>0){
			c.moveToFirst();
			produto.setCOD(c.getString(c.getColumnIndex("COD_PROD")));
			produto.setCOD_EMP(c.getInt(c.getColumnIndex("COD_EMP")));
			// Reads the DESC_PROD alias, not DESCRICAO, so the product's description is taken
			// rather than the brand's.
			produto.setDESCRICAO(c.getString(c.getColumnIndex("DESC_PROD")));
			produto.setUNIDADE(c.getString(c.getColumnIndex("UNIDADE")));
			produto.setQTD_ATU_B(c.getDouble(c.getColumnIndex("QTD_ATU_B")));
			produto.setQTD_ATU_D(c.getDouble(c.getColumnIndex("QTD_ATU_D")));
			produto.setPREC_V_01(c.getDouble(c.getColumnIndex("PREC_V_01")));
			produto.setPREC_V_02(c.getDouble(c.getColumnIndex("PREC_V_02")));
			produto.setPREC_V_03(c.getDouble(c.getColumnIndex("PREC_V_03")));
			produto.setPREC_V_04(c.getDouble(c.getColumnIndex("PREC_V_04")));
			produto.setPREC_V_05(c.getDouble(c.getColumnIndex("PREC_V_05")));
			produto.setDESC_MAX(c.getDouble(c.getColumnIndex("DESC_MAX")));
			produto.setCOD_GRUP(c.getString(c.getColumnIndex("COD_GRUP")));
			produto.setCOD_SGRUP(c.getString(c.getColumnIndex("COD_SGRUP")));
			produto.setCOD_FORN(c.getString(c.getColumnIndex("COD_FORN")));
			produto.setCOD_MARCA(c.getString(c.getColumnIndex("COD_MARCA")));
			produto.setIMAGEM(c.getString(c.getColumnIndex("IMAGEM")));
			produto.setEAN(c.getString(c.getColumnIndex("EAN")));
			produto.setNCM(c.getString(c.getColumnIndex("NCM")));
			produto.setCST(c.getString(c.getColumnIndex("CST")));
			produto.setSITUACAO(c.getString(c.getColumnIndex("SITUACAO")));
			produto.setMULTIPLO_VENDA(c.getDouble(c.getColumnIndex("MULTIPLO_VENDA")));
			produto.setQTD_CAIXA(c.getInt(c.getColumnIndex("QTD_CAIXA")));
			produto.setBONIFICA(c.getString(c.getColumnIndex("BONIFICA")));
			produto.setVERBA(c.getDouble(c.getColumnIndex("VERBA")));
			produto.setUN_PDV(c.getInt(c.getColumnIndex("UN_PDV")));
			
			produto.setMarca_desc(c.getString(c.getColumnIndex("DESC_MARCA")));
			produto.setNome_fornecedor(c.getString(c.getColumnIndex("NOME_FAN")));
			
		}
		c.close();
	
		return produto;
	}
	
	/**
	 * Each entry of nomes adds one LIKE condition joined by AND, so a description must contain
	 * every word. Example: {"OLEO","20W"} gives "1=1 AND ( ... LIKE '%OLEO%' ) AND ( ... LIKE
	 * '%20W%' )". An empty array leaves only 1=1, which returns every active product up to the
	 * limit.
	 */
	public ArrayList<Produto> getProdutos(String[] nomes, boolean comSaldo, boolean FiltroOutros){
		ArrayList<Produto> produtos = new ArrayList<Produto>();
		
		
		Log.d("nome", nomes.toString());
		
		// The " 1=1 " seed lets each word be appended with " AND " without special handling for
		// the first condition.
		String filtro = " 1=1 ";
		
		for(int i=0; i<nomes.length; i++){
			if(i==0){
				
				// For EDIMOTOS the first word matches only at the start of the description,
				// because it has no leading %. "OLEO" finds "OLEO 20W" but not "KIT OLEO". Later
				// words still match anywhere.
				if (Empresa.isEDIMOTOS()){
					filtro += " AND ( PRD.DESCRICAO LIKE '" + escaparAspas(nomes[i]) + "%' )";
				}else{
					filtro += " AND ( PRD.DESCRICAO LIKE '%" + escaparAspas(nomes[i]) + "%' )";
				}
				
			}else{
				filtro += " AND ( PRD.DESCRICAO LIKE '%" + escaparAspas(nomes[i]) + "%' )";
			}
		}
		Log.d("Filtro", filtro);
		
		
		// NR_REGISTROS is spliced in as text after LIMIT and caps the row count of each listing
		// method that uses it.
		String nrRegistros = Global.getGlobal().getConfiguracao().getNR_REGISTROS();
		
		// Makes sure Global venda exists. getProdutosFornec and getProdutosCodigo call
		// venda.getTIPO_FAT() without this check.
		if(Global.getGlobal().venda == null){
			Global.getGlobal().venda = new Venda();
		}
		
		String sql = "SELECT PRD.*, "
				+ "MAR.DESCRICAO AS DESCR_MARCA, "
				+ "FORN.NOME_FAN "
				+ " FROM PRODUTOS PRD  "
				+ "  LEFT OUTER JOIN MARCAS MAR ON (PRD.COD_MARCA = MAR.COD_MARCA)  "
				+ " LEFT OUTER JOIN FORNECEDORES FORN ON (PRD.COD_FORN = FORN.COD_FORN) ";
		
		sql+= " WHERE PRD.COD_PROD IS NOT NULL  ";
		sql += "   AND "+filtro;
					
		if(Global.getGlobal().getEmpresa().getFILTRAR_PRODUTO().equals("S")){
			sql+= " AND PRD.COD_EMP = "+Global.getGlobal().getEmpresa().getCOD_EMP();
		}
		
		// Apenas produtos ativos e, se pedido, somente com saldo
		sql += "  AND PRD.SITUACAO='1'";
		// With comSaldo true, only products with a positive QTD_ATU_D are kept; false adds no
		// condition.
		sql += comSaldo ? " AND PRD.QTD_ATU_D > 0 " : "";
					
		// UNIDOS_SABAO listings sort by product code; all others sort by description.
		sql+= Empresa.isUNIDOS_SABAO() ? " ORDER BY COD_PROD ASC " : " ORDER BY DESCRICAO ASC ";
		sql+= " LIMIT "+nrRegistros;

		Cursor c = BancoDeDados.query(sql);
		Log.d("DB", "vai executar a query..." + sql);
		Log.d("DB", "executou..." + c.getCount());
		
		if(c != null){
			// moveToFirst returns false on an empty cursor, so an empty result yields an empty
			// list.
			for(boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()){
				Produto produto = new Produto();
				produto.setCOD(c.getString(c.getColumnIndex("COD_PROD")));
				produto.setCOD_EMP(c.getInt(c.getColumnIndex("COD_EMP")));
				produto.setDESCRICAO(c.getString(c.getColumnIndex("DESCRICAO")));
				produto.setUNIDADE(c.getString(c.getColumnIndex("UNIDADE")));
				produto.setQTD_ATU_B(c.getDouble(c.getColumnIndex("QTD_ATU_B")));
				produto.setQTD_ATU_D(c.getDouble(c.getColumnIndex("QTD_ATU_D")));
				produto.setPREC_V_01(c.getDouble(c.getColumnIndex("PREC_V_01")));
				produto.setPREC_V_02(c.getDouble(c.getColumnIndex("PREC_V_02")));
				produto.setPREC_V_03(c.getDouble(c.getColumnIndex("PREC_V_03")));
				produto.setPREC_V_04(c.getDouble(c.getColumnIndex("PREC_V_04")));
				produto.setPREC_V_05(c.getDouble(c.getColumnIndex("PREC_V_05")));
				produto.setIMAGEM(c.getString(c.getColumnIndex("IMAGEM")));
				produto.setEAN(c.getString(c.getColumnIndex("EAN")));
				produto.setNCM(c.getString(c.getColumnIndex("NCM")));
				produto.setCST(c.getString(c.getColumnIndex("CST")));
				produto.setMULTIPLO_VENDA(c.getDouble(c.getColumnIndex("MULTIPLO_VENDA")));
				produto.setQTD_CAIXA(c.getInt(c.getColumnIndex("QTD_CAIXA")));
				produto.setUN_PDV(c.getInt(c.getColumnIndex("UN_PDV")));
				produto.setVERBA(c.getDouble(c.getColumnIndex("VERBA")));
				produto.setDESC_MAX(c.getDouble(c.getColumnIndex("DESC_MAX")));
				
				// DESCR_MARCA is the brand's description. The plain DESCRICAO read above is the
				// product's, since only PRD.* supplies a column with that name.
				produto.setMarca_desc(c.getString(c.getColumnIndex("DESCR_MARCA")));
				produto.setNome_fornecedor(c.getString(c.getColumnIndex("NOME_FAN")));
				produtos.add(produto);
			}
		}
		
		
		
		
		c.close();
		return produtos;
	}

	
	
	/**
	 * Matches the supplier code exactly and, optionally, the group. An empty grupo skips the group
	 * condition; a null grupo throws at equals. When the current sale's TIPO_FAT is "BON", only
	 * products with BONIFICA 'S' are listed. Results are ordered by group, subgroup and
	 * description so the list comes out grouped.
	 */
	public ArrayList<Produto> getProdutosFornec(String codFornecedor, String grupo){
		ArrayList<Produto> produtos = new ArrayList<Produto>();
		Log.d("Fornecedor", codFornecedor);
		
		String nrRegistros = Global.getGlobal().getConfiguracao().getNR_REGISTROS();
		
		String sql = "SELECT *  FROM PRODUTOS "
					+ "WHERE COD_FORN = '"+escaparAspas(codFornecedor)+"'"+
					(grupo.equals("") ? "" : " AND COD_GRUP = '"+escaparAspas(grupo)+"'")+
					(Global.getGlobal().getEmpresa().getFILTRAR_PRODUTO().equals("S") ? " AND COD_EMP = "+Global.getGlobal().getEmpresa().getCOD_EMP() : "")+
					"  AND SITUACAO='1'"+				
					(Global.getGlobal().venda.getTIPO_FAT().equals("BON") ? " AND BONIFICA = 'S'" : "") +
					" ORDER BY COD_GRUP, COD_SGRUP, DESCRICAO "
					+ " LIMIT "+nrRegistros;

		Cursor c = BancoDeDados.query(sql);
		Log.d("DB", "vai executar a query..." + sql);
		Log.d("DB", "executou..." + c.getCount());

		if(c != null){
			for(boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()){
				// Fills fewer fields than getProdutos (no COD_EMP, QTD_ATU_D, brand or supplier
				// name), so those keep the Produto defaults.
				Produto produto = new Produto();
				produto.setCOD(c.getString(c.getColumnIndex("COD_PROD")));
				produto.setDESCRICAO(c.getString(c.getColumnIndex("DESCRICAO")));
				produto.setUNIDADE(c.getString(c.getColumnIndex("UNIDADE")));
				produto.setQTD_ATU_B(c.getDouble(c.getColumnIndex("QTD_ATU_B")));
				produto.setPREC_V_01(c.getDouble(c.getColumnIndex("PREC_V_01")));
				produto.setPREC_V_02(c.getDouble(c.getColumnIndex("PREC_V_02")));
				produto.setPREC_V_03(c.getDouble(c.getColumnIndex("PREC_V_03")));
				produto.setPREC_V_04(c.getDouble(c.getColumnIndex("PREC_V_04")));
				produto.setPREC_V_05(c.getDouble(c.getColumnIndex("PREC_V_05")));
				produto.setIMAGEM(c.getString(c.getColumnIndex("IMAGEM")));
				produto.setEAN(c.getString(c.getColumnIndex("EAN")));
				produto.setNCM(c.getString(c.getColumnIndex("NCM")));
				produto.setCST(c.getString(c.getColumnIndex("CST")));
				produto.setMULTIPLO_VENDA(c.getDouble(c.getColumnIndex("MULTIPLO_VENDA")));
				produto.setQTD_CAIXA(c.getInt(c.getColumnIndex("QTD_CAIXA")));
				produto.setUN_PDV(c.getInt(c.getColumnIndex("UN_PDV")));
				produto.setVERBA(c.getDouble(c.getColumnIndex("VERBA")));
				produto.setDESC_MAX(c.getDouble(c.getColumnIndex("DESC_MAX")));
				produtos.add(produto);
			}
		}
		
		return produtos;
	}
	
	
	/**
	 * Substring code match as in getProduto, but it returns every match up to the limit, ordered
	 * by code. It applies the same active-only and bonus filters as getProdutosFornec.
	 */
	public ArrayList<Produto> getProdutosCodigo(String codProduto){
		ArrayList<Produto> produtos = new ArrayList<Produto>();
		
		String nrRegistros = Global.getGlobal().getConfiguracao().getNR_REGISTROS();
		
		String sql = "SELECT *  FROM PRODUTOS "
					+ "WHERE COD_PROD LIKE '%"+escaparAspas(codProduto)+"%'"
					+ (Global.getGlobal().getEmpresa().getFILTRAR_PRODUTO().equals("S") ? " AND COD_EMP = "+Global.getGlobal().getEmpresa().getCOD_EMP() : "")
					+ "  AND SITUACAO='1'"
					+ (Global.getGlobal().venda.getTIPO_FAT().equals("BON") ? " AND BONIFICA = 'S'" : "")
					+ " ORDER BY COD_PROD ASC "
					+ " LIMIT "+nrRegistros;

		Cursor c = BancoDeDados.query(sql);
		Log.d("DB", "vai executar a query..." + sql);
		Log.d("DB", "executou..." + c.getCount());

		if(c != null){
			for(boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()){
				Produto produto = new Produto();
				produto.setCOD(c.getString(c.getColumnIndex("COD_PROD")));
				Log.d("DB", "executou..." + c.getString(c.getColumnIndex("COD_PROD")));
				produto.setDESCRICAO(c.getString(c.getColumnIndex("DESCRICAO")));
				produto.setUNIDADE(c.getString(c.getColumnIndex("UNIDADE")));
				produto.setQTD_ATU_B(c.getDouble(c.getColumnIndex("QTD_ATU_B")));
				produto.setPREC_V_01(c.getDouble(c.getColumnIndex("PREC_V_01")));
				produto.setPREC_V_02(c.getDouble(c.getColumnIndex("PREC_V_02")));
				produto.setPREC_V_03(c.getDouble(c.getColumnIndex("PREC_V_03")));
				produto.setPREC_V_04(c.getDouble(c.getColumnIndex("PREC_V_04")));
				produto.setPREC_V_05(c.getDouble(c.getColumnIndex("PREC_V_05")));
				produto.setIMAGEM(c.getString(c.getColumnIndex("IMAGEM")));
				produto.setEAN(c.getString(c.getColumnIndex("EAN")));
				produto.setNCM(c.getString(c.getColumnIndex("NCM")));
				produto.setCST(c.getString(c.getColumnIndex("CST")));
				produto.setMULTIPLO_VENDA(c.getDouble(c.getColumnIndex("MULTIPLO_VENDA")));
				produto.setQTD_CAIXA(c.getInt(c.getColumnIndex("QTD_CAIXA")));
				produto.setUN_PDV(c.getInt(c.getColumnIndex("UN_PDV")));
				produto.setVERBA(c.getDouble(c.getColumnIndex("VERBA")));
				produto.setDESC_MAX(c.getDouble(c.getColumnIndex("DESC_MAX")));
				produtos.add(produto);
			}
		}
		
		return produtos;
	}
	
	/**
	 * Looks a product up by exact code after padding the code to five characters. Only active
	 * products are considered.
	 */
	public Produto getProdutoPorCodigo(String codProduto){
		
		// Completa o código com zeros à esquerda até 5 dígitos
		while(codProduto.length()<5){
			codProduto = "0" + codProduto;
		}
		
		Log.i("Codigo", codProduto);
		String nrRegistros = Global.getGlobal().getConfiguracao().getNR_REGISTROS();
		
		// Unlike getProdutosCodigo, this query has no bonus restriction for "BON" sales.
		String sql = "SELECT *  FROM PRODUTOS "
					+ "WHERE SITUACAO='1'"
					+ " AND COD_PROD = '"+escaparAspas(codProduto)+"'"
					+ (Global.getGlobal().getEmpresa().getFILTRAR_PRODUTO().equals("S") ? " AND COD_EMP = "+Global.getGlobal().getEmpresa().getCOD_EMP() : "")
					+ " ORDER BY COD_PROD ASC "
					+ " LIMIT "+nrRegistros;

		Cursor c = BancoDeDados.query(sql);
		Log.d("DB", "vai executar a query..." + sql);
		Log.d("DB", "executou..." + c.getCount());
		
		// One Produto is reused for every row, so each row overwrites the fields and the last
		// row's values are returned. This happens, for example, when the same code exists under
		// several COD_EMP values and the company filter is off. With no match, an empty Produto is
		// returned.
		Produto produto = new Produto();
		if(c.getCount()>0 && c != null){
			for(boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()){

				produto.setCOD(c.getString(c.getColumnIndex("COD_PROD")));
				produto.setDESCRICAO(c.getString(c.getColumnIndex("DESCRICAO")));
				produto.setUNIDADE(c.getString(c.getColumnIndex("UNIDADE")));
				produto.setQTD_ATU_B(c.getDouble(c.getColumnIndex("QTD_ATU_B")));
				produto.setPREC_V_01(c.getDouble(c.getColumnIndex("PREC_V_01")));
				produto.setPREC_V_02(c.getDouble(c.getColumnIndex("PREC_V_02")));
				produto.setPREC_V_03(c.getDouble(c.getColumnIndex("PREC_V_03")));
				produto.setPREC_V_04(c.getDouble(c.getColumnIndex("PREC_V_04")));
				produto.setPREC_V_05(c.getDouble(c.getColumnIndex("PREC_V_05")));
				produto.setIMAGEM(c.getString(c.getColumnIndex("IMAGEM")));
				produto.setEAN(c.getString(c.getColumnIndex("EAN")));
				produto.setNCM(c.getString(c.getColumnIndex("NCM")));
				produto.setCST(c.getString(c.getColumnIndex("CST")));
				produto.setMULTIPLO_VENDA(c.getDouble(c.getColumnIndex("MULTIPLO_VENDA")));
				produto.setQTD_CAIXA(c.getInt(c.getColumnIndex("QTD_CAIXA")));
				produto.setUN_PDV(c.getInt(c.getColumnIndex("UN_PDV")));
				produto.setVERBA(c.getDouble(c.getColumnIndex("VERBA")));
				produto.setDESC_MAX(c.getDouble(c.getColumnIndex("DESC_MAX")));
			}
		}
		
		return produto;
	}
	
	/**
	 * Lists every product whose IMAGEM is neither null nor empty. It applies no company, situation
	 * or row-limit filter. DISTINCT * drops only rows that are identical in every column.
	 */
	public List<Produto> getProdutoComImagem(Double d){
		
		ArrayList<Produto> produtos = new ArrayList<Produto>();
		
		String sql = "SELECT DISTINCT *  FROM PRODUTOS "
					+ "WHERE IMAGEM IS NOT NULL "
					+ " AND IMAGEM <> '' "
					;

		Cursor c = BancoDeDados.query(sql);
		Log.d("DB", "vai executar a query..." + sql);
		Log.d("DB", "executou..." + c.getCount());

		if(c != null){
			for(boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()){
				// Logs each product's description next to its image name.
				Log.i("BDPRODUTOS DESC IMAGENS", c.getString(c.getColumnIndex("DESCRICAO"))+ " - " + c.getString(c.getColumnIndex("IMAGEM")));
				Produto produto = new Produto();
				produto.setCOD(c.getString(c.getColumnIndex("COD_PROD")));
				produto.setDESCRICAO(c.getString(c.getColumnIndex("DESCRICAO")));
				produto.setUNIDADE(c.getString(c.getColumnIndex("UNIDADE")));
				produto.setQTD_ATU_B(c.getDouble(c.getColumnIndex("QTD_ATU_B")));
				produto.setQTD_ATU_D(c.getDouble(c.getColumnIndex("QTD_ATU_D")));
				produto.setPREC_V_01(c.getDouble(c.getColumnIndex("PREC_V_01")));
				produto.setPREC_V_02(c.getDouble(c.getColumnIndex("PREC_V_02")));
				produto.setPREC_V_03(c.getDouble(c.getColumnIndex("PREC_V_03")));
				produto.setPREC_V_04(c.getDouble(c.getColumnIndex("PREC_V_04")));
				produto.setPREC_V_05(c.getDouble(c.getColumnIndex("PREC_V_05")));
				produto.setIMAGEM(c.getString(c.getColumnIndex("IMAGEM")));
				produto.setEAN(c.getString(c.getColumnIndex("EAN")));
				produto.setNCM(c.getString(c.getColumnIndex("NCM")));
				produto.setCST(c.getString(c.getColumnIndex("CST")));
				produto.setMULTIPLO_VENDA(c.getDouble(c.getColumnIndex("MULTIPLO_VENDA")));
				produto.setQTD_CAIXA(c.getInt(c.getColumnIndex("QTD_CAIXA")));
				produto.setUN_PDV(c.getInt(c.getColumnIndex("UN_PDV")));
				produto.setVERBA(c.getDouble(c.getColumnIndex("VERBA")));
				produtos.add(produto);
			}
		}
		
		c.close();
		return produtos;
	}
	
	// Duplica aspas simples para uso seguro em literais SQL
	private static String escaparAspas(String valor){
		return valor == null ? null : valor.replace("'", "''");
	}
	
}
