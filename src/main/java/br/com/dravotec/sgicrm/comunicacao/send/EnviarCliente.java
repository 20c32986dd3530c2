/*
 * Uploads new clients to the server in the background behind a cancellable progress dialog. When
 * every upload succeeds, it starts EnviarVisita with the same callback. The constructor executes
 * the task itself. doInBackground stops at the first client the server rejects, and onPostExecute
 * turns that into a retry alert whose retry builds a fresh task.
 */
package br.com.dravotec.sgicrm.comunicacao.send;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import br.com.dravotec.sgicrm.bd.DBCliente;
import br.com.dravotec.sgicrm.beans.Cliente;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

public class EnviarCliente extends AsyncTask<String, Integer, Boolean> {
    private Context context;
    private ProgressDialog mProgressDialog;
    private SGIRunnable<String> runnable;
    private boolean isCancel = false;

    public EnviarCliente(Context context, SGIRunnable<String> runnable) {
        this.context = context;
        this.runnable = runnable;
        this.execute();
    }

    /**
     * Failure alert: Tentar Novamente constructs a new EnviarCliente, which starts at once, and
     * Cancelar is given no runnable.
     */
    public void mensagem() {
        Runnable runRetry = new Runnable() {
            @Override
            public void run() {
                new EnviarCliente(context, runnable);
            }
        };
        Runnable runCancel = new Runnable() {
            @Override
            public void run() {
            }
        };
        f.exibeAlertaConfirmacao(context, "Falha ao enviar Clientes.", runRetry, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Enviando Clientes");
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
        EnvioServidor envioServidor = new EnvioServidor();
        DBCliente dbCliente = new DBCliente();
        ArrayList<Cliente> clientes = dbCliente.getClientesNovos();
        mProgressDialog.setMax(clientes.size());
        // i is raised before publishing, so the bar reads 1 while the first client is sent and n
        // while the last one is.
        int i = 0;
        for (Cliente cur : clientes) {
            // Cancelling only breaks the loop and returns true, so onPostExecute neither alerts
            // nor chains.
            if (isCancel)
                break;
            i++;
            publishProgress(i);
            // The first failed upload ends the run with false, and clients after it are not
            // attempted.
            if (!envioServidor.enviarCliente(cur)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... i) {
        super.onProgressUpdate(i);
        mProgressDialog.setProgress(i[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        mProgressDialog.dismiss();
        // A false result shows the retry alert even if Cancelar was pressed, since this branch
        // does not look at isCancel.
        if (!result) {
            mensagem();
        } else if (!isCancel && result) {
            new EnviarVisita(context, runnable);
        }
    }
}
