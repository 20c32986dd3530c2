/*
 * Fetches the current user's visit and client counters from the server, stores them on the global
 * user and saves it, showing an indeterminate dialog with a cancel button. It behaves like
 * JsonInfoPromotor except that success leads to EnviarErro instead of JsonTag. The constructor
 * calls execute(), so creating the object runs the task. The background step skips all work and
 * reports success when the company does not fetch promoter information. A server error returns
 * false and leads to a retry prompt. Closing the session, ending the transaction and saving the
 * user all happen in finally.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBUsuario;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.comunicacao.send.EnviarErro;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonInfoPromotor2 extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private SGIRunnable<String> runnable;
    private boolean isCancel = false;

    private ProgressDialog mProgressDialog;
    private int i;

    public JsonInfoPromotor2(Context context, SGIRunnable<String> runnable) {
        this.context = context;
        this.runnable = runnable;
        // Because the task starts here, constructing an instance is the only way to run it, and
        // every retry makes a new one.
        this.execute();
    }

    public void mensagem() {
        // The retry button builds a new JsonInfoPromotor2 with the same context and callback.
        Runnable sim = new Runnable() {
            @Override
            public void run() {
                new JsonInfoPromotor2(context, runnable);
            }
        };

        // The cancel button receives null, so declining the retry leaves the chain stopped.
        f.exibeAlertaConfirmacao(context, "Falha ao informações do promotor.", sim, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Atualizando Informações Promotor");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Cannot be dismissed with back or an outside touch; the only early exit is the Cancelar
        // button, which sets isCancel.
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
        // Returning true here means onPostExecute still continues to EnviarErro even though
        // nothing was fetched or saved.
        if (!Global.getGlobal().getEmpresa().buscaInformacoesPromotor())
            return true;

        DSRESTConnection mConnection = Global.getGlobal().getConnection();
        DSProxy.TServerMethods1 proxy = new DSProxy.TServerMethods1(mConnection);

        BancoDeDados.beginTransaction();
        try {
            // The request is keyed by the current user's COD_FUNC and runs inside the transaction
            // opened just above.
            TJSONObject jo = proxy.GetJSONInformacoesPromotor(Global.getGlobal().getUsuario().getCOD_FUNC());
            // The counters are reset once the request has answered. A missing key or a null
            // response leaves 0, not the older value.
            Global.getGlobal().getUsuario().setTOTAL_VISITAS_AGENDADAS(0);
            Global.getGlobal().getUsuario().setTOTAL_VISITAS_FINALIZADAS(0);
            Global.getGlobal().getUsuario().setTOTAL_VISITAS_FINALIZADAS_HOJE(0);
            Global.getGlobal().getUsuario().setTOTAL_VISITAS_FINALIZADAS_SEMANA(0);
            Global.getGlobal().getUsuario().setTOTAL_CLIENTES_HOJE(0);
            Global.getGlobal().getUsuario().setTOTAL_CLIENTES_SEMANA(0);
            Global.getGlobal().getUsuario().setTOTAL_CLIENTES_MES(0);
            if (jo != null) {
                // Only keys present in the response overwrite the zeros, so a field the server
                // omits stays at 0.
                if (jo.has("TOTAL_AGENDADO"))
                    Global.getGlobal().getUsuario().setTOTAL_VISITAS_AGENDADAS(jo.getInt("TOTAL_AGENDADO"));

                if (jo.has("TOTAL_FINALIZADO"))
                    Global.getGlobal().getUsuario().setTOTAL_VISITAS_FINALIZADAS(jo.getInt("TOTAL_FINALIZADO"));

                if (jo.has("TOTAL_FINALIZADO_HOJE"))
                    Global.getGlobal().getUsuario().setTOTAL_VISITAS_FINALIZADAS_HOJE(jo.getInt("TOTAL_FINALIZADO_HOJE"));

                if (jo.has("TOTAL_FINALIZADO_SEMANA"))
                    Global.getGlobal().getUsuario().setTOTAL_VISITAS_FINALIZADAS_SEMANA(jo.getInt("TOTAL_FINALIZADO_SEMANA"));

                if (jo.has("TOTAL_CLIENTES_HOJE"))
                    Global.getGlobal().getUsuario().setTOTAL_CLIENTES_HOJE(jo.getInt("TOTAL_CLIENTES_HOJE"));

                if (jo.has("TOTAL_CLIENTES_SEMANA"))
                    Global.getGlobal().getUsuario().setTOTAL_CLIENTES_SEMANA(jo.getInt("TOTAL_CLIENTES_SEMANA"));

                if (jo.has("TOTAL_CLIENTES_MES"))
                    Global.getGlobal().getUsuario().setTOTAL_CLIENTES_MES(jo.getInt("TOTAL_CLIENTES_MES"));

            }

            BancoDeDados.setTransactionSuccessful();
        } catch (DBXException e) {
            e.printStackTrace();
            // The finally block still runs after this return. The request failed before the
            // counters were reset, so the user is saved with its previous values.
            return false;
        } finally {
            if (mConnection != null) {
                mConnection.CloseSession();
            }

            BancoDeDados.endTransaction();
            // Saved outside the transaction and on every path that reaches the request, after
            // success or after a DBXException.
            new DBUsuario().gravarUsuario(Global.getGlobal().getUsuario());
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean b) {
        super.onPostExecute(b);
        mProgressDialog.dismiss();

        // On failure the retry prompt is shown and the block below is skipped, because it needs b
        // to be true.
        if (!b)
            mensagem();

        if (!isCancel && b) {
            // Runs only after a completed, non-cancelled run; a cancel ends the chain even though
            // the counters were saved.
            new EnviarErro(context, runnable);
        }
    }
}
