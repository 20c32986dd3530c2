/*
 * Keeps the app configuration as one row of CONFIGURACAO with ID_CONFIGURACAO "1".
 * gravarConfiguracao writes the whole row with a replace-on-conflict write, and getConfiguracao
 * reads it back into a Configuracao or returns null when the row is absent. The last two methods
 * touch only DATA_SINCRO, the time of the last synchronization. Other code reads values such as
 * NR_REGISTROS from the loaded configuration, so it must be saved before those readers run.
 */
package br.com.dravotec.sgicrm.bd;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.dravotec.sgicrm.beans.Configuracao;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads and writes the CONFIGURACAO table, which this class keeps as a single row keyed "1".
 */
public class DBConfiguracao {

	private String TAG="DB_CONFIGURACAO";

	/**
	 * Instantiates a new DB configuracao.
	 */

	public DBConfiguracao() {

	}

	/**
	 * Gravar configuracao.
	 * 
	 * @param configuracao
	 *            the configuracao
	 * @return the long
	 */
	public long gravarConfiguracao(Configuracao configuracao) {

		ContentValues values = new ContentValues();
		// The fixed key makes every save target the same row, and CONFLICT_REPLACE keeps the table
		// at a single configuration record instead of adding new ones.
		values.put("ID_CONFIGURACAO", "1");
		values.put("IP_SERVIDOR", configuracao.getIP());
		values.put("TIPO_MAPA", configuracao.getTIPO_MAPA());
		values.put("TIPO_LISTA", configuracao.getTIPO_LISTA());
		values.put("NR_REGISTROS", configuracao.getNR_REGISTROS());
		values.put("TIPO_DESCONTO", configuracao.getTIPO_DESCONTO());
		values.put("TIPO_TECLADO", configuracao.getTECLADO());
		values.put("TIPO_IMPRESSAO", configuracao.getTIPO_IMPRESSAO());
		values.put("CHAVE_PES_ADD_PROD",
				configuracao.getCHAVE_PES_ADC_PROD());
		values.put("EMAIL", configuracao.getEMAIL());
		values.put("SENHA", configuracao.getSENHA());
		values.put("HOST", configuracao.getHOST());
        values.put("PORTA", configuracao.getPORTA());
        Log.d(TAG, "SET PORTA: " + configuracao.getPORTA());
		values.put("FOTO", configuracao.getFOTO());
		values.put("DATA_SINCRO", configuracao.getDataSincronizacao());
		values.put("VISITA_DISTANCIA_MAXIMA", configuracao.getVISITA_DISTANCIA_MAXIMA());
		values.put("TABELA", configuracao.getTABELA());
        values.put("VISITA_BAIXAR_IMAGENS", configuracao.getVISITA_BAIXAR_IMAGENS());
		values.put("ENVIAR_RELATORIO", configuracao.getENVIAR_RELATORIO());
		values.put("NGROK_ATIVO", configuracao.getNGROK_ATIVO());
		values.put("NGROK_URL_WS", configuracao.getNGROK_URL_WS());
		values.put("NGROK_URL_BI", configuracao.getNGROK_URL_BI());

        // IP Backup
        if (configuracao.getIP_SECUNDARIO()!=null)
            values.put("IP_SECUNDARIO", configuracao.getIP_SECUNDARIO());

        // Like IP_SECUNDARIO above, IP_SGI and ULTIMO_IP are put only when set. A null in the bean
        // leaves the column out of the written values instead of writing NULL.
        if (configuracao.getIP_SGI()!=null)
            values.put("IP_SGI", configuracao.getIP_SGI());

        if (configuracao.getULTIMO_IP()!=null)
            values.put("ULTIMO_IP", configuracao.getULTIMO_IP());

		long nRegistros = BancoDeDados.update("CONFIGURACAO", null,
				values, SQLiteDatabase.CONFLICT_REPLACE);

		Log.d("aaa", Long.toString(nRegistros) + " | " + configuracao.getHOST()+" | "+configuracao.getIP() + "  -|-");

		return nRegistros;

	}

