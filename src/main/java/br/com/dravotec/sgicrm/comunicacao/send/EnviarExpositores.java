/*
 * Uploads the image of each visit expositor to the server, the step after EnviarArquivo, and then
 * starts EnviarErro2. It follows the same pattern: the constructor executes itself, and
 * doInBackground returns null on an upload failure, "inexistente;<UUID>" for a missing file, or
 * "sucesso". onPostExecute then chains on, shows a retry alert, or asks whether to retry or ignore
 * the missing image. Expositors are keyed by UUID strings rather than integer IDs, and those with
 * no image are marked synchronized without any upload.
 */
package br.com.dravotec.sgicrm.comunicacao.send;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.DBCliente;
import br.com.dravotec.sgicrm.bd.DBErro;
import br.com.dravotec.sgicrm.bd.DBImagem;
import br.com.dravotec.sgicrm.bd.DBVisita;
import br.com.dravotec.sgicrm.bd.DBVisitaExpositor;
import br.com.dravotec.sgicrm.beans.Cliente;
import br.com.dravotec.sgicrm.beans.Erro;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Visita;
import br.com.dravotec.sgicrm.beans.VisitaExpositor;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import java.io.File;
import java.util.ArrayList;

public class EnviarExpositores extends AsyncTask<String, Integer, String> {
    private Context context;
    private ProgressDialog mProgressDialog;
    private boolean isCancel = false;
    /**
     * Received from EnviarArquivo and kept on every retry; it selects all expositors or only
     * unsynchronized ones.
     */
    private Boolean todasFotos = false;
    private SGIRunnable<String> runnable;
    private DBErro dbErro = new DBErro();
    private DBImagem dbImagem = new DBImagem();
    // UUIDs of the expositors whose image the user chose to ignore in this send; a re-send lists
    // them again.
    private ArrayList<String> ignorados;


    /**
     * Entry point with an empty ignore list; EnviarArquivo calls it after its own images succeed.
     */
    public EnviarExpositores(Context context, Boolean todasFotos, SGIRunnable<String> runnable) {
        this(context, todasFotos, runnable, new ArrayList<>());
    }

    private EnviarExpositores(Context context, Boolean todasFotos, SGIRunnable<String> runnable, ArrayList<String> ignorados) {
        this.ignorados = ignorados;
        this.todasFotos = todasFotos;
        this.context = context;
        this.runnable = runnable;
        this.execute();
    }

    /**
     * Generic failure alert: Tentar Novamente restarts this step with an empty ignore list, and
     * Cancelar gets no runnable.
     */
    public void mensagem() {
        Runnable runRetry = new Runnable() {
            @Override
            public void run() {
                new EnviarExpositores(context, todasFotos, runnable);
            }
        };
        Runnable runCancel = new Runnable() {
            @Override
            public void run() {
            }
        };
        f.exibeAlertaConfirmacao(context, "Falha ao enviar Imagens dos Expositores.", runRetry, null, "Tentar Novamente", "Cancelar");

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Enviando Arquivos de Imagem dos Expositores");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        // The button only raises isCancel; the loop checks it before each expositor, so an upload
        // already under way finishes first.
        mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancelar", (dialog, which) -> isCancel = true);
        mProgressDialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        EnvioServidor envioServidor = new EnvioServidor();
        // With todasFotos every expositor is resent. Otherwise only those not yet synchronized.
        ArrayList<VisitaExpositor> expositores = DBVisitaExpositor.list("", 0, 0, todasFotos ? "" : "N");
        mProgressDialog.setMax(expositores.size());
        if (expositores != null) {
            // i counts uploaded images only; expositors that have no image or were ignored do not
            // advance it, so the bar can stay below its maximum.
            int i = 0;
            for (VisitaExpositor cur : expositores) {
                // As in EnviarArquivo, this "sucesso" reaches mensagem in onPostExecute, because
                // both chaining branches require !isCancel.
                if (isCancel) {
                    return "sucesso";
                }
                if (ignorados.contains(cur.getUUID())) {
                    continue;
                }
                publishProgress(i);

                // expositor sem imagem: apenas marca como sincronizado
                if (cur.getIMG() == null || cur.getIMG().isEmpty()) {
                    cur.setSINCRONIZADO("S");
                    DBVisitaExpositor.gravar(cur);
                    continue;
                }

                File file = cur.getFileImg();
                Erro log = new Erro();
                if (file.exists()) {
                    Log.d("Imagem", "IMAGEM EXISTE");
                    // Only a successful upload marks the expositor "S"; a failed one returns null
                    // and ends the run, leaving later expositors for a retry.
                    if (envioServidor.enviarArquivoImagem(file)) {
                        cur.setSINCRONIZADO("S");
                        DBVisitaExpositor.gravar(cur);
                        i++;
                    } else {
                        return null;
                    }
                } else {
                    Log.d("Imagem", "IMAGEM NAO EXISTE");
                    log.setMENSAGEM("NÃO EXISTE NO APARELHO (" + cur.getIMG() + ")");
                    log.setARQUIVOS("");
                    Log.d("Imagem", "Falha " + cur.getIMG());
                    dbErro.gravarErro(log);
                    // The missing-file Erro is already stored; the UUID after "inexistente;" lets
                    // onPostExecute reload the expositor.
                    return "inexistente;" + cur.getUUID();
                }
            }
        }
        return "sucesso";
    }


