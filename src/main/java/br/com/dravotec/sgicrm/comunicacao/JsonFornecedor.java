/*
 * Pulls the supplier list from the server method into the local database as a background task,
 * then continues the sync with JsonVisitaTipo. No delete runs here before the records are saved,
 * unlike the payment-form step. Main-thread callbacks manage a horizontal progress dialog whose
 * Cancelar button sets isCancel. The worker reads that flag before each record and runs all saves
 * inside one transaction that is ended in finally.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBFornecedor;
import br.com.dravotec.sgicrm.beans.Fornecedor;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonFornecedor extends AsyncTask<String, Integer, Boolean> {

	
	
	private ProgressDialog mProgressDialog;
	private Context context;
	private SGIRunnable<String> runnable;
	private boolean isCancel = false;

	public JsonFornecedor(Context context, SGIRunnable<String> runnable) {
		this.context = context;
		this.runnable = runnable;
		// Construction starts the task, so it must be called on the main thread, and each retry or
		// chain step builds a new instance.
		execute();
	}

	public void mensagem() {
		Runnable retry = new Runnable() {
			@Override
			public void run() {
				// Rebuilds the task with the same context and runnable, so a successful retry
				// still goes on to JsonVisitaTipo.
				new JsonFornecedor(context, runnable);
			}
		};
		Runnable del = new Runnable() {
			@Override
			public void run() {

			}
		};
		f.exibeAlertaConfirmacao(context, "Falha ao sincronizar Fornecedores.", retry, null, "Tentar Novamente", "Cancelar");
	}

	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// definir as opções de comportamento do progress bar simples
		mProgressDialog = new ProgressDialog(this.context);
		mProgressDialog.setMessage("Atualizando Fornecedores");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// With back disabled, the Cancelar button closes the dialog and sets isCancel. The worker
		// finishes the record in hand before it sees the flag.
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,"Cancelar",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            		isCancel = true;
            }
        });
		// mostra a progress bar
		mProgressDialog.show();
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		
		
		DSRESTConnection cnn = Global.getGlobal().getConnection();
		DSProxy.TServerMethods1 m = new DSProxy.TServerMethods1(cnn);
		
		// Opened before the server call, so the fetch and all saves sit in one transaction that is
		// marked successful only at the end of the try.
		BancoDeDados.beginTransaction();
		
		TJSONObject jsonFornecedor;
		
		try {
			
			// Aciona o método do servidor
			 TJSONArray jsonArr = m.GetJSONListaFornecedores();
		 
			// O primeiro parâmetro é a quantidade de objetos para iterar
			// Extraímos cada objeto JSON
		
			mProgressDialog.setMax((int)jsonArr.size());
			
			DBFornecedor dFornecedor;
			
			
			for (int i = 0; i < jsonArr.size(); i++) {
			
				// A break still commits: the suppliers saved before the click stay in the table.
				if( isCancel ) {
					break;
				}
				
				// Publishes the index of the record about to be saved; with 4 suppliers the bar
				// reaches 3 of 4.
				publishProgress(i);
				
				// Capturamos cada objeto da tabela Fornecedor
				jsonFornecedor = jsonArr.getAsJsonObject(i);
		
		
				Fornecedor fornecedor = new Fornecedor(jsonFornecedor);
					
				dFornecedor = new DBFornecedor();
				
				
				// On a positive result it logs the supplier code from the bean and NOME_FAN from
				// the raw JSON. Otherwise it logs only NOME_FAN and moves on without failing the
				// run.
				if (dFornecedor.gravarFornecedor(fornecedor) > 0) {
					Log.i("FORNECEDOROK", fornecedor.getCOD_FORN() + " - " + jsonFornecedor.getString("NOME_FAN"));
				}else {
										
					Log.i("Erro", jsonFornecedor.getString("NOME_FAN"));
				}
			}
	
			
			
			BancoDeDados.setTransactionSuccessful();
			
			
		} catch (DBXException e) {
			e.printStackTrace();
			return false;
		}
		finally {
			// Closes the session and ends the transaction whether the try returned normally, hit
			// the catch or threw something else.
			if( cnn != null ) cnn.CloseSession(); 
			BancoDeDados.endTransaction();
		}
		return true;

	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		
		mProgressDialog.setProgress(values[0]);

	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		mProgressDialog.dismiss();
		
		// A failed run shows the retry alert, and the next check needs result true, so
		// JsonVisitaTipo is not started.
		if (!result) {
			mensagem();
		}
		// Cancelling after a successful download stops the chain, so nothing further is shown or
		// started.
		if (!isCancel) {
			if (result) {
				new JsonVisitaTipo(context, runnable);
			}
		}
	}



}
