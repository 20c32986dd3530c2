/*
 * Synchronises the current user's visits, and the images attached to each, from the server into
 * the local database, then starts JsonInfoPromotor. Creating the object starts the task.
 * onPreExecute shows a horizontal progress dialog whose Cancel button sets isCancel,
 * doInBackground runs inside one BancoDeDados transaction, and onPostExecute either offers a retry
 * or continues the chain. Each server visit is matched to a local row by its code, and each image
 * by its path, so a visit or image already stored keeps its local ID.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBImagem;
import br.com.dravotec.sgicrm.bd.DBVisita;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Imagem;
import br.com.dravotec.sgicrm.beans.Visita;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

public class JsonVisita extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private SGIRunnable<String> runnable;
    private ProgressDialog mProgressDialog;
    private boolean isCancel = false;
    private int i;

    public JsonVisita(Context context, SGIRunnable<String> runnable) {
        this.context = context;
        this.runnable = runnable;
        execute();
    }

    public void mensagem(){
        Runnable tentar = new Runnable() {
            @Override
            public void run() {
                new JsonVisita(context, runnable);
            }
        };
        Runnable cancelar = new Runnable() {
            @Override
            public void run() {
            }
        };
        f.exibeAlertaConfirmacao(context, "Falha ao sincronizar Visitas.", tentar, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Atualizando Visitas");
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
        DSRESTConnection connection = Global.getGlobal().getConnection();
        DSProxy.TServerMethods1 server = new DSProxy.TServerMethods1(connection);
        BancoDeDados.beginTransaction();
        try {
            // Visits are requested for the COD_FUNC of the logged-in user held in Global.
            TJSONArray array = server.GetJSONListaVisitas(Global.getGlobal().getUsuario().getCOD_FUNC());
            // A null array skips all local changes but still marks the transaction successful and
            // returns true.
            if (array != null) {
                int count = 0;
                mProgressDialog.setMax((int) array.size());
                DBVisita dbVisita = new DBVisita();
                DBImagem dbImagem = new DBImagem();

                // This runs before the loop, while limparVisitasExcluidas runs only after the loop
                // ends; a cancelled loop still reaches both.
                dbVisita.limparVisitasAgendadas();

                long size = array.size();
                while (count < size && !isCancel) {
                    // Progress is published before the increment, so the bar trails the record
                    // being processed by one.
                    publishProgress(count);
                    count++;
                    TJSONObject js = array.getAsJsonObject(count - 1);
                    Visita v = new Visita(js);
                    Visita v2 = dbVisita.getVisitaCodigo2(v.getCODIGO());

                    // A visit flagged with EXCLUIDO equal to S removes its local copy if one
                    // exists and is not saved again; its images are not read.
                    if (v.getEXCLUIDO() != null && v.getEXCLUIDO().equals("S")){
                        if (v2 != null){
                            dbVisita.deleteVisita(v2.getID());
                        }
                    }else{
                        // A known visit reuses its local ID. A new visit is written once, re-read
                        // by code to learn the ID it was given, and then written again below with
                        // that ID so its images can point to it.
                        if (v2 != null && v2.getID() > 0){
                            v.setID(v2.getID());
                        }else{
                            dbVisita.gravarVisita(v);
                            v.setID(dbVisita.getVisitaCodigo2(v.getCODIGO()).getID());
                        }

                        dbVisita.gravarVisita(v);

                        TJSONArray arrayImagens = js.getJSONArray("IMAGENS");
                        if (arrayImagens != null) {
                            for (int i = 0; i < arrayImagens.size(); i++) {
                                TJSONObject jsImagem = arrayImagens.getAsJsonObject(i);
                                Imagem imgJson = new Imagem(jsImagem);

                                // An image already stored under the same path keeps its ID, so the
                                // write below targets that row.
                                Imagem imgDB = dbImagem.getImageNome(imgJson.getCAMINHO());
                                if (imgDB != null){
                                    imgJson.setID(imgDB.getID());
                                }

                                imgJson.setID_VISITA(v.getID());
                                long idImg = dbImagem.gravarImagem(imgJson);
                                if (idImg > 0) {
                                    Log.i("ImagemOK", imgJson.getCAMINHO() + "   visita" + v.getCODIGO());
                                } else {
                                    Log.i("Erro", "Iamgem " + imgJson.getCAMINHO());
                                    // One failed image write returns before
                                    // setTransactionSuccessful, so the run ends with the
                                    // transaction not marked successful and the retry prompt
                                    // appears.
                                    return false;
                                }
                            }
                        }
                    }
                }

                dbVisita.limparVisitasExcluidas();
            }

            BancoDeDados.setTransactionSuccessful();
        } catch (DBXException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.CloseSession();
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
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        mProgressDialog.dismiss();
        if (!result) {
            mensagem();
        }
        // Cancelling returns true, so no retry is offered and the next step is not started.
        if (!isCancel && result) {
            new JsonInfoPromotor(context, runnable);
        }
    }
}
