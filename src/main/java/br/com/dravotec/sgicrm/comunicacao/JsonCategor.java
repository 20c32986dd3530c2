/*
 * Downloads the expense categories from the server and stores each one locally, as one step in a
 * chain of sync tasks that hands the same SGIRunnable on to JsonGrupo. The constructor starts the
 * task. onPreExecute shows a progress dialog whose Cancelar button sets isCancel. doInBackground
 * writes rows inside one BancoDeDados transaction while that flag is false, and onPostExecute
 * either offers a retry or starts the next step.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBCategor;
import br.com.dravotec.sgicrm.beans.Categor;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonCategor extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private SGIRunnable<String> runnable;

    private ProgressDialog mProgressDialog;
    private boolean isCancel = false;

    /**
     * Execute is called here, so every new instance starts syncing at once, including the one that
     * mensagem builds on retry.
     */
    public JsonCategor(Context context, SGIRunnable<String> runnable) {
        this.context = context;
        this.runnable = runnable;
        this.execute();
    }

    public void mensagem() {

        // Retrying builds a fresh task with the same runnable, so a retry that succeeds still goes
        // on to JsonGrupo.
        Runnable exibe = new Runnable() {
            @Override
            public void run() {
                new JsonCategor(context, runnable);
            }
        };

        f.exibeAlertaConfirmacao(context,
                "Falha ao sincronizar Categorias de Despesas.", exibe, null,
                "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Atualizando Categorias de Despesas");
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
        // Below server version 888 this step reports success without fetching anything, so the
        // chain still moves on to JsonGrupo.
        if(Global.getGlobal().getEmpresa().getVERSAO_WEBSERVICE() < 888){
            return true;
        }
        boolean retorno = true;
        DSRESTConnection connection = Global.getGlobal().getConnection();
        DSProxy.TServerMethods1 servidor1 = new DSProxy.TServerMethods1(connection);
        TJSONObject js;
        TJSONArray json;

        BancoDeDados.beginTransaction();
        try {
            js = new TJSONObject();
            js.addPairs( "SGICRM", "S" );
            
            json = servidor1.GetJSONListaCategor(js);
            mProgressDialog.setMax((int) json.size());

            // Progress is published before each row, so with 40 categories the bar runs from 0 to
            // 39 against a max of 40. Pressing Cancelar stops the loop between rows.
            for (int i = 0; (i < json.size()) && (!isCancel); i++) {
                publishProgress(i);
                TJSONObject jsCategor;
                jsCategor = json.getAsJsonObject(i);
                DBCategor.gravar(new Categor(jsCategor));
            }

            // This is reached after a normal loop exit and after a cancel alike, so rows written
            // before cancelling are kept. A DBXException skips it.
            BancoDeDados.setTransactionSuccessful();
        } catch (DBXException e) {
            e.printStackTrace();
            retorno = false;
        } finally {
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
        // A cancelled run returns true but ends the chain here with no message, because isCancel
        // is read only for this decision.
        if ((!isCancel) && (resultado)) {
            new JsonGrupo(context, runnable);
        }
    }
}
