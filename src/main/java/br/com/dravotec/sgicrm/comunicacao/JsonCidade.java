/*
 * Downloads the city list from the server, saves it into the local database, then hands the same
 * SGIRunnable to JsonFormaPagamento as the next sync step. The constructor starts the task, and
 * onPreExecute shows a cancellable progress dialog. doInBackground saves one row per array entry
 * inside a single BancoDeDados transaction. onPostExecute offers a retry on failure, or continues
 * the chain when the run neither failed nor was cancelled.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBCidade;
import br.com.dravotec.sgicrm.beans.Cidade;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonCidade extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private SGIRunnable<String> runnable;

    private ProgressDialog mProgressDialog;
    private boolean isCancel = false;

    /**
     * Execute is called from the constructor, so creating the object is what starts the sync;
     * mensagem relies on this for its retry.
     */
    public JsonCidade(Context context, SGIRunnable<String> runnable) {
        this.context = context;
        this.runnable = runnable;
        this.execute();
    }

    public void mensagem() {

        // The retry task reuses the runnable, so after a successful retry the chain still reaches
        // JsonFormaPagamento.
        Runnable exibe = new Runnable() {
            @Override
            public void run() {
                new JsonCidade(context, runnable);
            }
        };

        f.exibeAlertaConfirmacao(context,
                "Falha ao sincronizar Cidades.", exibe, null,
                "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Atualizando Cidades");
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
        // The session opened through Global is closed in the finally block on both outcomes.
        DSRESTConnection connection = Global.getGlobal().getConnection();
        DSProxy.TServerMethods1 servidor1 = new DSProxy.TServerMethods1(connection);
        TJSONArray json;
        Cidade cidade;
        long linhagravada;
        BancoDeDados.beginTransaction();
        try {
            
           
            json = servidor1.GetJSONListaCidades();
            // The dialog max is the array length, and setProgress then gets the index of the row
            // about to be saved, for example 0 to 99 for 100 cities.
            mProgressDialog.setMax((int) json.size());
          DBCidade dbCidade = new DBCidade();
            for (int i = 0; (i < json.size()) && (!isCancel); i++) {
                publishProgress(i);
                TJSONObject jsCidade;
                jsCidade = json.getAsJsonObject(i);
                cidade = new Cidade(jsCidade);
                linhagravada = dbCidade.gravarCidade(cidade);
                // The value from gravarCidade only chooses which log line is written. A result of
                // zero or less is logged as an error but neither stops the loop nor fails the
                // task.
                if (linhagravada > 0) {
                    Log.i("Cidade OK", jsCidade.getString( "COD_CID" ) + "  " + jsCidade.getString("NOM_CID") + "  ");
                } else {
                    Log.i("Erro", jsCidade.getString("NOM_CID"));
                }

            }

            // This is also reached when Cancelar stopped the loop early, so the cities saved up to
            // that point are kept.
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
        // Only a successful run that was not cancelled starts JsonFormaPagamento. After a failure,
        // the retry dialog is the only way on to the next step.
        if ((!isCancel) && (resultado)) {
            new JsonFormaPagamento(context, runnable);
        }
    }
}