    @Override
    protected void onProgressUpdate(Integer... i) {
        super.onProgressUpdate(i);
        mProgressDialog.setProgress(i[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        mProgressDialog.dismiss();
        Log.i("RESULT", "" + result);

        // null means an upload failed; "sucesso" without cancel moves on to EnviarErro2;
        // "inexistente;<UUID>" asks the user; anything else, including a cancelled run, shows the
        // failure alert.
        if (result == null) {
            mensagem();
        } else if (!isCancel && result.equals("sucesso")) {
            new EnviarErro2(context, runnable);
        } else if (!isCancel && result.contains("inexistente")) {
            // split(";")[1] takes the UUID; if no expositor is found, the generic alert is shown
            // instead of the ignore prompt.
            VisitaExpositor expositor = DBVisitaExpositor.get(result.split(";")[1]);
            if (expositor == null) {
                mensagem();
                return;
            }

            // Visit and client only feed the alert text, and missing pieces become empty strings,
            // giving "Imagem do expositor  no dia  não foi encontrada." when neither is found.
            Visita visita = new DBVisita().getVisita(expositor.getID_VISITA());
            Cliente cliente = visita != null && visita.getCOD_CLI() != null ?
                    new DBCliente().getCliente(visita.getCOD_CLI()) : null;
            String mensagemalerta = "Imagem do expositor " +
                    (cliente != null && cliente.getFANT_CLI() != null ? cliente.getFANT_CLI() : "") +
                    " no dia " +
                    (visita != null && visita.getDATA_AGENDAMENTO() != null ? f.converterDateEmString(visita.getDATA_AGENDAMENTO()) : "") +
                    " não foi encontrada.";

            // The log text records the image, the visit, the expositor UUID and the current user's
            // COD_FUNC, so the ignored image can be traced later.
            String mensagemerro = "IMAGEM IGNORADA PELO USUARIO (" + expositor.getIMG() + ";id_visita=" +
                    expositor.getID_VISITA() + ";uuid_expositor=" + expositor.getUUID() + "promotor=" +
                    Global.getGlobal().getUsuario().getCOD_FUNC() + ";)";

            // Retrying starts over with an empty ignore list.
            Runnable runRetry = () -> new EnviarExpositores(context, todasFotos, runnable);
            // Ignore logs the skipped image under the current user, marks the expositor "S" and
            // restarts the task, which passes over it even when resending every image.
            Runnable runContinue = () -> {
                Erro log = new Erro();
                log.setCOD_FUNC(Global.getGlobal().getUsuario().getCOD_FUNC());
                log.setMENSAGEM(mensagemerro);
                log.setARQUIVOS("");
                Log.d("Imagem", "Falha " + expositor.getIMG());
                dbErro.gravarErro(log);
                expositor.setSINCRONIZADO("S");
                DBVisitaExpositor.gravar(expositor);
                // The shared list is passed on and grows with each ignore, so several missing
                // images can be skipped in turn.
                ignorados.add(expositor.getUUID());
                new EnviarExpositores(context, todasFotos, runnable, ignorados);
            };

            f.exibeAlertaConfirmacao(context, mensagemalerta, runRetry, runContinue, "Tentar novamente", "Ignorar");
        } else {
            mensagem();
        }

    }
}
