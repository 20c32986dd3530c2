/*
 * Downloads payment types from the remote server proxy and writes each one locally inside a single
 * transaction, showing a cancellable horizontal progress dialog. Construction starts the task. A
 * failed write is only logged, while a DBXException ends the run with false and leads to a retry
 * prompt that builds a new instance. After an uncancelled success it starts the sales download for
 * the current user, covering from two months back up to now, and hands on the same context and
 * runnable.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBTipoPagamento;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.TipoPagamento;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

import java.util.Calendar;
import java.util.Date;

public class JsonTipoPagamento extends AsyncTask<String, Integer, Boolean> {

    private ProgressDialog mProgressDialog;
    /**
     * Set by the dialog's Cancelar button; read by the loop between records and by onPostExecute
     * to decide whether the sales download starts.
     */
    private boolean isCancel = false;
    private Context context;
    private SGIRunnable<String> runnable;

    public JsonTipoPagamento(Context context, SGIRunnable<String> runnable) {
        this.context = context;
        this.runnable = runnable;
        // The task starts here; because an AsyncTask runs once, the retry lambda in mensagem
        // builds a new instance.
        this.execute();
    }

    public void mensagem() {
        // The lambda is the retry action, and null as the cancel action means Cancelar ends the
        // chain.
        f.exibeAlertaConfirmacao(context, "Falha ao sincronizar Tipos de Pagamentos.", () -> new JsonTipoPagamento(context, runnable),
                null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DBTipoPagamento tp = new DBTipoPagamento();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Atualizando Tipos de Pagamento");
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
            TJSONArray resultado = client.GetJSONListaTipoPagamentos();
            mProgressDialog.setMax((int)resultado.size());
            // Cancel is checked before each record, so records already written stay in the
            // transaction and are committed below.
            for (int i =0;i<resultado.size() && !isCancel; i++){
                this.publishProgress(i);
                TJSONObject objeto = resultado.getAsJsonObject(i);
                TipoPagamento tp = new TipoPagamento(objeto);
                long gravar = new DBTipoPagamento().gravarTipoPagamento(tp);
                if(gravar>0){
                    Log.i("TipoPagamento OK", objeto.getString("TIPO_FAT") + "  " + objeto.getString("DESCRICAO") + "  ");
                }else{
                    // A write result of 0 or less is logged with the payment code, and the loop
                    // continues.
                    Log.i("Erro", objeto.getString("TIPO_FAT"));
                }

            }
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

     if(!response){
         mensagem();
         // The return keeps a failed run from reaching the sales download below.
         return;
        }
        if (!isCancel) {
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // With a lenient Calendar, a MONTH of 1 minus 2 gives -1, which rolls into month 11 of
            // the previous year, so the range crosses the year boundary.
            c.set(Calendar.MONTH, c.get(Calendar.MONTH)-2);
            // The range starts at the shifted date and ends at now, and the user code comes from
            // the global session object.
            new JsonVendas(context,c.getTime(),new Date(),Global.getGlobal().getUsuario().getCOD_FUNC(), runnable);
        }

    }
}
