/*
 * Refreshes the stored expositors from the server proxy inside one local transaction, then starts
 * JsonCliExpositor. Creating the object runs the task. A progress dialog with a Cancelar button
 * sets isCancel, which stops the download loop and keeps onPostExecute from starting the next
 * task.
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

public class JsonExpositor extends AsyncTask<String, Integer, Boolean> {

	private Context context;
	private ProgressDialog mProgressDialog;
	private boolean isCancel = false;
	private int i;
	private SGIRunnable<String> runnable;

	public JsonExpositor(Context context, SGIRunnable<String> runnable) {
		this.context = context;
		this.runnable = runnable;
		execute();
	}

	/**
	 * Retry builds a new task because an AsyncTask instance executes only once.
	 */
	public void mensagem() {

		Runnable reexecutar = new Runnable() {
			public void run() {
				new JsonExpositor(context, runnable);
			}
		};

		Runnable cancelar = new Runnable() {
			public void run() {
			}
		};

		f.exibeAlertaConfirmacao(context, "Falha ao sincronizar Expositores.",
				reexecutar, null, "Tentar Novamente", "Cancelar");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Atualizando Expositores");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",
				new DialogInterface.OnClickListener() {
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
			
			// DBExpositor.delete(0) runs inside the transaction before the fetch, so a
			// DBXException from the fetch undoes it together with everything else.
			DBExpositor.delete(0);

			TJSONArray lista = servers
					.GetJSONListaExpositores();

			mProgressDialog.setMax((int) lista.size());

			// A cancel commits the delete together with the rows written so far.
			for (int j = 0; j < lista.size() && !isCancel; j++) {

				publishProgress(j);
				TJSONObject linha = lista.getAsJsonObject(j);

				Expositor e = new Expositor(linha);

				// The return of gravar isn't checked, so a failing row doesn't end the run.
				DBExpositor.gravar(e);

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

		// A failure prompts a retry. Only an uncancelled success moves on to the next task.
		if (!result) {
			mensagem();
		}

		if (!isCancel && result) {
			new JsonCliExpositor(context, runnable);
		}
	}
}
