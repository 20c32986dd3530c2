/*
 * Uploads the device's image files to the server as one step in a chain of background tasks, then
 * hands off to EnviarExpositores. The constructor starts the task at once, so creating an instance
 * is all a caller does. onPreExecute shows a progress dialog whose Cancelar button sets isCancel.
 * doInBackground walks the images and encodes the outcome as a string. onPostExecute reads that
 * string to chain on, show a retry alert, or ask whether to retry or ignore a missing file. Each
 * retry or ignore builds a new instance, since an AsyncTask can run only once.
 */
package br.com.dravotec.sgicrm.comunicacao.send;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.DBCliente;
import br.com.dravotec.sgicrm.bd.DBErro;
import br.com.dravotec.sgicrm.bd.DBImagem;
import br.com.dravotec.sgicrm.bd.DBVisita;
import br.com.dravotec.sgicrm.beans.Cliente;
import br.com.dravotec.sgicrm.beans.Erro;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Imagem;
import br.com.dravotec.sgicrm.beans.Visita;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import java.io.File;
import java.util.ArrayList;

public class EnviarArquivo extends AsyncTask<String, Integer, String> {
    private Context context;
    private ProgressDialog mProgressDialog;
    /**
     * Set on the UI thread by the dialog's Cancelar button and polled before each image in
     * doInBackground; onPostExecute checks it too, so a cancelled run never chains on.
     */
    private boolean isCancel = false;
    /**
     * When true every stored image is resent, when false only unsynchronized ones; the flag is
     * passed unchanged to EnviarExpositores and to every retry.
     */
    private Boolean todasFotos = false;
    private SGIRunnable<String> runnable;
    private DBErro dbErro = new DBErro();
    private DBImagem dbImagem = new DBImagem();
    // IDs of the images the user chose to ignore in this send; a re-send lists them again.
    private ArrayList<Integer> ignoradas;


    public EnviarArquivo(Context context, Boolean todasFotos, SGIRunnable<String> runnable) {
        // Public entry point, starting with an empty ignore list so nothing is skipped on a fresh
        // send.
        this(context, todasFotos, runnable, new ArrayList<>());
    }

    private EnviarArquivo(Context context, Boolean todasFotos, SGIRunnable<String> runnable, ArrayList<Integer> ignoradas) {
        this.ignoradas = ignoradas;
        this.todasFotos = todasFotos;
        this.context = context;
        this.runnable = runnable;
        this.execute();
    }

