/*
 * Downloads supplier tags from the remote server proxy and stores each one locally in a single
 * transaction, behind a horizontal progress dialog that can be cancelled. Construction starts the
 * task. onPreExecute shows the dialog, doInBackground fetches the list, writes record by record
 * and stops at the first failed write, and onPostExecute either offers a retry or starts the
 * price-collection download with the same context and runnable. The isCancel flag links the dialog
 * button, the loop and the decision to continue the chain.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBTagForn;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.TagForn;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonTagForn extends AsyncTask<String, Integer, Boolean> {


    private ProgressDialog mProgressDialog;
    /**
     * Set by the Cancelar button; it ends the loop between records and stops the next download
     * from starting.
     */
    private boolean isCancel = false;
    private Context context;
    private String TAG = "JSON_TAG";
    private int i;
    private SGIRunnable<String> runnable;

    public JsonTagForn(Context context, SGIRunnable<String> runnable) {
        this.context = context;
        this.runnable = runnable;
        // An AsyncTask runs only once, so the retry in mensagem constructs a new JsonTagForn
        // instead.
        this.execute();

    }
    public void mensagem(){
        Runnable reexecutar =
                new Runnable() {
                    @Override
                    public void run() {
                        new JsonTagForn(context, runnable);
                    }
                };
        Runnable cancelar = new Runnable() {
            @Override
            public void run() {

            }
        };
        // The retry button re-creates the task with the same context and runnable; with null as
        // the cancel action, Cancelar simply ends the chain.
        f.exibeAlertaConfirmacao(context,"Falha ao sincronizar TagForns.", reexecutar, null, "Tentar Novamente", "Cancelar");
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Atualizando Tags");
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
            TJSONArray resultado = client.GetJSONListaTag_forn();
            // The maximum is the list size; with 5 supplier tags the published values are 0 to 4.
            mProgressDialog.setMax((int)resultado.size());
            for (int i =0;i<resultado.size() && !isCancel; i++){
                this.publishProgress(i);
                TJSONObject objeto = resultado.getAsJsonObject(i);
                TagForn tag = new TagForn(objeto);
                Log.d(TAG, tag.getTAG());
                // Each record is written as soon as it is parsed, inside the transaction opened
                // before the try.
                long gravar = new DBTagForn().gravarTagForn(tag);
                if(gravar>0){
                    Log.i(TAG, "TagOK " + "Tag"+ tag.getTAG()+ objeto.getString("DESCRICAO")+"  "+tag.getTAG());
                }else{
                    Log.i(TAG, "Erro: "+objeto.getString("TAG"));
                    // A single failed write ends the run before setTransactionSuccessful, so the
                    // batch is not marked successful and onPostExecute offers a retry.
                    return false;
                }

            }
            // Also reached after a cancel, so the supplier tags written before the cancel are
            // committed.
            BancoDeDados.setTransactionSuccessful();
        } catch (DBXException e) {
            e.printStackTrace();
            return false;
        }finally {
            // Guarded because the session is closed only when a connection was obtained; the
            // transaction is ended in every case.
            if(conexao!= null){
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
    }

    @Override
    protected void onPostExecute(Boolean response) {
        super.onPostExecute(response);
        mProgressDialog.dismiss();

     // Failure shows the retry prompt; the success branch below needs response true, so both never
     // run together.
     if(!response){
         mensagem();
        }
        if (!isCancel && response) {

            // Started only when the whole list was stored and the user did not cancel.
            new JsonColetaPreco(context, runnable);
        }


    }
}
