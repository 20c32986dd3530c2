/*
 * Downloads the list of visit types and saves each one locally inside a single BancoDeDados
 * transaction, then starts JsonCategor. The constructor starts the task, and onPreExecute shows a
 * horizontal progress dialog whose Cancel button sets isCancel. doInBackground does the fetch and
 * the writes, and onPostExecute either offers a retry through mensagem or moves on. When the
 * server's version is below a set threshold, the download is skipped entirely.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBVisitaTipo;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.VisitaTipo;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonVisitaTipo extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private SGIRunnable<String> runnable;
    private ProgressDialog mProgressDialog;
    private boolean isCancel = false;

    public JsonVisitaTipo(Context context, SGIRunnable<String> runnable) {
        this.context = context;
        this.runnable = runnable;
        execute();
    }

    public void mensagem(){
        Runnable tentar = new Runnable() {
            @Override
            public void run() {
                new JsonVisitaTipo(context, runnable);
            }
        };
        Runnable cancelar = new Runnable() {
            @Override
            public void run() {
            }
        };
        // Retry builds a new task with the same context and runnable; the Cancelar button has no
        // action.
        f.exibeAlertaConfirmacao(context, "Falha ao sincronizar Tipos de Visita.", tentar, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Atualizando Tipos de Visita");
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

    @Override
    protected Boolean doInBackground(String... params) {
        // When the company's web service version is below 888, the method returns true before
        // opening a connection or transaction. The chain then continues to JsonCategor with
        // nothing downloaded.
        Integer versao = Global.getGlobal().getEmpresa().getVERSAO_WEBSERVICE();
        Integer versaoReferencia = 888;
        if (versao < versaoReferencia)
            return true;

        DSRESTConnection connection = Global.getGlobal().getConnection();
        DSProxy.TServerMethods1 server = new DSProxy.TServerMethods1(connection);
        BancoDeDados.beginTransaction();
        try {
            // The request carries a JSON object holding a single pair as its parameter.
            TJSONObject param = new TJSONObject();
            param.addPairs("A", "A");
            TJSONArray array = server.GetJSONListaVisitasTipo(param);

            int count = 0;
            mProgressDialog.setMax((int) array.size());

            // Records are only written and nothing is deleted first, so DBVisitaTipo.gravar
            // decides whether a repeated type updates a row or adds one.
            while (count < array.size() && !isCancel) {
                // With five types the dialog receives 0 through 4, because progress is sent before
                // the increment.
                publishProgress(count);
                count++;
                TJSONObject js = array.getAsJsonObject(count - 1);
                VisitaTipo vt = new VisitaTipo(js);
                DBVisitaTipo.gravar(vt);
            }
            // This line is reached on cancel as well, so the types written before cancelling are
            // kept.
            BancoDeDados.setTransactionSuccessful();
        } catch (DBXException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.CloseSession();
            }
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
        if (!result) {
            mensagem();
        }
        // A cancelled run returns true, so neither the retry prompt nor JsonCategor follows.
        if (!isCancel && result) {
            new JsonCategor(context, runnable);
        }
    }
}
