/*
 * One server call serves as a reachability probe. The constructor may answer at once when the
 * device has no network; otherwise it starts the task. doInBackground calls the server and records
 * a 401 or 403, and onPostExecute hands both flags to the callback.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import br.com.dravotec.sgicrm.beans.App;
import br.com.dravotec.sgicrm.beans.Global;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;

/**
 * Verifica se o servidor configurado responde e se ele recusou este dispositivo (HTTP 401 ou 403).
 * A tarefa se inicia no construtor e entrega o resultado ao callback na thread principal.
 */
public class TaskVerificaConexao extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private boolean exibeMensagemSemInternet;
    private boolean isMenuPrincipal;
    private ResultadoVerificarConexao resultado;
    /**
     * Written on the worker thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground with its writes visible.
     */
    private boolean naoAutorizado = false;

    public TaskVerificaConexao(Context context, boolean exibeMensagemSemInternet, boolean isMenuPrincipal, ResultadoVerificarConexao resultado) {
        this.context = context;
        this.exibeMensagemSemInternet = exibeMensagemSemInternet;
        this.isMenuPrincipal = isMenuPrincipal;
        this.resultado = resultado;

        // The network is checked only when exibeMensagemSemInternet is true. In that case the
        // callback runs synchronously, before the constructor returns, and no task starts.
        if (exibeMensagemSemInternet && !existeInternet()) {
            Toast.makeText(context, "Sem conexão com a internet.", Toast.LENGTH_SHORT).show();
            resultado.verificar(false, false);
            return;
        }
        // AsyncTask requires execute on the main thread, so instances must be created there.
        execute();
    }

    private boolean existeInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        boolean existeConexao = true;
        DSRESTConnection connection = Global.getGlobal().getConnection();
        DSProxy.TServerMethods1 servidor = new DSProxy.TServerMethods1(connection);

        try {
            // The returned list is ignored; any call that completes counts as a working
            // connection.
            servidor.GetJSONListaAtualizacaoAndroid(App.appInfo(context));
        } catch (DBXException e) {
            e.printStackTrace();
            existeConexao = false;
            // For example, a 401 gives (false, true), while a 500 gives (false, false).
            naoAutorizado = e.getStatusCode() == 401 || e.getStatusCode() == 403;
        } finally {
            if (connection != null) {
                // The session is closed on both success and failure, since getConnection hands out
                // a new connection on each call.
                connection.CloseSession();
            }
        }

        return existeConexao;
    }

    @Override
    protected void onPostExecute(Boolean existeConexao) {
        super.onPostExecute(existeConexao);
        resultado.verificar(existeConexao, naoAutorizado);
    }

    public interface ResultadoVerificarConexao {
        void verificar(boolean existeConexao, boolean naoAutorizado);
    }
}
