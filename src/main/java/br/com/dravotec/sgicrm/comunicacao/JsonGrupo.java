/*
 * Syncs product groups. The worker fetches the group array from the server method and saves each
 * entry as a GrupoProduto through a new DBGrupo, all in one transaction, and then
 * JsonGrupoClientes is started with the same context and runnable. The constructor starts the
 * task. The progress dialog created in onPreExecute is updated from each published index and
 * dismissed in onPostExecute, and its Cancelar button sets isCancel, which the loop checks before
 * each record. No delete runs here first.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBGrupo;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.GrupoProduto;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonGrupo extends AsyncTask<String, Integer, Boolean> {
	
	
	private ProgressDialog mProgressDialog;
	private Context context;
	private SGIRunnable<String> runnable;
	private boolean isCancel = false;
	
	public JsonGrupo(Context context, SGIRunnable<String> runnable) {
		this.context = context;
		this.runnable = runnable;
		// Starts on construction; by AsyncTask rules this must be done on the main thread, and an
		// instance runs once.
		execute();
	}

	public void mensagem() {
		Runnable retry = new Runnable() {
			@Override
			public void run() {
				// A new instance is needed because this one has already executed; context and
				// runnable carry over.
				new JsonGrupo(context, runnable);
			}
		};
		Runnable del = new Runnable() {
			@Override
			public void run() {

			}
		};
		f.exibeAlertaConfirmacao(context, "Falha ao sincronizar Grupos.", retry, null, "Tentar Novamente", "Cancelar");
	}

	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// definir as opções de comportamento do progress bar simples
		mProgressDialog = new ProgressDialog(this.context);
		mProgressDialog.setMessage("Atualizando Grupos");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Back cannot dismiss the dialog, so the Cancelar button is how the user stops the loop,
		// at its next check.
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
		
		TJSONObject jsonGrupo;
		
		DSRESTConnection cnn = Global.getGlobal().getConnection();
		DSProxy.TServerMethods1 m = new DSProxy.TServerMethods1(cnn);
		
		// The transaction wraps the fetch and all saves; a DBXException returns false before it is
		// marked successful.
		BancoDeDados.beginTransaction();
		
		try {

			TJSONArray jsonArr = m.GetJSONListaGrupos();
		 
			// O primeiro parâmetro é a quantidade de objetos para iterar
			// Extraímos cada objeto JSON
		
			mProgressDialog.setMax((int)jsonArr.size());
				
			DBGrupo dGrupo;
			
			for (int i = 0; i < jsonArr.size(); i++) {
			
				// Breaking leaves setTransactionSuccessful to run, so the groups saved before
				// cancelling are committed.
				if( isCancel ) {
					break;
				}
				
				publishProgress(i);
				
				// Capturamos cada objeto da tabela Grupo
				jsonGrupo = jsonArr.getAsJsonObject(i);
		
				GrupoProduto grupo = new GrupoProduto(jsonGrupo);

				dGrupo = new DBGrupo();
				
				// A result of zero or less is only logged under Erro with the description; the run
				// keeps going and can still return true.
				if (dGrupo.gravarGrupo(grupo) > 0) {
					Log.i("GRUPOOK", jsonGrupo.getString("DESCRICAO"));
				}else {
					Log.i("Erro", jsonGrupo.getString("DESCRICAO"));
				}
			}
			
			BancoDeDados.setTransactionSuccessful();
			
			
		} catch (DBXException e) {
			e.printStackTrace();
			return false;
		}
		finally {
			// Executes on every exit from the try, so the session closes and the transaction ends
			// even after return false.
			if( cnn != null ) cnn.CloseSession(); 
			BancoDeDados.endTransaction();
		}
		return true;

	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		
		// values[0] is the zero-based index of the group about to be saved, so 6 groups show 0 to
		// 5 of 6.
		mProgressDialog.setProgress(values[0]);

	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		mProgressDialog.dismiss();
		
		// A failure shows the retry alert, and the check below requires result true, so the chain
		// pauses here.
		if (!result) {
			mensagem();
		}
		// JsonGrupoClientes starts only after a successful run that was not cancelled.
		if (!isCancel) {
			if (result) {
				new JsonGrupoClientes(context, runnable);
			}
		}
	}


}
