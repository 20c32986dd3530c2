/*
 * Downloads the list of brands from the server and saves each entry locally through DBMarca, with
 * a determinate progress dialog and a cancel button. The constructor starts the task.
 * doInBackground reads the whole list, then builds and saves one Marca per JSON object inside a
 * single transaction, publishing the index of each. Success that was not cancelled chains into
 * JsonEmpLogo. A server error shows a retry prompt.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBMarca;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Marca;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonMarca extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private SGIRunnable<String> runnable;

    private boolean isCancel = false;

    private ProgressDialog mProgressDialog;

    public JsonMarca(Context context, SGIRunnable<String> runnable) {
        this.context = context;
        this.runnable = runnable;
        // The task starts on construction, so a retry always creates a new JsonMarca.
        this.execute();
    }

    public void mensagem() {

        Runnable sim = new Runnable() {
            @Override
            public void run() {
                new JsonMarca(context, runnable);
            }
        };

        Runnable nao = new Runnable() {
            @Override
            public void run() {

            }
        };

        // Retry runs the sim runnable; the cancel button gets null, so the chain stops there.
        f.exibeAlertaConfirmacao(context, "Falha ao sincronizar Marcas.", sim, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Atualizando Marcas");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                isCancel = true;
            }
        });
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... maps) {
        DSRESTConnection mConnection = Global.getGlobal().getConnection();
        DSProxy.TServerMethods1 proxy = new DSProxy.TServerMethods1(mConnection);

        BancoDeDados.beginTransaction();
        try {
            TJSONArray marcas = proxy.GetJSONListaMarcas();

            // The whole list is fetched before the loop, so the bar's max is the number of brands
            // in the response.
            mProgressDialog.setMax((int) marcas.size());
            for (int i = 0; i < marcas.size(); i++) {
                // A cancel stops the loop but still reaches setTransactionSuccessful, so the
                // brands saved so far are committed.
                if (isCancel)
                    break;

                // Index published before saving: 10 brands report 0 to 9.
                publishProgress(i);

                TJSONObject marcaJO = marcas.getAsJsonObject(i);

                Marca marca = new Marca(marcaJO);

                // A save that returns 0 or less is only logged and the loop goes on, so one bad
                // row does not abort or roll back the others.
                if (new DBMarca().gravarMarca(marca) > 0) {
                    Log.i("Marca OK", marcaJO.getString("COD_MARCA") + "  " + marcaJO.getString("DESCRICAO") + "  ");
                } else {
                    Log.i("Erro", marcaJO.getString("COD_MARCA"));
                }
            }

            BancoDeDados.setTransactionSuccessful();
        } catch (DBXException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (mConnection != null)
                mConnection.CloseSession();

            // Ends the transaction on every path. After a DBXException it was never marked
            // successful, so the saved brands are not committed.
            BancoDeDados.endTransaction();
        }

        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        mProgressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Boolean b) {
        super.onPostExecute(b);
        mProgressDialog.dismiss();
        if (!b) {
            mensagem();
            // Returning here means the check below only ever sees a true result.
            return;
        }

        // A cancelled run saves its partial list but does not go on to JsonEmpLogo.
        if (!isCancel && b) {
            new JsonEmpLogo(context, runnable);
        }
    }
}
