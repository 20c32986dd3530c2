/*
 * Replaces the local Expositor table with the list returned by the server method, as a background
 * task that its own constructor starts. On the main thread a horizontal progress dialog is shown,
 * moved forward once per record, and dismissed at the end. The worker clears the table, fetches
 * the array and saves each record inside one database transaction. The Cancelar button and the
 * loop share the isCancel flag; a run that did not fail but was cancelled shows nothing at the
 * end.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBExpositor;
import br.com.dravotec.sgicrm.beans.Expositor;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonExpositor2 extends AsyncTask<String, Integer, Boolean>{



	private ProgressDialog mProgressDialog;
	private Context context;
	private SGIRunnable<String> runnable;
	private boolean isCancel = false;
	private int i;


	public JsonExpositor2(Context context, SGIRunnable<String> runnable) {
		this.context = context;
		this.runnable = runnable;
		// Building the object starts it, so callers only write new JsonExpositor2(...); by
		// AsyncTask rules this must happen on the main thread, and an instance can run only once.
		execute();
	}


	public void mensagem(){
		Runnable retry = new Runnable() {
			@Override
			public void run() {
				// A retry builds a fresh instance, which starts itself, because an AsyncTask that
				// has already run cannot be executed again.
				new JsonExpositor2(context, runnable);
			}
		};
		Runnable del = new Runnable() {
			@Override
			public void run() {

			}
		};
		// The second action is null, so only Tentar Novamente has work attached here.
		f.exibeAlertaConfirmacao(context, "Falha ao sincronizar Expositores.", retry, null, "Tentar Novamente", "Cancelar");
	}

	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// definir as opções de comportamento do progress bar simples
		mProgressDialog = new ProgressDialog(this.context);
		mProgressDialog.setMessage("Atualizando Expositores");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The back key cannot close the dialog, so the Cancelar button is the way out. It closes
		// the dialog and raises isCancel, but the loop sees the flag only at its next check, so
		// the record being handled is still saved.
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
		

		
		// The delete, the fetch and every save share this transaction, which is marked successful
		// only after the loop. A DBXException skips that mark before endTransaction runs in
		// finally.
		BancoDeDados.beginTransaction();
		
		try {
			// Apaga todos os dados que existe nesta tabela
			DBExpositor.delete(0);
			
			// Aciona o método do servidor
			TJSONArray jsonArr = m.GetJSONListaExpositores();
		 
			// O primeiro parâmetro é a quantidade de objetos para iterar
			// Extraímos cada objeto JSON
		
			mProgressDialog.setMax((int)jsonArr.size());
			
			for (int i = 0; i < jsonArr.size(); i++) {

				// Breaking here still reaches setTransactionSuccessful, so the cleared table keeps
				// the records saved before the click. For example, cancelling while item 3 of 10
				// is handled keeps items 0 to 3.
				if( isCancel ) {
					break;
				}

				// Progress is published before item i is saved, so with 5 records the bar shows 0
				// to 4 and does not reach its maximum of 5 before it is dismissed.
				publishProgress(i);
				
				// Capturamos cada objeto da tabela Expositor
				TJSONObject jsonExpositor = jsonArr.getAsJsonObject(i);
		
				Expositor e = new Expositor(jsonExpositor);

				DBExpositor.gravar(e);
			}

			BancoDeDados.setTransactionSuccessful();
			
		} catch (DBXException e) {
			e.printStackTrace();
			return false;
		}
		finally {
			// Runs on success, on DBXException and on any other exception, so the session is
			// closed and the transaction ended on every path.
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
		
		// A failed run gets the retry alert, and the check below needs result true, so that is the
		// only alert it shows.
		if (!result) {
			mensagem();
		}
		// A run that finished and was not cancelled shows the completion alert; this task starts
		// no further sync.
		if (!isCancel) {
			if (result) {
				f.exibeAlertaObrigatorio(this.context, "Donqasd");
			}
		}
	}


}
