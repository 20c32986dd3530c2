/*
 * Downloads the payment forms from the server method and rewrites the local table with them in a
 * background task, then hands off to the supplier sync. The constructor starts the task, and the
 * main thread shows a horizontal progress dialog. The worker clears the table, fetches the array
 * and saves each entry inside one transaction while publishing its index. The completion callback
 * either offers a retry or, if the run was not cancelled, builds JsonFornecedor with the same
 * context and runnable. The isCancel flag, set by the dialog's Cancelar button, is how the user
 * stops the worker loop.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBFormaPagamento;
import br.com.dravotec.sgicrm.beans.FormaPagamento;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonFormaPagamento extends AsyncTask<String, Integer, Boolean> {
	
	
	private ProgressDialog mProgressDialog;
	private Context context;
	private SGIRunnable<String> runnable;
	private boolean isCancel = false;
	
	public JsonFormaPagamento(Context context, SGIRunnable<String> runnable) {
		this.context = context;
		this.runnable = runnable;
		// Constructing the object runs it, which AsyncTask requires to happen on the main thread.
		execute();
	}

	public void mensagem() {
		Runnable retry = new Runnable() {
			@Override
			public void run() {
				// Retrying needs a new object, since one AsyncTask instance runs at most once. The
				// runnable is passed along unchanged so the rest of the chain still receives it.
				new JsonFormaPagamento(context, runnable);
			}
		};
		Runnable del = new Runnable() {
			@Override
			public void run() {

			}
		};
		f.exibeAlertaConfirmacao(context, "Falha ao sincronizar Formas de Pagamento.", retry, null, "Tentar Novamente", "Cancelar");
	}

	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	
		// definir as opções de comportamento do progress bar simples
		mProgressDialog = new ProgressDialog(this.context);
		mProgressDialog.setMessage("Atualizando Formas de Pagamento");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The dialog cannot be cancelled with back, so the Cancelar button is how the user stops
		// the sync. It closes the dialog and sets the flag that the loop polls.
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
		
		BancoDeDados.beginTransaction();
		
		try {
			
			//Apagando a tabela de Formas de pagamento 
			DBFormaPagamento  dbFormapagamento = new DBFormaPagamento();
			// The delete runs inside the transaction, so a failed download rolls it back and keeps
			// the stored payment forms.
			dbFormapagamento.apagarFormadePagamentos();

			// Aciona o método do servidor
			 TJSONArray jsonArr = m.GetJSONListaFormaPagamatos();
		 
			// O primeiro parâmetro é a quantidade de objetos para iterar
			// Extraímos cada objeto JSON
		
			mProgressDialog.setMax((int)jsonArr.size());
				
			// Declared outside the loop, but a new DBFormaPagamento is still built for every
			// record.
			DBFormaPagamento fp;
			
			
			for (int i = 0; i < jsonArr.size(); i++) {
			
				
				// Breaking here still reaches setTransactionSuccessful, so a cancelled run commits
				// the cleared table holding only the payment forms saved so far.
				if( isCancel ) {
					break;
				}
				
				publishProgress(i);
				
				// Capturamos cada objeto da tabela Forma de Pagamento
				TJSONObject jsonFormaPagamento = jsonArr.getAsJsonObject(i);

				
				FormaPagamento formaPagamento = new FormaPagamento(jsonFormaPagamento);
				
				fp = new DBFormaPagamento();
				
				// A result above zero is logged with code, description and VERBA. Zero or less is
				// only logged under Erro and the loop goes on, so one rejected row does not make
				// the run return false.
				if (fp.gravarFormaPagemento(formaPagamento) > 0) {
					Log.i("FormaPagamento OK", jsonFormaPagamento.getString("COD_FORM") + 
							"  " + jsonFormaPagamento.getString("DESCRICAO") + "  " + 
								jsonFormaPagamento.getDouble("VERBA"));
				}else {
					Log.i("Erro", jsonFormaPagamento.getString("COD_FORM"));
				}
			}
			
			// Reached only when nothing in the try threw; a DBXException jumps to the catch and
			// the task returns false without this mark.
			BancoDeDados.setTransactionSuccessful();
			
		
		} catch (DBXException e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if( cnn != null ) {
				// Closes the server session on every path, including the return false from the
				// catch.
				cnn.CloseSession();
			}
			BancoDeDados.endTransaction();
		}
		return true;

	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		
		// Applied on the main thread. For 3 forms the bar moves through 0, 1 and 2 out of a
		// maximum of 3 before it is dismissed.
		mProgressDialog.setProgress(values[0]);

	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		mProgressDialog.dismiss();
		
		if (!result) {
			mensagem();
			// On failure only the retry alert appears; the chain continues only if a retry later
			// succeeds.
			return;
		}
		// A cancelled run ends the chain silently: JsonFornecedor is built only when the download
		// succeeded and Cancelar was not pressed.
		if (!isCancel) {
			if (result) {
				new JsonFornecedor(context, runnable);
			}
		}

	}
	
	

}
