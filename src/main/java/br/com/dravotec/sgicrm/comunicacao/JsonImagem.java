/*
 * Downloads on a background thread the image files named by local image records and exhibitor
 * records, showing a horizontal progress dialog with a cancel button. The constructor starts the
 * task at once: onPreExecute builds the dialog, doInBackground gathers the names, checks each
 * path, fetches missing files through the server proxy and publishes an index per file, and
 * onPostExecute dismisses the dialog. A failure offers a retry. A success that was not cancelled
 * shows a completion alert when downloading, and otherwise chains into JsonTag. A database
 * transaction and the server session are both closed in a finally block.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBExpositor;
import br.com.dravotec.sgicrm.bd.DBImagem;
import br.com.dravotec.sgicrm.beans.Expositor;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Imagem;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class JsonImagem extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private SGIRunnable<String> runnable;

    /**
     * When false, the loop only checks the paths and never writes a file, and a successful run
     * chains to JsonTag instead of showing the completion alert.
     */
    private Boolean baixarFotos = false;

    /**
     * Set on the UI thread by the dialog's Cancelar button and read by the background loop before
     * each image, so a cancel takes effect at the next item, not in the middle of a download.
     */
    private boolean isCancel = false;

    private ProgressDialog mProgressDialog;

    /**
     * execute() is called here, so constructing an instance starts the task. An AsyncTask can run
     * only once, which is why a retry builds a new instance.
     */
    public JsonImagem(Context context, Boolean baixarFotos, SGIRunnable<String> runnable) {
        this.context = context;
        this.baixarFotos = baixarFotos;
        this.runnable = runnable;
        this.execute();
    }

    /**
     * The retry button runs a fresh JsonImagem with the same arguments; the cancel button gets
     * null, so the chain stops there.
     */
    public void mensagem() {
        f.exibeAlertaConfirmacao(context, "Falha ao sincronizar imagens.", () -> {
            new JsonImagem(context, baixarFotos, runnable);
        }, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Baixando Imagens");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so back or an outside touch cannot close the dialog; only the Cancelar
        // button, which also sets isCancel, ends the wait early.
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

        // Begun before the try so the endTransaction in finally always has a matching begin,
        // including after the early return for an empty list.
        BancoDeDados.beginTransaction();
        try {
            ArrayList<String> imagens = new ArrayList<>();
            for (Imagem img : new DBImagem().getImagens(0, 0)) {
                // Records with a null or empty path are skipped, so the list holds only names that
                // can be resolved to a file.
                if (img.getCAMINHO() == null || img.getCAMINHO().isEmpty())
                    continue;
                imagens.add(img.getCAMINHO());
            }

            for (Expositor expositor : DBExpositor.list(0)) {
                if (expositor.getIMG() == null || expositor.getIMG().isEmpty())
                    continue;
                imagens.add(expositor.getIMG());
            }

            // The max is the total of both lists, for example 3 image records plus 2 exhibitors
            // give 5.
            mProgressDialog.setMax(imagens.size());

            // With nothing to fetch the task reports success; the finally block still closes the
            // session and ends the transaction.
            if (imagens.size() <= 0) {
                return true;
            }

            try {

                int i = 0;
                for (String imagem : imagens) {
                    if (isCancel)
                        break;

                    // The index is published before the item is handled, so 5 images report 0 to 4
                    // and the bar stops one short of its max.
                    publishProgress(i++);

                    File diretorioImagens = new File(Global.getGlobal().getDiretorioImagens().getPath());
                    File fotoLocal = new File(diretorioImagens.getPath(), imagem);
                    // A name that resolves outside the images directory, such as one with "../"
                    // segments, is logged and skipped instead of failing the whole task.
                    if (!estaDentroDoDiretorio(diretorioImagens, fotoLocal)) {
                        Log.e("Erro", "Caminho de imagem inválido: " + imagem);
                        continue;
                    }
                    // Existing files are never downloaded again or overwritten.
                    if (!baixarFotos || fotoLocal.exists()) {
                        continue;
                    }

                    // The server directory and the name are joined by plain string concatenation,
                    // with no separator inserted between them.
                    File fotoServidor = new File(Global.getGlobal().getDiretorioImagensServidor() + imagem);
                    // The whole file arrives as one TStream and is turned into a single byte array
                    // in memory before it is written.
                    TStream stream = proxy.GetArquivo(fotoServidor.getPath());

                    FileOutputStream fos = new FileOutputStream(fotoLocal);
                    fos.write(stream.asByteArray());
                    fos.close();
                }
                // A cancel break also reaches this line, so a cancelled run still commits and
                // returns true; onPostExecute then shows nothing because isCancel is set.
                BancoDeDados.setTransactionSuccessful();
            } catch (DBXException e) {
                e.printStackTrace();
                Log.e("Erro", e.getMessage());
                return false;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e("Erro", e.getMessage());
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("Erro", e.getMessage());
                return false;
            } catch (RuntimeException e) {
                e.printStackTrace();
                Log.e("Erro", e.getMessage());
                return false;
            }
        } finally {
            if (mConnection != null)
                mConnection.CloseSession();

            BancoDeDados.endTransaction();
        }

        return true;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The trailing
     * separator stops a sibling such as "/img2/a.jpg" from passing as inside "/img".
     * getCanonicalPath can throw IOException, which doInBackground catches and turns into false.
     */
    private static boolean estaDentroDoDiretorio(File diretorio, File arquivo) throws IOException {
        String base = diretorio.getCanonicalPath();
        if (!base.endsWith(File.separator))
            base = base + File.separator;
        return arquivo.getCanonicalPath().startsWith(base);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // progress[0] is the single index sent by publishProgress.
        mProgressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Boolean b) {
        super.onPostExecute(b);
        mProgressDialog.dismiss();

        if (!b)
            mensagem();

        // Failure has already been handled by mensagem above, so this branch runs only for a
        // completed run that was not cancelled.
        if (!isCancel && b) {
            if (baixarFotos) {
                f.exibeAlertaObrigatorio(context, "Download finalizado!");
            } else {
                new JsonTag(context, runnable);
            }
        }
    }
}
