/*
 * Syncs client groups and then starts JsonMarca. The worker calls the server method for the group
 * list, saves each entry as a GrupoCliente through one DBGrupoClientes inside a single
 * transaction, and publishes each index to the progress dialog shown on the main thread. The
 * dialog's Cancelar button sets isCancel, which stops the loop before the next record. A failure
 * offers a retry, and success without a cancel continues the chain.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBGrupoClientes;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.GrupoCliente;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonGrupoClientes extends AsyncTask<String, Integer, Boolean> {

	
	
	private ProgressDialog mProgressDialog;
	private Context context;
	private SGIRunnable<String> runnable;
	private boolean isCancel = false;

	public JsonGrupoClientes(Context context, SGIRunnable<String> runnable) {
		this.context = context;
		this.runnable = runnable;
		// Constructing the object executes it, so it must be built on the main thread, and each
		// retry uses a new instance.
		execute();
	}
	
	
	public void mensagem(){
		Runnable retry = new Runnable() {
			@Override
			public void run() {
				// Retries with a new task carrying the same context and runnable, so a later
				// success still reaches JsonMarca.
				new JsonGrupoClientes(context, runnable);
			}
		};
		Runnable del = new Runnable() {
			@Override
			public void run() {

			}
		};
		f.exibeAlertaConfirmacao(context, "Falha ao sincronizar Grupos de Clientes.", retry, null, "Tentar Novamente", "Cancelar");
	}

	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// definir as opções de comportamento do progress bar simples
		mProgressDialog = new ProgressDialog(this.context);
		mProgressDialog.setMessage("Atualizando Grupo De Clientes");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The back key cannot close the dialog, so the Cancelar button is how the user stops the
		// run. It closes the dialog and raises isCancel for the loop.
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
		
		TJSONObject jsonGrupo;
		
		// Started before the server call so the fetch and every save fall in one transaction,
		// marked successful only at the end of the try.
		BancoDeDados.beginTransaction();

		WebClient wc = new WebClient(Rotas.GRUPO_CLIENTE_GET);
		
		try {
			
			// Aciona o método do servidor
			 TJSONArray jsonArr = m.GetJSONListaGrupoClientes();
		 
			// O primeiro parâmetro é a quantidade de objetos para iterar
			// Extraímos cada objeto JSON
		
			mProgressDialog.setMax((int)jsonArr.size());
				
			// Unlike the other sync steps, one DBGrupoClientes is built before the loop and reused
			// for every record.
			DBGrupoClientes dbGrupoClientes = new DBGrupoClientes();
			
			for (int i = 0; i < jsonArr.size(); i++) {

				// Cancelling breaks out, but the transaction is still marked successful, keeping
				// the groups already saved.
				if( isCancel ) {
					break;
				}
				
				// Publishes the index before saving, so with 8 groups the bar stops at 7 of 8.
				publishProgress(i);
				
				// Capturamos cada objeto da tabela Grupo de Clientes
				jsonGrupo = jsonArr.getAsJsonObject(i);
		
		
				GrupoCliente gc = new GrupoCliente(jsonGrupo);
				
				
				// A non-positive result is logged under Erro with COD_GRUP only; the loop
				// continues and the run can still succeed.
				if (dbGrupoClientes.gravarGrupo(gc) > 0 ) {
					Log.i("GrupoClientes OK", jsonGrupo.getString("COD_GRUP") + "  " + 
							jsonGrupo.getString("DESCRICAO") + "  ");
				}else {
					Log.i("Erro", jsonGrupo.getString("COD_GRUP"));
				}
	
		
			}
			
			BancoDeDados.setTransactionSuccessful();
			
			
		} catch (DBXException e) {
			e.printStackTrace();
			return false;
		}
		finally {
			// Closes the session and ends the transaction on every path out of the try, including
			// the return false.
			if( cnn != null ) cnn.CloseSession(); 
			BancoDeDados.endTransaction();
		}
		
		
		return true;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		
		// Runs on the main thread and moves the bar to the published index.
		mProgressDialog.setProgress(values[0]);

	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		mProgressDialog.dismiss();
		
		if (!result) {
			mensagem();
			// Returns after the retry alert, so a failed run never reaches the chaining step.
			return;
		}

		// JsonMarca is built only when the run succeeded and Cancelar was not pressed; a cancelled
		// success ends the chain quietly.
		if (!isCancel) {
			if (result) {
				new JsonMarca(context, runnable);
			}
		}
	}




}
