/*
 * Downloads the product list from the remote server proxy and writes each record to the local
 * database inside one transaction, while a horizontal progress dialog with a Cancelar button is on
 * screen. The constructor starts the task at once, so creating an instance is enough to run it.
 * onPreExecute builds the dialog, doInBackground fetches and stores, onProgressUpdate moves the
 * bars, and onPostExecute either offers a retry or starts the payment-type download, handing on
 * the same context and runnable. The isCancel flag is set by the dialog button and read by the
 * loop and by onPostExecute.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ProgressBar;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBProduto;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Produto;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonProduto extends AsyncTask<String, Integer, Boolean> {


    private ProgressDialog mProgressDialog;
    /**
     * Set only by the dialog's Cancelar button; the loop stops between records, but the records
     * already written are still marked successful after the loop.
     */
    private boolean isCancel = false;
    /**
     * progresso and max hold the last published index and the list size so onProgressUpdate can
     * copy them onto pb.
     */
    private Integer progresso;
    private Integer max;
    private ProgressBar pb;
    private Context context;
    private SGIRunnable<String> runnable;

    public JsonProduto(Context context, SGIRunnable<String> runnable) {
        this.context = context;
        Log.i("CONTEXTO", context.toString());
        pb= new ProgressBar(context);
        this.runnable = runnable;
        // An AsyncTask runs only once, so each retry in mensagem builds a fresh instance rather
        // than re-running this one.
        this.execute();
    }

    public void mensagem(){
        Runnable reexecutar =
                new Runnable() {
                    @Override
                    public void run() {
                        new JsonProduto(context, runnable);
                    }
                };
        Runnable cancelar = new Runnable() {
            @Override
            public void run() {

            }
        };
        // The retry button constructs a new JsonProduto with the same context and runnable; null
        // is passed as the cancel action, so Cancelar just closes the prompt and the chain stops.
        f.exibeAlertaConfirmacao(context,"Falha ao sincronizar Produtos.", reexecutar, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Atualizando Produtos");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isCancel = true;
            }
        });
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        DSRESTConnection conexao = Global.getGlobal().getConnection();
        DSProxy.TServerMethods1 client = new DSProxy.TServerMethods1(conexao);
        BancoDeDados.beginTransaction();
        try {
            TJSONArray  resultado = client.GetJSONListaProdutos();
            mProgressDialog.setMax((int)resultado.size());
            max = (int) resultado.size();
            // isCancel is checked before each record, so a cancel takes effect after the current
            // write finishes.
            for (int i = 0;i < resultado.size() && !isCancel; i++){
                // The index is published before the record is stored, so with 10 products the
                // bar's last value is 9, not 10.
                this.publishProgress(i);
                TJSONObject objeto = resultado.getAsJsonObject(i);
                Produto prod = new Produto(objeto);

                long gravar = new DBProduto().gravarProdutos(prod);
                // A result of 0 or less is only logged; the loop goes on, and the failed product
                // does not make the sync fail.
                if (gravar >0) {
                    Log.i("Produto OK", objeto.getString("COD_PROD") + "  " + objeto.getString("DESCRICAO") + "  "+ objeto.getString("IMAGEM"));
                }else {
                    Log.i("Erro", objeto.getString("COD_PROD") + "  " + objeto.getString("DESCRICAO") + "  ");
                }
            }

            // Reached after a full pass or a cancel, so a partial download is committed the same
            // way as a complete one.
            BancoDeDados.setTransactionSuccessful();
        } catch (DBXException e) {
            e.printStackTrace();
            return false;
        }finally {
            if(conexao != null){
                conexao.CloseSession();
            }
            BancoDeDados.endTransaction();
        }
        return true;
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        mProgressDialog.setProgress(values[0]);
        progresso = values[0];
        pb.setMax(max);
        pb.setProgress(progresso);
    }

    @Override
    protected void onPostExecute(Boolean response) {
        super.onPostExecute(response);

        mProgressDialog.dismiss();
        // A failed run shows the retry prompt; the condition below is then false, so the next
        // download is not started.
        if(!response){
            mensagem();
        }
        // A cancelled or failed sync stops the chain here, and no further download is started.
        if(!isCancel && response){
            new JsonTipoPagamento(context, runnable);
        }


    }
}
