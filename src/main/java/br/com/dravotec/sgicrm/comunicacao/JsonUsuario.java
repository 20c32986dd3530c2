/*
 * Downloads the promoter list from the server and rewrites the local user table while a spinner
 * dialog is shown. Creating the object starts the task. onPreExecute clears the local users and
 * opens the dialog, doInBackground fetches and stores each record, and onPostExecute either offers
 * a retry or starts JsonEmpresa as the next sync step. The dialog's Cancel button sets isCancel,
 * which the loop checks between records and which keeps the chain from continuing.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.DBUsuario;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Usuario;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonUsuario extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private SGIRunnable<String> runnable;
    private ProgressDialog mProgressDialog;
    private Integer max;
    private Integer progresso;
    private boolean isCancel = false;

    /**
     * Calling execute here means that building the object starts the sync. It must therefore be
     * constructed on the UI thread as AsyncTask requires, and each retry needs a fresh instance.
     */
    public JsonUsuario(Context context, SGIRunnable<String> runnable) {
        this.context = context;
        this.runnable = runnable;
        execute();
    }

    public void mensagem(){
        Runnable tentar = new Runnable() {
            @Override
            public void run() {
                new JsonUsuario(context, runnable);
            }
        };
        Runnable cancelar = new Runnable() {
            @Override
            public void run() {
            }
        };
        // Only the retry action is wired; the Cancelar button gets null, so the dialog just closes
        // and the sync chain ends here.
        f.exibeAlertaConfirmacao(context, "Falha ao sincronizar Usuarios.", tentar, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Users are deleted before anything is fetched, so a failed or cancelled run leaves only
        // the users written up to that point.
        new DBUsuario().apagarUsuarios();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Atualizando Lista de Usuários");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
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
        DSRESTConnection connection = Global.getGlobal().getConnection();
        DSProxy.TServerMethods1 server = new DSProxy.TServerMethods1(connection);
        try {
            TJSONArray array = server.GetJSONListaPromotores();
            int count = 0;
            max = (int) array.size();
            mProgressDialog.setMax((int) array.size());

            while (count < array.size() && !isCancel) {
                // Progress is published before the increment, so for three records the dialog
                // receives 0, 1 and 2.
                publishProgress(count);
                count++;
                TJSONObject js = array.getAsJsonObject(count - 1);
                Usuario u = new Usuario(js);
                // A non-positive id is only logged; that record is skipped and the run still
                // reports success.
                long id = new DBUsuario().gravarUsuario(u);
                if (id > 0) {
                    Log.i("UsuarioOK", js.getString("APELIDO") + "  " + js.getString("COD_FUNC"));
                } else {
                    Log.i("Erro", js.getString("APELIDO"));
                }
            }

        } catch (DBXException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.CloseSession();
            }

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
        // A cancelled run returns true, so it shows no retry prompt but also does not start the
        // next step.
        if (!isCancel && result) {
            new JsonEmpresa(context, runnable);
        }
    }
}
