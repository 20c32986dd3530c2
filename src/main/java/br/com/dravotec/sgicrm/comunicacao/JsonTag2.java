/*
 * Downloads the tag list and writes each tag to the local database inside one transaction, behind
 * a cancellable horizontal progress dialog, using the same fetch-and-store steps as the chained
 * tag download. Constructing it starts the task. When the run ends it starts no further download:
 * success shows a confirmation alert, and a failure offers a retry that builds a new JsonTag2. Any
 * failed write ends the run with false, and a cancel stops the loop but still commits the tags
 * already written.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBTag;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Tag;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonTag2 extends AsyncTask<String, Integer, Boolean> {


    private ProgressDialog mProgressDialog;
    /**
     * Written on the UI thread by the Cancelar button and read by the background loop and by
     * onPostExecute.
     */
    private boolean isCancel = false;
    private Context context;
    private String TAG = "JSON_TAG";
    private int i;
    private SGIRunnable<String> runnable;

    public JsonTag2(Context context, SGIRunnable<String> runnable) {
        this.context = context;
        this.runnable = runnable;
        // Each instance runs once, so a retry must construct a new JsonTag2, as mensagem does.
        this.execute();

    }
    public void mensagem(){
        Runnable reexecutar =
                new Runnable() {
                    @Override
                    public void run() {
                        new JsonTag2(context, runnable);
                    }
                };
        Runnable cancelar = new Runnable() {
            @Override
            public void run() {

            }
        };
        // The retry action creates a new JsonTag2 with the same context and runnable; the cancel
        // action is null, so Cancelar only closes the alert.
        f.exibeAlertaConfirmacao(context,"Falha ao sincronizar Tags.", reexecutar, null, "Tentar Novamente", "Cancelar");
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
            TJSONArray resultado = client.GetJsonListaTags();
            mProgressDialog.setMax((int)resultado.size());
            // The loop stops either after the last tag or as soon as isCancel is seen before the
            // next tag.
            for (int i =0;i<resultado.size() && !isCancel; i++){
                // Published before the write, so the bar shows how many tags were finished before
                // this one.
                this.publishProgress(i);
                TJSONObject objeto = resultado.getAsJsonObject(i);
                Tag tag = new Tag(objeto);

                Log.d(TAG, tag.getTAG());
                long gravar = new DBTag().gravarTag(tag);
                if(gravar>0){
                    Log.i(TAG, "TagOK " + "Tag"+tag.getTAG()+ objeto.getString("DESCRICAO")+"  "+tag.getDESCRICAO());
                }else{
                    Log.i(TAG, "Erro: "+objeto.getString("TAG"));
                    // A failed write returns false before the commit, so the transaction ends
                    // without being marked successful while the finally block still closes the
                    // session.
                    return false;
                }

            }
            // Reached after the full list or a cancel; both cases commit what was written.
            BancoDeDados.setTransactionSuccessful();
        } catch (DBXException e) {
            e.printStackTrace();
            return false;
        }finally {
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

     // A false result leads only to the retry prompt, because the success check below also needs
     // response to be true.
     if(!response){
         mensagem();
        }
        if (!isCancel && response) {


                // This success message is the end of this task's own flow; no next download is
                // started here.
                f.exibeAlertaObrigatorio(context, "Tags baixadas com sucesso!");

        }


    }
}