    /**
     * Generic failure alert: Tentar Novamente constructs a new task with the same todasFotos and
     * callback but an empty ignore list, and Cancelar is given no runnable.
     */
    public void mensagem() {
        Runnable runRetry = new Runnable() {
            @Override
            public void run() {
                new EnviarArquivo(context, todasFotos, runnable);
            }
        };
        Runnable runCancel = new Runnable() {
            @Override
            public void run() {
            }
        };
        f.exibeAlertaConfirmacao(context, "Falha ao enviar Imagens.", runRetry, null, "Tentar Novamente", "Cancelar");

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Enviando Arquivos de Imagem");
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
    protected String doInBackground(String... params) {
        EnvioServidor envioServidor = new EnvioServidor();
        DBImagem dbImagem = new DBImagem();
        ArrayList<Imagem> imagens;
        // getImagens(0, 0) is used when every image is resent; otherwise only the unsynchronized
        // list is read.
        if (todasFotos) {
            imagens = dbImagem.getImagens(0, 0);
        } else {
            imagens = dbImagem.getImagensNaoSincronizadas();
        }
        mProgressDialog.setMax(imagens.size());
        if (imagens != null) {
            // i counts images uploaded in this run and is published before each upload, so ignored
            // images do not advance it; with 5 images and the 2nd ignored, the bar reads 0, 1, 2,
            // 3 as the other four start.
            int i = 0;
            for (Imagem cur : imagens) {
                // The "sucesso" returned on cancel does not chain on: both chaining branches in
                // onPostExecute require !isCancel, so it falls to the final else and the failure
                // alert appears.
                if (isCancel) {
                    return "sucesso";
                }
                // Images the user chose to ignore earlier in this chain are passed over without
                // being uploaded or counted.
                if (ignoradas.contains(cur.getID())) {
                    continue;
                }
                publishProgress(i);
                // The stored CAMINHO is resolved relative to the global image directory.
                File file = new File(Global.getGlobal().getDiretorioImagens().getPath(), cur.getCAMINHO());
                Erro log = new Erro();
                if (file.exists()) {
                    Log.d("Imagem", "IMAGEM EXISTE");
                    // Only a successful upload marks the image "S" and saves it; a failed one
                    // returns null at once, leaving the remaining images for a retry.
                    if (envioServidor.enviarArquivoImagem(file)) {
                        cur.setSINCRONIZADO("S");
                        this.dbImagem.gravarImagem(cur);
                        Log.d("Imagem", "OK " + cur.getCAMINHO());
                        i++;
                    } else {
                        return null;
                    }
                } else {
                    Log.d("Imagem", "IMAGEM NAO EXISTE");
                    log.setMENSAGEM("NÃO EXISTE NO APARELHO (" + cur.getCAMINHO() + ")");
                    log.setARQUIVOS("");
                    Log.d("Imagem", "Falha " + cur.getCAMINHO());
                    dbErro.gravarErro(log);
                    // A missing file is logged as an Erro and ends the run with its ID, e.g.
                    // "inexistente;42", so onPostExecute can ask the user about image 42.
                    return "inexistente;" + cur.getID();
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
        // null means an upload failed; "sucesso" without cancel moves on to EnviarExpositores;
        // "inexistente;<ID>" asks the user; anything else, including a cancelled run, shows the
        // failure alert.
        if (result == null) {
            mensagem();
        } else if (!isCancel && result.equals("sucesso")) {
            new EnviarExpositores(context, todasFotos, runnable);
        } else if (!isCancel && result.contains("inexistente")) {
            // "inexistente;42" is split on ';' and 42 is parsed and passed to getImagens, taking
            // the first image returned; visit and client only feed the alert text, and each
            // missing piece becomes an empty string.
            Imagem imagem = dbImagem.getImagens(0, Integer.parseInt(result.split(";")[1])).get(0);
            Visita visita = new DBVisita().getVisita(imagem.getID_VISITA());
            Cliente cliente = visita != null && visita.getCOD_CLI() != null ?
                    new DBCliente().getCliente(visita.getCOD_CLI()) : null;
            String mensagemalerta = "Imagem da visita " +
                    (cliente != null && cliente.getFANT_CLI() != null ? cliente.getFANT_CLI() : "") +
                    " no dia " +
                    (visita != null && visita.getDATA_AGENDAMENTO() != null ? f.converterDateEmString(visita.getDATA_AGENDAMENTO()) : "") +
                    " não foi encontrada.";

            // The log text records the path, the visit and the current user's COD_FUNC, so the
            // ignored image can be traced later.
            String mensagemerro = "IMAGEM IGNORADA PELO USUARIO (" + imagem.getCAMINHO() + ";id_visita=" + imagem.getID_VISITA() + ";promotor=" + Global.getGlobal().getUsuario().getCOD_FUNC() + ";)";

            // Retrying starts over with an empty ignore list.
            Runnable runRetry = () -> new EnviarArquivo(context, todasFotos, runnable);
            // Ignore logs the skipped image under the current user, marks it "S" and restarts the
            // upload, which passes over it even when resending every image.
            Runnable runContinue = () -> {
                Erro log = new Erro();
                log.setCOD_FUNC(Global.getGlobal().getUsuario().getCOD_FUNC());
                log.setMENSAGEM(mensagemerro);
                log.setARQUIVOS("");
                Log.d("Imagem", "Falha " + imagem.getCAMINHO());
                dbErro.gravarErro(log);
                imagem.setSINCRONIZADO("S");
                dbImagem.gravarImagem(imagem);
                // The same list object is passed on and grows with each ignore, so several missing
                // files can be skipped one after another.
                ignoradas.add(imagem.getID());
                new EnviarArquivo(context, todasFotos, runnable, ignoradas);
            };

            f.exibeAlertaConfirmacao(context, mensagemalerta, runRetry, runContinue, "Tentar novamente", "Ignorar");
        } else
            mensagem();

    }
}
