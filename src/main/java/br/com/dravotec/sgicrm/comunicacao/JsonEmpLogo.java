/*
 * Replaces the stored company logos with the list downloaded from the server proxy inside one
 * local transaction, then starts JsonProduto. Creating the object runs the task. The progress
 * dialog's Cancelar button sets isCancel, which stops the loop and keeps onPostExecute from
 * starting the next task.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBEmpLogo;
import br.com.dravotec.sgicrm.beans.EmpLogo;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonEmpLogo extends AsyncTask<String, Integer, Boolean> {

	private Context context;
	private ProgressDialog mProgressDialog;
	private boolean isCancel = false;
	private SGIRunnable<String> runnable;

	public JsonEmpLogo(Context context, SGIRunnable<String> runnable) {
		this.context = context;
		this.runnable = runnable;
		execute();
	}

	/**
	 * Retry creates a new task because an AsyncTask instance can execute only once.
	 */
	public void mensagem() {

		Runnable reexecutar = new Runnable() {
			public void run() {
				new JsonEmpLogo(context, runnable);
			}
		};

		Runnable cancelar = new Runnable() {
			public void run() {
			}
		};

		f.exibeAlertaConfirmacao(context,
				"Falha ao sincronizar Logos das empresas.", reexecutar,
				null, "Tentar Novamente", "Cancelar");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage("Atualizando Logos das empresas");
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

			TJSONArray lista = servers.GetJSONEmpresasLogos();

			// The stored logos are cleared only after the fetch returns, so a DBXException from
			// the fetch never reaches this line. The clear and the new rows are committed
			// together.
			DBEmpLogo.apagar();

			mProgressDialog.setMax((int) lista.size());

			// A cancel ends the loop early yet still commits both the clear and the logos written
			// so far.
			for (int j = 0; j < lista.size() && !isCancel; j++) {

				publishProgress(j);
				TJSONObject linha = lista.getAsJsonObject(j);

				EmpLogo e = new EmpLogo(linha);

				// The result of gravar is not checked, so a row that fails to save does not stop
				// the run.
				DBEmpLogo.gravar(e);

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

		// A failure offers a retry. A success without a cancel continues with JsonProduto.
		if (!result) {
			mensagem();
		}

		if (!isCancel && result) {
			new JsonProduto(context, runnable);
		}
	}
}
