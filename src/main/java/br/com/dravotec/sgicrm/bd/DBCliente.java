/*
 * Reads and writes client rows in the CLIENTES table through BancoDeDados, building SQL text by
 * concatenation with single quotes doubled by escapar. gravarCliente maps a Cliente onto column
 * values and writes them with CONFLICT_REPLACE, while getCliente, getClientes and getClientesNovos
 * map cursor rows back into Cliente objects, the first two joining CIDADES for the city name.
 * getClientes keeps its search terms in ultimaPesquisa so repetirUltimaPesquisaAlterandoPagina can
 * run them again, which requires getClientes to have been called first. Listings are limited to
 * the logged-in user's COD_FUNC held in Global, and getCodigoCliente hands out codes from 90001
 * upward for new clients.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgicrm.beans.Cidade;
import br.com.dravotec.sgicrm.beans.Cliente;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

public class DBCliente
{
	/**
	 * Tag shared by the Log calls below.
	 */
	private String TAG = "DB_CLIENTE";
	/**
	 * Search terms of the most recent getClientes call; null until that call, so a repeated search
	 * made before any search fails on pesquisa.length.
	 */
	private String[] ultimaPesquisa;	
	/**
	 * Builds one ContentValues entry per CLIENTES column from the bean's getters and passes them
	 * to BancoDeDados.update with CONFLICT_REPLACE as the conflict mode, returning its long
	 * result; cliente.getCIDADE() must be non-null because its COD_CID is read.
	 */
	public long gravarCliente(Cliente cliente)
    {
		ContentValues valores = new ContentValues();
		valores.put("COD_CLI",	        cliente.getCOD_CLI());  
		valores.put("CGC_CPF_CL",	    cliente.getCGC_CPF_CL());  
		valores.put("INSC_RG_CL",	    cliente.getINSC_RG_CL());  
		valores.put("UF_INSC",	        cliente.getUF_INSC());   
		valores.put("COD_GRUP",	        cliente.getCOD_GRUP()); 
		valores.put("COD_VEN",	        cliente.getCOD_VEN());     
		valores.put("NOME_CLI",	        cliente.getNOME_CLI());  
		valores.put("FANT_CLI",	        cliente.getFANT_CLI());
		// Without a date the DATA_INC key is left out of the values entirely rather than put as
		// null.
		if (cliente.getDATA_INC() != null) {
			valores.put("DATA_INC",	    f.converterDateEmStringFormatoBanco(cliente.getDATA_INC()));
		}
		valores.put("LIMI_COMP",        cliente.getLIMI_COMP());
		valores.put("CEP",	            cliente.getCEP());    
		valores.put("COD_CID",	        cliente.getCIDADE().getCOD_CID());   	        
		valores.put("ENDERECO",	        cliente.getENDERECO());  
		valores.put("COMPLEMENTO",	    cliente.getCOMPLEMENTO());  
		valores.put("NUMERO",	        cliente.getNUMERO());  
		valores.put("BAIRRO",	        cliente.getBAIRRO());
		valores.put("TELEFONE1",	    cliente.getTELEFONE1());  
		valores.put("TELEFONE2",	    cliente.getTELEFONE2());  
		valores.put("NOME_CONTATO",	    cliente.getNOME_CONTATO());  
		valores.put("EMAIL",	        cliente.getEMAIL());        
		valores.put("TEL_CONTATO",	    cliente.getTEL_CONTATO());
		valores.put("OBS",	            cliente.getOBS());
		valores.put("SINCRONIZADO",	    cliente.getSINCRONIZADO());
        // The 0.0 default applies only when both coordinates are null; otherwise each value is
        // converted through its string form into a Float.
        if(cliente.getLONGITUDE() == null && cliente.getLATITUDE() == null){                
            valores.put("LONGITUDE",        Double.valueOf(0.0));
            valores.put("LATITUDE", 		Double.valueOf(0.0));  	
        }else  {           
            valores.put("LONGITUDE",        Float.parseFloat(""+cliente.getLONGITUDE()));
             valores.put("LATITUDE", 		Float.parseFloat(""+cliente.getLATITUDE()));  
        } 
   		valores.put("TIPO_FAT",	        cliente.getTIPO_FAT());  
   		valores.put("SIT_FISCAL",		cliente.getSIT_FISCAL());  
   		valores.put("COD_FORM",			cliente.getCOD_FORM());  
		valores.put("COD_PROMOTOR", 	cliente.getCOD_PROMOTOR());  
		valores.put("SITUACAO", 		cliente.getSITUACAO()); 
		valores.put("FOTO1", 		cliente.getFOTO1()); 
		valores.put("FOTO2", 		cliente.getFOTO2()); 
		valores.put("FOTO3", 		cliente.getFOTO3()); 
		valores.put("FOTO4", 		cliente.getFOTO4()); 
		valores.put("FOTO5", 		cliente.getFOTO5()); 
		valores.put("FOTO6", 		cliente.getFOTO6()); 
				
		return BancoDeDados.update("CLIENTES", null, valores, SQLiteDatabase.CONFLICT_REPLACE);
    }
	
	/**
	 * Looks up one client by code plus its city name; when no row matches it returns a new empty
	 * Cliente rather than null, so callers must check a field such as COD_CLI. The code is matched
	 * with LIKE, so % or _ inside it act as wildcards.
	 */
	public Cliente getCliente(String codCliente)
    {
		String query = "SELECT " +
          		"  CLI.* " +
          		", CID.NOM_CID " +
          		"FROM CLIENTES CLI   " +
          		"  LEFT OUTER JOIN CIDADES CID ON (CID.COD_CID = CLI.COD_CID)" +
          		" WHERE COD_CLI LIKE '"+escapar(codCliente)+"'";
		
		Cliente cliente		= new Cliente();
		Cursor 	c 	= BancoDeDados.query(query);	 
		
		if(c != null && c.getCount() > 0)
	    {   
	    	// Only the first matching row is read, even if LIKE matched several.
	    	c.moveToFirst();	
	    	   
	    	cliente.setCOD_CLI(c.getString(c.getColumnIndex("COD_CLI")));		
	    	cliente.setCGC_CPF_CL(c.getString(c.getColumnIndex("CGC_CPF_CL")));		
	    	cliente.setINSC_RG_CL(c.getString(c.getColumnIndex("INSC_RG_CL")));	
	    	cliente.setUF_INSC(c.getString(c.getColumnIndex("UF_INSC")));
	    	cliente.setCOD_GRUP(c.getString(c.getColumnIndex("COD_GRUP")));	
	    	cliente.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
	    	cliente.setNOME_CLI(c.getString(c.getColumnIndex("NOME_CLI")));	
	    	cliente.setFANT_CLI(c.getString(c.getColumnIndex("FANT_CLI")));
            cliente.setDATA_INC(f.converterStringEmDateSemHoraFormatoBanco(c
                    .getString(c.getColumnIndex("DATA_INC")))); 
	    	cliente.setLIMI_COMP(c.getDouble(c.getColumnIndex("LIMI_COMP")));
	    	cliente.setCEP(c.getString(c.getColumnIndex("CEP")));	    	
	    	cliente.setCOD_CID(c.getString(c.getColumnIndex("COD_CID")));	
	    	cliente.setENDERECO(c.getString(c.getColumnIndex("ENDERECO")));		    	
	    	cliente.setCOMPLEMENTO(c.getString(c.getColumnIndex("COMPLEMENTO")));		    	
	    	cliente.setNUMERO(c.getString(c.getColumnIndex("NUMERO")));
	    	cliente.setBAIRRO(c.getString(c.getColumnIndex("BAIRRO")));	
	    	cliente.setTELEFONE1(c.getString(c.getColumnIndex("TELEFONE1")));	
	    	cliente.setTELEFONE2(c.getString(c.getColumnIndex("TELEFONE2")));	
	    	cliente.setNOME_CONTATO(c.getString(c.getColumnIndex("NOME_CONTATO")));	
	    	cliente.setEMAIL(c.getString(c.getColumnIndex("EMAIL")));	  	
	    	cliente.setTEL_CONTATO(c.getString(c.getColumnIndex("TEL_CONTATO")));	    	
	    	cliente.setOBS(c.getString(c.getColumnIndex("OBS")));	 
            cliente.setLONGITUDE(c.getDouble(c.getColumnIndex("LONGITUDE")));  
			cliente.setLATITUDE(c.getDouble(c.getColumnIndex("LATITUDE")));	
			cliente.setSINCRONIZADO(c.getString(c.getColumnIndex("SINCRONIZADO")));
			cliente.setTIPO_FAT(c.getString(c.getColumnIndex("TIPO_FAT")));
			cliente.setSIT_FISCAL(c.getString(c.getColumnIndex("SIT_FISCAL")));
			cliente.setCOD_FORM(c.getString(c.getColumnIndex("COD_FORM")));
			cliente.setCOD_PROMOTOR(c.getString(c.getColumnIndex("COD_PROMOTOR")));
			cliente.setSITUACAO(c.getString(c.getColumnIndex("SITUACAO")));
			cliente.setFOTO1(c.getString(c.getColumnIndex("FOTO1")));
            cliente.setFOTO2(c.getString(c.getColumnIndex("FOTO2")));
            cliente.setFOTO3(c.getString(c.getColumnIndex("FOTO3")));
            cliente.setFOTO4(c.getString(c.getColumnIndex("FOTO4")));
            cliente.setFOTO5(c.getString(c.getColumnIndex("FOTO5")));
            cliente.setFOTO6(c.getString(c.getColumnIndex("FOTO6")));
	    	
	    	// The city is built from the joined columns; NOM_CID is null when the LEFT OUTER JOIN
	    	// finds no CIDADES row.
	    	Cidade cidade = new Cidade();
	    	cidade.setCOD_CID(c.getString(c.getColumnIndex("COD_CID")));
	    	cidade.setNOM_CID(c.getString(c.getColumnIndex("NOM_CID")));
	    	cliente.setCIDADE(cidade);

		}
	    	    
		return cliente;
    }
	
	/**
	 * Returns active clients (SITUACAO '1') of the logged-in promoter that match every search
	 * term, ordered by name and capped at the configured NR_REGISTROS; each Cliente carries only
	 * code, names, latitude, neighbourhood and city.
	 */
	public ArrayList<Cliente> getClientes(String[] pesquisa) 
    {
		salvaPesquisa(pesquisa);
		ArrayList<Cliente> listaClientes = new ArrayList<Cliente>();
		
		// The constant true condition lets every term be appended the same way with a leading AND.
		String filtro = " 1=1 ";
		
		//Adiciona um filtro para cada palavra pesquisada
		for (int i = 0; i < pesquisa.length; i++) {
			// Quotes are doubled before the term goes into the literals; for example O'Neil
			// becomes O''Neil.
			String termo = escapar(pesquisa[i]);
			// Both branches append the same group: a term matches when it is a substring of the
			// name, fantasy name or city name, or when COD_CLI equals f.lPad(termo, 5, "0"). For
			// terms {"ana", "recife"} the filter reads 1=1 AND (...ana...) AND (...recife...), so
			// a client must match both.
			if(i == 0){
				String arrayQuery = " AND ( NOME_CLI LIKE '%" + termo + "%' " +
		    			" OR COD_CLI = '" + f.lPad(termo, 5, "0") + "' " +
		    			" OR FANT_CLI LIKE '%" + termo + "%' " +
		    			" OR NOM_CID LIKE '%" + termo + "%' " +
		    			")";			    					   
				
				filtro += arrayQuery;
			}else{
				String arrayQuery = " AND ( NOME_CLI LIKE '%" + termo + "%' " +
		    			" OR COD_CLI = '" + f.lPad(termo, 5, "0") + "' " +
		    			" OR FANT_CLI LIKE '%" + termo + "%' " +
		    			" OR NOM_CID LIKE '%" + termo + "%' " +
		    			")";
				
				filtro += arrayQuery;
			}						
    	}

		Log.d("Filtro", filtro);
    	String query = "SELECT " +
    			"  CLI.COD_CLI " +
    			", CLI.FANT_CLI " +
    			", CLI.NOME_CLI " +
    			", CLI.COD_VEN " +
    			", CLI.LATITUDE " +
    			", CLI.BAIRRO " +
    			
    			", CID.COD_CID " +
    			", CID.NOM_CID " +
    			"FROM CLIENTES CLI  " +
    			"  LEFT OUTER JOIN CIDADES CID ON (CID.COD_CID = CLI.COD_CID) " +
    			" WHERE " + filtro +
    			" AND CLI.SITUACAO= '1' "+
    			" AND CLI.COD_PROMOTOR= '"+ Global.getGlobal().getUsuario().getCOD_FUNC() +"' " +
    			" GROUP BY CLI.COD_CLI, CLI.FANT_CLI, CLI.NOME_CLI, CID.COD_CID, CID.NOM_CID " +   			
    			" ORDER BY CLI.NOME_CLI ASC " +
    			" LIMIT "+ Global.getGlobal().getConfiguracao().getNR_REGISTROS();    	
    	Log.d(TAG, "DB: vai executar a query..."+query);
    	Cursor c = BancoDeDados.query(query);
    	Log.d(TAG, "DB: executou..."+c.getCount());
    	// Rows are walked from moveToFirst until moveToNext returns false; an empty result gives
    	// an empty list.
    	if(c != null )
    	{	
    		boolean continua = c.moveToFirst();    		 
    		while(continua)  
    		{
    			Cliente cliente = new Cliente();
    			Log.i(TAG, "CODVEND: "+c.getString(c.getColumnIndex("COD_CLI")));
    			cliente.setCOD_CLI(c.getString(c.getColumnIndex("COD_CLI")));
    			cliente.setNOME_CLI(c.getString(c.getColumnIndex("NOME_CLI")));
    			cliente.setFANT_CLI(c.getString(c.getColumnIndex("FANT_CLI")));
    			cliente.setLATITUDE(c.getDouble(c.getColumnIndex("LATITUDE")));
    			cliente.setBAIRRO(c.getString(c.getColumnIndex("BAIRRO")));
    			
    			// Relies on a new Cliente already holding a Cidade, since getCIDADE() is
    			// dereferenced directly.
    			cliente.getCIDADE().setCOD_CID(c.getString(c.getColumnIndex("COD_CID")));
    			cliente.getCIDADE().setNOM_CID(c.getString(c.getColumnIndex("NOM_CID")));
    			
    			listaClientes.add(cliente);
    			
    			continua = c.moveToNext();
    		}  
    		c.close();	
    	}    	
		return listaClientes;
		
	}
 
	/**
	 * Returns the code for a new client as a string: one past the current maximum COD_CLI, but
	 * never below 90001.
	 */
	public String getCodigoCliente() {		
		String query = "SELECT MAX(COD_CLI) MAX_COD_CLI FROM CLIENTES";		
		Cursor c = BancoDeDados.query(query);

		if (c != null) {
			c.moveToFirst();
			int codiCliTmp = 0;

			String cod_cli = c.getString(c.getColumnIndex("MAX_COD_CLI"));

			// An empty table gives a null maximum, leaving codiCliTmp at 0 and so producing 90001.
			if (cod_cli != null) {
				// Integer.parseInt throws NumberFormatException if the maximum code is not a plain
				// integer.
				codiCliTmp = Integer.parseInt(cod_cli);
			}

			c.close();

			// Clientes criados no aparelho usam códigos a partir de 90001
			if (codiCliTmp <= 90000)
				cod_cli = "90001";
			else
				cod_cli = "" + (codiCliTmp + 1);

			return cod_cli;
		}else{
		  // Sem cursor usa o código inicial
		  return "90001";
		}
							
	}

	/**
	 * Reports whether any client row has the given CPF/CNPJ, compared with LIKE after quotes are
	 * doubled.
	 */
	public Boolean consultarCpfCnpj(String CpfCnpj){
		
		String query = "SELECT * FROM CLIENTES WHERE CGC_CPF_CL LIKE '" + escapar(CpfCnpj) + "'";		
		Cursor c = BancoDeDados.query(query);
		if(c.getCount() > 0){			
			c.close();
			return true;
		}
		
		return false;
	}
	
	/**
	 * Collects the current user's clients created on the device (code above '90000') or not yet
	 * synchronized, for sending.
	 */
	public ArrayList<Cliente> getClientesNovos()
    {
		// Every column is available through CLI.*, but the city gets only COD_CID because CIDADES
		// is not joined here.
		ArrayList<Cliente> clientes = new ArrayList<Cliente>();
		
		String query = "SELECT " +
			           "  CLI.* " +
		               "FROM CLIENTES CLI " +
		               " WHERE " +  
		               " ((CLI.COD_CLI > '90000') OR (CLI.SINCRONIZADO = 'N')) " +
		               " AND CLI.COD_PROMOTOR= '"+ Global.getGlobal().getUsuario().getCOD_FUNC() +"' " ;
    	Log.d(TAG, "DB: vai executar a query..."+query);
    	Cursor c = BancoDeDados.query(query);
    	Log.d(TAG, "DB: executou..."+c.getCount());
    	if(c != null )
    	{  
    		boolean continua = c.moveToFirst();    		 
    		while(continua)  
    		{
    			Cliente cliente = new Cliente();

    			cliente.setCOD_CLI(c.getString(c.getColumnIndex("COD_CLI")));		
    	    	cliente.setNOME_CLI(c.getString(c.getColumnIndex("NOME_CLI")));	
    	    	cliente.setFANT_CLI(c.getString(c.getColumnIndex("FANT_CLI")));
    	    	cliente.setBAIRRO(c.getString(c.getColumnIndex("BAIRRO")));
    	    	cliente.setSINCRONIZADO(c.getString(c.getColumnIndex("SINCRONIZADO")));
    	    	
    	    	cliente.setCEP(c.getString(c.getColumnIndex("CEP")));	
    	    	cliente.setCGC_CPF_CL(c.getString(c.getColumnIndex("CGC_CPF_CL")));	
    	    	cliente.setCOD_GRUP(c.getString(c.getColumnIndex("COD_GRUP")));	
    	    	cliente.setCOD_VEN(c.getString(c.getColumnIndex("COD_VEN")));
    	    	cliente.setCOMPLEMENTO(c.getString(c.getColumnIndex("COMPLEMENTO")));		    	
    	    	cliente.setNUMERO(c.getString(c.getColumnIndex("NUMERO")));
    	    	cliente.setENDERECO(c.getString(c.getColumnIndex("ENDERECO")));	    	
    	    	cliente.setEMAIL(c.getString(c.getColumnIndex("EMAIL")));	
    	    	cliente.setINSC_RG_CL(c.getString(c.getColumnIndex("INSC_RG_CL")));	
    	    	cliente.setUF_INSC(c.getString(c.getColumnIndex("UF_INSC")));	    	
    	    	cliente.setLATITUDE(c.getDouble(c.getColumnIndex("LATITUDE")));	    	
    	    	cliente.setLONGITUDE(c.getDouble(c.getColumnIndex("LONGITUDE")));
    	    	cliente.setLIMI_COMP(c.getDouble(c.getColumnIndex("LIMI_COMP")));	
    	    	
    	    	cliente.setOBS(c.getString(c.getColumnIndex("OBS")));
    	    	cliente.setTELEFONE1(c.getString(c.getColumnIndex("TELEFONE1")));
    	    	cliente.setTELEFONE2(c.getString(c.getColumnIndex("TELEFONE2")));    	    	
    	    	cliente.setNOME_CONTATO(c.getString(c.getColumnIndex("NOME_CONTATO")));    	    	
    	    	cliente.setTEL_CONTATO(c.getString(c.getColumnIndex("TEL_CONTATO")));    	    	
    	    	cliente.setTIPO_FAT(c.getString(c.getColumnIndex("TIPO_FAT")));    	    	
    	    	cliente.setCOD_FORM(c.getString(c.getColumnIndex("COD_FORM")));
    	    	cliente.setCOD_PROMOTOR(c.getString(c.getColumnIndex("COD_PROMOTOR")));
    	    	
    			cliente.getCIDADE().setCOD_CID(c.getString(c.getColumnIndex("COD_CID")));
    	    	
    			clientes.add(cliente);
    			
    			continua = c.moveToNext();
    		}    		
    	}			
    	c.close();		
		return clientes;		
    }

    /**
     * Deletes the client with exactly this code and reports whether at least one row was removed.
     */
    public boolean apagarCliente(String id)
    {
        String where = "COD_CLI = '"+escapar(id)+"'";
        return BancoDeDados.delete("CLIENTES", where, null) > 0;
    }

    private void salvaPesquisa(String[] pesquisa)
    {
        this.ultimaPesquisa = pesquisa;
    }

    /**
     * Runs getClientes again with the terms saved by the previous call, which stores those same
     * terms again.
     */
    public ArrayList<Cliente> repetirUltimaPesquisaAlterandoPagina(int pagina) { 
        return getClientes(ultimaPesquisa);
    }

    // Duplica as aspas simples para uso do valor dentro de um literal SQL
    private static String escapar(String valor)
    {
        // Only single quotes are changed; other characters, including the LIKE wildcards % and _,
        // pass through unchanged.
        return valor == null ? null : valor.replace("'", "''");
    }
}
