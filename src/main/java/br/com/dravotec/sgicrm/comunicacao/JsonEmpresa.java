/*
 * Replaces the stored companies with the list from the server proxy and starts no further task. On
 * success it reports the finished download and can schedule the visit alarm. The constructor runs
 * the task at once. onPreExecute shows a progress dialog whose Cancelar button sets isCancel,
 * doInBackground deletes and rewrites the companies, and onPostExecute chooses between a retry
 * prompt and the final alert.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBEmpresa;
import br.com.dravotec.sgicrm.beans.Empresa;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.tarefas.NotificarVisitaAndamento;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonEmpresa extends AsyncTask<String, Integer, Boolean> {

	private Context context;
	private ProgressDialog mProgressDialog;
	private boolean isCancel = false;
	private boolean gerarAlarme = false;
	private SGIRunnable<String> runnable;

	/**
	 * With this constructor gerarAlarme stays false, so no alarm is scheduled after the download.
	 */
	public JsonEmpresa(Context context, SGIRunnable<String> runnable) {
		this.context = context;
		this.runnable = runnable;
		execute();
	}
	
	public JsonEmpresa(Context context, boolean gerarAlarme, SGIRunnable<String> runnable) {
		this.context = context;
		this.gerarAlarme = gerarAlarme;
		this.runnable = runnable;
		execute();
	}
	
	/**
	 * The retry passes gerarAlarme on, so a retried run schedules the alarm just as the failed one
	 * would have. A new instance is needed because an AsyncTask can execute only once.
	 */
	public void mensagem(){
		
		Runnable reexecutar = new Runnable() {			
			public void run() {
				new JsonEmpresa(context, gerarAlarme, runnable);
				
			}
		};
		
		Runnable cancelar = new Runnable() {			
			public void run() {
			}
		};
		
		f.exibeAlertaConfirmacao(context, "Falha ao sincronizar Empresas.", reexecutar, null, "Tentar Novamente", "Cancelar");		
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Atualizando Empresas");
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
	
		// The delete and the inserts share one transaction. A DBXException rolls the delete back and
		// keeps the stored companies; a cancel commits the rows written so far.
		BancoDeDados.beginTransaction();

		try {
			new DBEmpresa().apagarEmpresas();

			TJSONArray lista = servers
					.GetJSONListaEmpresas();
			
			// With 10 companies the bar's maximum is 10 and the last published value is 9.
			mProgressDialog.setMax((int) lista.size());

			for (int j = 0; j < lista.size() && !isCancel; j++) {
				
				publishProgress(j);
				TJSONObject linha = lista.getAsJsonObject(j);
				Empresa e = new Empresa(linha);
				DBEmpresa bdEmp = new DBEmpresa();
				// A row that fails to save is only logged. The loop goes on and the run can still
				// report success.
				if (bdEmp.gravarEmpresas(e) > 0) {
					Log.i("EmpresaOK", linha.getInt("COD_EMP") + "  "+ linha.getString("RAZAO_SOC"));
				} else {
					Log.i("Erro", linha.getString("RAZAO_SOC"));
				}
			}

			BancoDeDados.setTransactionSuccessful();
		} catch (DBXException e) {
			result = false;
			e.printStackTrace();
		} finally {
			if (connection != null)
				connection.CloseSession();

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
		
		if (!result)
			mensagem();

		// A cancelled run shows neither the retry prompt nor the final alert. On an uncancelled
		// success the alarm is scheduled first if requested, then the mandatory alert ends the
		// sync.
		if (!isCancel && result) {
			if (gerarAlarme)
				NotificarVisitaAndamento.gerarAlarme(context);
			
			f.exibeAlertaObrigatorio(context, "Download finalizado!");
		}
	}

	
}
