/*
 * Downloads the logged-in user's client list from the remote server proxy and inserts the clients
 * not yet stored locally, as one step in a chain of sync tasks. Creating the object starts the
 * task. onPreExecute shows a progress dialog, doInBackground fetches and writes inside one local
 * transaction, onProgressUpdate moves the bar, and onPostExecute either offers a retry or starts
 * the next task. The dialog's Cancelar button sets isCancel, which both the loop and onPostExecute
 * read.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBCidade;
import br.com.dravotec.sgicrm.bd.DBCliente;
import br.com.dravotec.sgicrm.beans.Cliente;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonCliente extends AsyncTask<String, Integer, Boolean> {

	private Context context;
	private ProgressDialog mProgressDialog;
	private boolean isCancel = false;
	private int i;
	private SGIRunnable<String> runnable;

	/**
	 * The constructor calls execute() itself, so each new instance runs at once. The runnable is
	 * only handed on to the next or retried task.
	 */
	public JsonCliente(Context context,SGIRunnable<String> runnable) {
		this.context = context;
		this.runnable = runnable;
		execute();
	}

	/**
	 * The confirm action builds a fresh JsonCliente because an AsyncTask instance can execute only
	 * once, so the whole download and transaction start over.
	 */
	public void mensagem() {

		Runnable reexecutar = new Runnable() {
			public void run() {
				new JsonCliente(context, runnable);
			}
		};

		Runnable cancelar = new Runnable() {
			public void run() {
			}
		};

		f.exibeAlertaConfirmacao(context, "Falha ao sincronizar Clientes.",
				reexecutar, null, "Tentar Novamente", "Cancelar");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Atualizando Clientes");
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
					.GetJSONListaClientePromotor(Global.getGlobal().getUsuario().getCOD_FUNC());
			
			// The bar's maximum is the row count. With 3 rows the loop publishes 0, 1 and 2.
			mProgressDialog.setMax((int) lista.size());

			DBCliente banco = new DBCliente();

			// Cancelling ends the loop early but still reaches setTransactionSuccessful, so the
			// clients inserted so far are kept.
			for (int j = 0; j < lista.size() && !isCancel; j++) {
				publishProgress(j);
				TJSONObject linha = lista.getAsJsonObject(j);
				Cliente cliente = new Cliente(linha);
				Cliente clienteGravado = banco.getCliente(cliente.getCOD_CLI());
				// A client is written only when the local lookup comes back without a code.
				// Clients already stored are left as they are, not updated.
				if (clienteGravado.getCOD_CLI() == null || clienteGravado.getCOD_CLI() == ""){
					if (banco.gravarCliente(cliente) <= 0) {
						Log.i("Erro", linha.getString("NOME_CLI"));
						// Returning here skips setTransactionSuccessful. The finally block still
						// closes the session and ends the transaction, and onPostExecute receives
						// false.
						return false;
					} else {
						Log.i("ClienteOK",linha.getString("COD_CLI") + "  "
								+ linha.getString("NOME_CLI") + "  " + cliente.getDATA_INC());
					}
				
				}
			}
			
			BancoDeDados.setTransactionSuccessful();
		} catch (DBXException e) {
			result = false;
			e.printStackTrace();
		} finally {
			if (connection != null) {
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
		
		// A cancelled run shows nothing and stops the chain. A success continues with
		// JsonFormaPagamento when cities are already stored, otherwise with JsonCidade first.
		if (!result) {
			mensagem();
		}
		
		if (!isCancel && result) {
			DBCidade dbCidade = new DBCidade();
			
			if (dbCidade.getCidades().size() > 0)
				new JsonFormaPagamento(context,runnable);
			else 
				new JsonCidade(context,runnable);
		}
		
	}

}
