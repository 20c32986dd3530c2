/*
 * Downloads every price collection with its nested price items from the server proxy and writes
 * both to the local database in one transaction, then starts JsonExpositor. The constructor runs
 * the task at once. onPreExecute shows a cancellable progress dialog, doInBackground fetches and
 * stores, onProgressUpdate moves the bar, and onPostExecute either offers a retry or moves on.
 * isCancel is set by the dialog button and read by the loop and by onPostExecute.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBColetaPreco;
import br.com.dravotec.sgicrm.bd.DBColetaPrecoItn;
import br.com.dravotec.sgicrm.beans.ColetaPreco;
import br.com.dravotec.sgicrm.beans.ColetaPrecoItem;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonColetaPreco extends AsyncTask<String, Integer, Boolean> {

	private Context context;
	private ProgressDialog mProgressDialog;
	private boolean isCancel = false;
	private int i;
	private SGIRunnable<String> runnable;

	public JsonColetaPreco(Context context,SGIRunnable<String> runnable) {
		this.context = context;
		this.runnable = runnable;
		execute();
	}

	/**
	 * Retry builds a new task because one AsyncTask instance can execute only once, so the
	 * download starts over from the first collection.
	 */
	public void mensagem() {

		Runnable reexecutar = new Runnable() {
			public void run() {
				new JsonColetaPreco(context, runnable);
			}
		};

		Runnable cancelar = new Runnable() {
			public void run() {
			}
		};

		f.exibeAlertaConfirmacao(context, "Falha ao sincronizar ColetaPrecos.",
				reexecutar, null, "Tentar Novamente", "Cancelar");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Atualizando Coleta de Pre\u00e7os");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						isCancel = true;
					}
				});
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... arg0) {

		boolean result = true;
		
		DSRESTConnection connection = Global.getGlobal().getConnection();
		DSProxy.TServerMethods1 servers = new DSProxy.TServerMethods1(connection);

		BancoDeDados.beginTransaction();
		
		try {
			TJSONArray lista = servers
					.GetJSONListaColetaPrecos();

			// Progress counts collections only. The items inside a collection don't move the bar.
			mProgressDialog.setMax((int) lista.size());

			DBColetaPreco bcp = new DBColetaPreco();
			DBColetaPrecoItn bcpItm = new DBColetaPrecoItn();

			// A cancel stops before the next collection and still commits what has been written.
			for (int j = 0; j < lista.size() && !isCancel; j++) {

				publishProgress(j);
				TJSONObject linha = lista.getAsJsonObject(j);
				ColetaPreco cp = new ColetaPreco(linha);

				// Any failed header or item write returns false without marking the transaction
				// successful, so none of this run's rows are committed.
				if (bcp.gravarColetaPreco(cp) <= 0) {

					Log.i("Erro", linha.getString("CODIGO"));
					return false;
				} else {

					Log.i("ColetaPrecoOK",
							linha.getString("CODIGO") + "  "
									+ linha.getString("DESCRICAO") + "  ");
				}

				// Each collection carries its items in a PRECOS array, which is read after the
				// header has been written.
				TJSONArray items = linha.getJSONArray("PRECOS");

				for (int x = 0; x < items.size(); x++) {

					TJSONObject jItem = items.getAsJsonObject(x);
					// Each item is tied to its header through cp.getID(). The value is added to
					// the item's JSON before parsing and set again on the bean afterwards.
					jItem.addPairs("ID_COLETA_PRECO", cp.getID());
					ColetaPrecoItem cpi = new ColetaPrecoItem(jItem);
					cpi.setID_COLETA_PRECO(cp.getID());

					if (bcpItm.gravarColetaPrecoItem(cpi) <= 0) {

						Log.i("FALHAITEM", cpi.getCODIGO());
						return false;
					} else {

						Log.i("ItemOK", cpi.getCODIGO());
					}
				}
			}
			
			BancoDeDados.setTransactionSuccessful();

		} catch (DBXException e) {
			
			result = false;
			e.printStackTrace();
		} finally {
			
			if (connection != null){
				connection.CloseSession();
			}
			BancoDeDados.endTransaction();
		}
		
		return result;
	}

	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		mProgressDialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		mProgressDialog.dismiss();
		
		if (!result) {
			mensagem();
		}
		
		// Only an uncancelled success continues the chain.
		if (!isCancel && result) {
			new JsonExpositor(context, runnable);
		}
	}
}