	/**
	 * Obtem a configuracao.
	 * @return the configuracao, ou null se nao houver registro
	 */
	public  Configuracao getConfiguracao() {
		Log.i(TAG,"COMANDO: " + "SELECT * FROM CONFIGURACAO WHERE ID_CONFIGURACAO = '1'");
		Configuracao oConfig = new Configuracao();

		// The key is compared here as the text '1', while the synchronization methods below
		// compare it with the number 1.
		Cursor cursor = BancoDeDados
				.query("SELECT * FROM CONFIGURACAO WHERE ID_CONFIGURACAO = '1'");
		cursor.moveToFirst();
		Log.i(TAG,"CONFIG ROWS: " + cursor.getCount());

		// No row means nothing was ever saved, so callers must handle a null result.
		if (cursor.getCount() == 0) {
			return null;
		} else if (cursor.getCount() == 1) {
			// Exactly one row is the expected case. Each column is copied as text except the visit
			// maximum distance, which is read as an int.
			cursor.moveToFirst();
			oConfig.setIP(cursor.getString(cursor.getColumnIndex("IP_SERVIDOR")));
			oConfig.setID_CONFIGURACAO(cursor.getString(cursor.getColumnIndex("ID_CONFIGURACAO")));
			oConfig.setTIPO_MAPA(cursor.getString(cursor.getColumnIndex("TIPO_MAPA")));
			oConfig.setTIPO_LISTA(cursor.getString(cursor.getColumnIndex("TIPO_LISTA")));
			oConfig.setNR_REGISTROS(cursor.getString(cursor.getColumnIndex("NR_REGISTROS")));
			oConfig.setTIPO_DESCONTO(cursor.getString(cursor.getColumnIndex("TIPO_DESCONTO")));
			oConfig.setTECLADO(cursor.getString(cursor.getColumnIndex("TIPO_TECLADO")));
			oConfig.setTIPO_IMPRESSAO(cursor.getString(cursor.getColumnIndex("TIPO_IMPRESSAO")));
			oConfig.setCHAVE_PES_ADC_PROD(cursor.getString(cursor.getColumnIndex("CHAVE_PES_ADD_PROD")));
			oConfig.setEMAIL(cursor.getString(cursor.getColumnIndex("EMAIL")));
			oConfig.setSENHA(cursor.getString(cursor.getColumnIndex("SENHA")));
			oConfig.setHOST(cursor.getString(cursor.getColumnIndex("HOST")));
            oConfig.setPORTA(cursor.getString(cursor.getColumnIndex("PORTA")));
            Log.d(TAG, "GET PORTA: " + oConfig.getPORTA());
			oConfig.setFOTO(cursor.getString(cursor.getColumnIndex("FOTO")));
			oConfig.setDataSincronizacao(cursor.getString(cursor.getColumnIndex("DATA_SINCRO")));
			oConfig.setTABELA(cursor.getString(cursor.getColumnIndex("TABELA")));
			oConfig.setENVIAR_RELATORIO(cursor.getString(cursor.getColumnIndex("ENVIAR_RELATORIO")));
			oConfig.setNGROK_ATIVO(cursor.getString(cursor.getColumnIndex("NGROK_ATIVO")));
			oConfig.setNGROK_URL_WS(cursor.getString(cursor.getColumnIndex("NGROK_URL_WS")));
			oConfig.setNGROK_URL_BI(cursor.getString(cursor.getColumnIndex("NGROK_URL_BI")));


			// Each column from here on is read only when not NULL. A NULL skips the setter, so the
			// bean keeps its own default instead of receiving null.
			if (cursor.isNull(cursor.getColumnIndex("VISITA_DISTANCIA_MAXIMA")) == false){
				oConfig.setVISITA_DISTANCIA_MAXIMA(cursor.getInt(cursor.getColumnIndex("VISITA_DISTANCIA_MAXIMA")));
			}
            if (cursor.isNull(cursor.getColumnIndex("VISITA_BAIXAR_IMAGENS"))==false)
                oConfig.setVISITA_BAIXAR_IMAGENS(cursor.getString(cursor.getColumnIndex("VISITA_BAIXAR_IMAGENS")));
            if (cursor.isNull(cursor.getColumnIndex("IP_SECUNDARIO"))==false)
                 oConfig.setIP_SECUNDARIO(cursor.getString(cursor.getColumnIndex("IP_SECUNDARIO")));
            if (cursor.isNull(cursor.getColumnIndex("IP_SGI"))==false)
                oConfig.setIP_SGI(cursor.getString(cursor.getColumnIndex("IP_SGI")));
            if (cursor.isNull(cursor.getColumnIndex("ULTIMO_IP"))==false)
                oConfig.setULTIMO_IP(cursor.getString(cursor.getColumnIndex("ULTIMO_IP")));

//            Caso adicionar alguma coluna nova a query acima,
//            precisa-se verificar se é nulo para evitar erro de baixar a tabelas no WS depois de atualizar o app.
        }else{
			// More than one row lands here: nothing is read from the table, and the returned
			// object carries only the key "1" and "NT" as its IP.
			oConfig.setID_CONFIGURACAO("1");	
			oConfig.setIP("NT");
		}

		Log.d(TAG, "config: " + oConfig.getIP() +" |"+oConfig.getHOST());

		return oConfig;
	}


	/**
	 * Atualiza uma coluna na tabela de configuração com a data que a sincronização foi executada.
	 */
	public void atualizarDataUltimaSincronizacao() {
		// Minute precision in the device's default time zone, with no seconds. A sync at 14:05:59
		// is stored with the time part "14:05".
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date();
		String dataSincronizacao = dateFormat.format(date);

		ContentValues cv = new ContentValues();
		cv.put("DATA_SINCRO", dataSincronizacao);
		// Only DATA_SINCRO on row 1 changes; every other configuration column keeps its value.
		BancoDeDados.update("CONFIGURACAO", cv, "ID_CONFIGURACAO=1");
	}

	public String getDataUltimaSincronizacao(){
		Cursor c = null;

		c = BancoDeDados
				.query("SELECT DATA_SINCRO FROM CONFIGURACAO WHERE ID_CONFIGURACAO=1");
		c.moveToFirst();

		// An empty table gives "" rather than null.
		if (c.getCount() == 0) {

			return "";

		} else if (c.getCount() == 1) {
			c.moveToFirst();
			// Column 0 is DATA_SINCRO, the only column selected.
			String dataSincro = c.getString(0);
			c.close();
			return dataSincro;
		}
		return "";
	}

}
