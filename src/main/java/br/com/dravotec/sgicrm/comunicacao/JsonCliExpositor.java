/*
 * Replaces the locally stored CliExpositor records with the list the server returns, then starts
 * JsonVisita with the same SGIRunnable as the next sync step. The constructor executes the task,
 * and onPreExecute shows a progress dialog whose Cancelar button sets isCancel. doInBackground
 * deletes and rewrites the rows inside one BancoDeDados transaction. onPostExecute offers a retry
 * on failure, or moves the chain on.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBCliExpositor;
import br.com.dravotec.sgicrm.beans.CliExpositor;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonCliExpositor extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private SGIRunnable<String> runnable;

    private ProgressDialog mProgressDialog;
    private boolean isCancel = false;
    private int i;

    public JsonCliExpositor(Context context, SGIRunnable<String> runnable) {
        this.context = context;
        this.runnable = runnable;
        this.execute();
    }

    public void mensagem() {

        // A retry builds a new task with the same runnable. That task executes when it is built
        // and goes on to JsonVisita if it succeeds.
        Runnable exibe = new Runnable() {
            @Override
            public void run() {
                new JsonCliExpositor(context, runnable);
            }
        };

        f.exibeAlertaConfirmacao(context,
                "Falha ao sincronizar CliExpositores.", exibe, null,
                "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Atualizando CliExpositores");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isCancel = true;
            }
        });
        mProgressDialog.show();
    }

    @SuppressWarnings("static-access")
    @Override
    protected Boolean doInBackground(String... params) {
        boolean retorno = true;
        DSRESTConnection connection = Global.getGlobal().getConnection();
        DSProxy.TServerMethods1 servidor1 = new DSProxy.TServerMethods1(connection);
        TJSONArray json;
        CliExpositor cliexpositor;
        BancoDeDados.beginTransaction();
        try {
            // The clearing runs before the server call, inside the same beginTransaction and
            // endTransaction pair as the new rows. A DBXException skips setTransactionSuccessful
            // for both.
            DBCliExpositor.delete(  "", 0);
            json = servidor1.GetJSONListaCliExpositores();
            mProgressDialog.setMax((int) json.size());
          
            // Progress is published before each record, for example 0 to 24 for 25 records.
            // Cancelar stops the loop between records.
            for (int i = 0; (i < json.size()) && (!isCancel); i++) {
                publishProgress(i);
                TJSONObject jsCliExpositor;
                jsCliExpositor = json.getAsJsonObject(i);
                cliexpositor = new CliExpositor(jsCliExpositor);
                DBCliExpositor.gravar(cliexpositor);
            }
            // This is also reached after a cancel, so a cancelled run keeps the delete plus only
            // the records written before Cancelar was pressed.
            BancoDeDados.setTransactionSuccessful();

        } catch (DBXException e) {
            e.printStackTrace();
            retorno = false;
        } finally {
            // The session is closed and the transaction ended in the finally block, on success and
            // on DBXException alike.
            if (connection != null) {
                connection.CloseSession();
            }
            BancoDeDados.endTransaction();
        }

        return retorno;
    }

    @Override
    protected void onProgressUpdate(Integer... valores) {
        super.onProgressUpdate(valores);
        mProgressDialog.setProgress(valores[0]);
    }

    @Override
    protected void onPostExecute(Boolean resultado) {
        super.onPostExecute(resultado);
        mProgressDialog.dismiss();
        if (!resultado) {
            mensagem();
        }
        // A cancelled run returns true but does not start JsonVisita, so the chain stops here.
        if ((!isCancel) && (resultado)) {
            new JsonVisita(context, runnable);
        }
    }
}
