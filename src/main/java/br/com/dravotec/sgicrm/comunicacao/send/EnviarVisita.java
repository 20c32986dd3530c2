/*
 * Uploads every visit the local database reports as not yet synchronized, one at a time, while a
 * horizontal progress dialog counts them. The constructor starts the task at once, so creating an
 * instance is the whole call. doInBackground sends each visit through EnvioServidor.enviarVisita
 * and stops at the first failure, or between visits once the dialog's Cancelar button sets
 * isCancel. onPostExecute then offers a retry on failure, or after a full uncancelled run builds a
 * JsonInfoPromotor2 with the same context and runnable.
 */
package br.com.dravotec.sgicrm.comunicacao.send;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import br.com.dravotec.sgicrm.bd.DBVisita;
import br.com.dravotec.sgicrm.beans.Visita;
import br.com.dravotec.sgicrm.comunicacao.JsonInfoPromotor2;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

public class EnviarVisita extends AsyncTask<String, Integer, Boolean> {
    private Context context;
    private SGIRunnable<String> runnable;
    /**
     * Written by the dialog button on the UI thread and read by the loop in doInBackground. A
     * cancelled run still returns true, so neither the retry alert nor the next step follows.
     */
    private boolean isCancel = false;
    private ProgressDialog mProgressDialog;

    public EnviarVisita(Context context, SGIRunnable<String> runnable) {
        this.context = context;
        this.runnable = runnable;
        // Because execute() runs here, an instance must be created on the main thread and can
        // never be started again.
        this.execute();
    }

    public void mensagem() {
        Runnable ok = new Runnable() {
            @Override
            public void run() {
                // Retry builds a new instance, since an AsyncTask runs only once. The new instance
                // reads the pending list from the database again.
                new EnviarVisita(context, runnable);
            }
        };

        Runnable cancelar = new Runnable() {
            @Override
            public void run() {

            }
        };
        // The cancel action passed is null, so choosing Cancelar only closes the alert and ends
        // the chain.
        f.exibeAlertaConfirmacao(context, "Falha ao enviar Visitas.", ok, null, "Tentar Novamente", "Cancelar");
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Enviando Visitas");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back and outside taps cannot close the dialog. The Cancelar button takes effect only
        // before the next visit, so a send already in progress finishes.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        isCancel = true;
                    }
                });
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        EnvioServidor enviar = new EnvioServidor();
        ArrayList<Visita> visitas = new DBVisita().getVisitasNaoSincronizadas();
        // The maximum is the list size, and the count is published before each send. With three
        // visits the bar shows 0, 1 and 2.
        mProgressDialog.setMax(visitas.size());
        int count = 0;
        if (visitas != null) {
            for (Visita visita : visitas) {
                if (isCancel) {
                    break;
                }
                publishProgress(count);
                // The first failed send ends the run with false, and the visits after it are left
                // for the retry.
                if (!enviar.enviarVisita(visita)) {
                    return false;
                }
                count++;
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
    protected void onPostExecute(Boolean sucesso) {
        super.onPostExecute(sucesso);
        mProgressDialog.dismiss();
        if (!sucesso) {
            mensagem();
            return;
        }
        // Continuing to JsonInfoPromotor2 needs both a successful run and no cancel.
        if (!isCancel && sucesso) {
            new JsonInfoPromotor2(context, runnable);
        }
    }
}
