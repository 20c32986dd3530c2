/*
 * Asks the server which app updates apply to this install and decides whether the caller may go
 * on. The constructor starts the task. doInBackground sends App.appInfo(context) to
 * GetJSONListaAtualizacaoAndroid and sets two flags from the returned array. onPostExecute reads
 * those flags on the UI thread: a failed call shows a toast, a mandatory update shows an alert
 * instead of continuing, and any other successful result runs seAtualizado.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import br.com.dravotec.sgicrm.beans.App;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonAtualizacao extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private Runnable seAtualizado;

    private ProgressDialog mProgressDialog;
    private boolean isDesatualizado = false;
    private boolean isObrigatorio = false;

    /**
     * Execute is called here, so callers only need to build the object; seAtualizado is read only
     * later, in onPostExecute.
     */
    public JsonAtualizacao(Context context, Runnable seAtualizado) {
        this.context = context;
        this.execute();
        this.seAtualizado = seAtualizado;
    }

    public void mensagem() {
        Toast.makeText(
                context,
                "Não foi possivel realizar a operação. Por favor, verifique as suas configurações.",
                Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Verificando Atualizações");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @SuppressWarnings("static-access")
    @Override
    protected Boolean doInBackground(String... params) {
        boolean retorno = true;
        DSRESTConnection connection = Global.getGlobal().getConnection();
        DSProxy.TServerMethods1 servidor1 = new DSProxy.TServerMethods1(connection);
        TJSONObject js;

        try {
            js = App.appInfo(context);
            TJSONArray json;
            json = servidor1.GetJSONListaAtualizacaoAndroid(js);
            mProgressDialog.setProgress(100);
            // Any returned entry marks the app as outdated. An empty array leaves both flags
            // false, so onPostExecute runs seAtualizado.
            isDesatualizado = json.size() > 0;
            for (int i = 0; i < json.size(); i++) {
                TJSONObject jsObrigatorio;
                jsObrigatorio = json.getAsJsonObject(i);
                jsObrigatorio.getString("OBRIGATORIO");
                // One entry with OBRIGATORIO "S" is enough, and the flag is never reset: for
                // entries "N" then "S" it ends true.
                if (jsObrigatorio.getString("OBRIGATORIO").equals("S")) {
                    isObrigatorio = true;
                }
            }


        } catch (DBXException e) {
            e.printStackTrace();
            retorno = false;
        } finally {
            if (connection != null) {
                connection.CloseSession();
            }
        }

        return retorno;
    }

    @Override
    protected void onProgressUpdate(Integer... valores) {
        super.onProgressUpdate(valores);
    }

    @Override
    protected void onPostExecute(Boolean resultado) {
        super.onPostExecute(resultado);
        mProgressDialog.dismiss();
        if (!resultado) {
            mensagem();
        } else {
            // An outdated app with a mandatory update stops the flow here. The two remaining
            // branches both run seAtualizado, so an optional update and no update at all behave
            // the same.
            if ((isDesatualizado) && (isObrigatorio) && (resultado)) {
                f.exibeAlertaObrigatorio(context, "Para continuar você deve atualizar o aplicativo.");
            } else {
                if ((isDesatualizado) && (!isObrigatorio) && (resultado)) {
                    seAtualizado.run();
                } else {
                    seAtualizado.run();
                }
            }
        }
    }
}
