/*
 * Uploads the captured error records not yet synchronized, one by one, behind a cancellable
 * progress dialog, then starts EnviarArquivo with todasFotos false. The constructor executes the
 * task. doInBackground stops at the first record the server refuses. onPostExecute continues the
 * chain whenever the user did not cancel, whatever the result, so a failed error upload does not
 * hold back the image upload.
 */
package br.com.dravotec.sgicrm.comunicacao.send;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.DBErro;
import br.com.dravotec.sgicrm.beans.Erro;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

public class EnviarErro extends AsyncTask<String, Integer, Boolean> {
    private Context context;
    private ProgressDialog mProgressDialog;
    private SGIRunnable<String> runnable;

    private boolean isCancel = false;

    public EnviarErro(Context context, SGIRunnable<String> runnable) {
        this.context = context;
        this.runnable = runnable;
        this.execute();
    }

    /**
     * Builds the retry alert: Tentar Novamente constructs a new EnviarErro with the same callback,
     * and Cancelar gets no runnable.
     */
    public void mensagem() {
        Runnable runRetry = new Runnable() {
            @Override
            public void run() {
                new EnviarErro(context, runnable);
            }
        };
        Runnable runCancel = new Runnable() {
            @Override
            public void run() {
            }
        };
        f.exibeAlertaConfirmacao(context, "Falha ao enviar Logs.", runRetry, null, "Tentar Novamente", "Cancelar");

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Enviando Erros Capturados");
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
        DBErro dbErro = new DBErro();
        ArrayList<Erro> erros;
        boolean result = true;
        erros = dbErro.getErrosNaoSincronizados();
        Log.d("Erros selecionados: ", "Numero: " + erros.size());
        mProgressDialog.setMax(erros.size());
        if (erros != null) {
            // i is published before each send, so the bar shows how many records were already
            // sent: 0 for the first, n-1 for the last.
            int i = 0;
            for (Erro cur : erros) {
                // Cancelling breaks the loop, and result is still true here because any failure
                // has already returned.
                if (isCancel)
                    break;
                publishProgress(i);
                result = envioServidor.enviarErro(cur);
                Log.d("Erro Enviado", cur.getARQUIVOS() + " - " + cur.getMENSAGEM());
                // A refused record ends the run with false, leaving the rest unsent.
                if (!result)
                    return result;
                i++;
            }
            return result;
        }
        return false;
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
        // Only isCancel is checked, so a false result still moves on to EnviarArquivo, which sends
        // only unsynchronized images.
        if (!isCancel) {
            new EnviarArquivo(context, false, runnable);
        }
    }
}
