/*
 * Replaces the locally stored sales of one promoter for a date range with the server's copy,
 * including each sale's items, and then hands off to JsonTagForn. The constructor formats both
 * dates as month/day/year strings for the server call and starts the task at once. onPreExecute
 * shows a horizontal progress dialog whose Cancel button sets isCancel. doInBackground does all
 * database work inside one BancoDeDados transaction, which is marked successful only when the loop
 * ends without an error. onPostExecute offers a retry on failure.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBVenda;
import br.com.dravotec.sgicrm.bd.DBVendaItens;
import br.com.dravotec.sgicrm.beans.Empresa;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Venda;
import br.com.dravotec.sgicrm.beans.VendaItens;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JsonVendas extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private SGIRunnable<String> runnable;
    private ProgressDialog mProgressDialog;
    private boolean isCancel = false;
    private String dataInicial;
    private String dataFinal;
    private String codigoPromotor;
    private Date dataIni;
    private Date dataFim;

    /**
     * The Date objects are kept alongside their formatted strings because mensagem rebuilds the
     * task from the originals on retry.
     */
    public JsonVendas(Context context, Date dtIni, Date dtFim, String codigoPromotor,
                      SGIRunnable<String> runnable) {
        // The pattern gives a two-digit month, a two-digit day and a four-digit year separated by
        // slashes, which is the form passed to GetJSONListaVendasPromotor.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        this.dataIni = dtIni;
        this.dataFim = dtFim;
        this.dataFinal = sdf.format(dtFim);
        this.dataInicial = sdf.format(dtIni);
        this.codigoPromotor = codigoPromotor;
        this.context = context;
        this.runnable = runnable;
        execute();
    }

    public void mensagem(){
        Runnable tentar = new Runnable() {
            @Override
            public void run() {
                new JsonVendas(context, dataIni, dataFim, codigoPromotor, runnable);
            }
        };
        Runnable cancelar = new Runnable() {
            @Override
            public void run() {
            }
        };
        // Retry recreates the task with the same range and promoter; the second button gets no
        // action.
        f.exibeAlertaConfirmacao(context, "Falha ao sincronizar Vendas.", tentar, null, "Tentar Novamente", "Cancelar");
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Atualizando Vendas");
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

        // The transaction opens before the request so that the delete and every insert below share
        // it. The finally block always ends it, and only the path that reaches
        // setTransactionSuccessful marks it successful.
        BancoDeDados.beginTransaction();

        try {
            TJSONArray array = server.GetJSONListaVendasPromotor(this.dataInicial,
                    this.dataFinal, this.codigoPromotor, Global.getGlobal().getEmpresa().getCOD_EMP());

            int count = 0;
            // setMax runs before the empty check, so the bar's range matches the server's count
            // even when the method returns early.
            mProgressDialog.setMax((int) array.size());

            // When no sales are returned the method exits before deleting anything, so the
            // existing local sales stay and the result is success.
            if(array.size() == 0){
                return true;
            }

            // Local sales are cleared only after the server has returned at least one record.
            new DBVenda().apagarTodasVendas();

            while (count < array.size() && !isCancel) {
                // Progress is published before the increment, so with 10 sales the bar shows 0 to
                // 9 before the dialog is dismissed.
                publishProgress(count);
                count++;
                TJSONObject js = array.getAsJsonObject(count - 1);
                Venda v = new Venda();
                v.setCODIGO(js.getInt("COD_PED") + "");
                v.setCOD_EMP(js.getInt("COD_EMP"));
                v.setCOD_CLI(js.getString("COD_CLI"));
                // Default mapping: code 1 becomes ENVIADO, 9 becomes FATURADO and any other code
                // becomes REJEITADO.
                if (js.getString("STATUS").equals("1")) {
                    v.setSTATUS("ENVIADO");
                    Log.i("status",js.getString("STATUS"));
                } else if (js.getString("STATUS").equals("9")) {
                    v.setSTATUS("FATURADO");
                } else {
                    v.setSTATUS("REJEITADO");
                }
                // For these two companies a second mapping overrides the first. For example, code
                // 2 is REJEITADO by default but FATURADO here, and a code other than 1 to 9, A or
                // B keeps the default result.
                if (Empresa.isUNIDOS_VELA() || Empresa.isUNIDOS_SABAO()) {
                    if (js.getString("STATUS").equals("1")) {
                        v.setSTATUS("ENVIADO");
                    } else if (js.getString("STATUS").equals("2")) {
                        v.setSTATUS("FATURADO");
                    } else if (js.getString("STATUS").equals("3")) {
                        v.setSTATUS("REJEITADO");
                    } else if (js.getString("STATUS").equals("4")) {
                        v.setSTATUS("REJEITADO");
                    } else if (js.getString("STATUS").equals("5")) {
                        v.setSTATUS("REJEITADO");
                    } else if (js.getString("STATUS").equals("6")) {
                        v.setSTATUS("REJEITADO");
                    } else if (js.getString("STATUS").equals("7")) {
                        v.setSTATUS("ENVIADO");
                    } else if (js.getString("STATUS").equals("8")) {
                        v.setSTATUS("ENVIADO");
                    } else if (js.getString("STATUS").equals("9")) {
                        v.setSTATUS("FATURADO");
                    } else if (js.getString("STATUS").equals("A")) {
                        v.setSTATUS("REJEITADO");
                    } else if (js.getString("STATUS").equals("B")) {
                        v.setSTATUS("REJEITADO");
                    }
                }
                v.setCOD_FORM(js.getString("COD_FORM"));
                v.setTIPO_FAT(js.getString("TIPO_FAT"));
                v.setCOD_VEN(js.getString("COD_VEN"));
                v.setTABELA(Integer.parseInt(js.getString("TABELA")));
                v.setOBS(js.getString("OBS"));
                v.setDESCONTO_ME(js.getDouble("DESC_ME"));
                // The order date also serves as the registration date.
                Date dt_ped = f.converterStringEmDate(js.getString("DT_PEDIDO"));
                v.setDATA_CADASTRO(dt_ped);
                v.setDATA_PEDIDO(dt_ped);

                // Items are written only when the header saves, because each item needs the
                // header's local ID from v.getID(). A header that fails to save is logged and its
                // items are skipped.
                if (v.gravar()) {
                    try {
                        TJSONArray arrayItens = js.getJSONArray("ITENS");
                        for (int i = 0; i < arrayItens.size(); i++) {
                            TJSONObject jsItens = arrayItens.getAsJsonObject(i);
                            VendaItens vi = new VendaItens();
                            vi.setID_VENDA_CAB(v.getID());
                            vi.setCOD_PROD(jsItens.getString("COD_PROD"));
                            vi.setQTD(jsItens.getDouble("QTD"));
                            vi.setPRECO(jsItens.getDouble("PRECO"));
                            vi.setPRECO_TABELA(jsItens.getDouble("PRECO_TABELA"));
                            vi.setDESC_PERC(jsItens.getDouble("DESC_PERC"));
                            vi.setVERBA(jsItens.getDouble("VERBA"));
                            DBVendaItens dbVendaItens = new DBVendaItens();
                            dbVendaItens.gravarVendaItens(vi);
                        }
                    } catch (Exception e) {
                        // A sale whose items fail ends the run uncommitted, like a server error.
                        e.printStackTrace();
                        return false;
                    }

                    Log.i("Venda OK", js.getInt("COD_PED") + "");
                } else {
                    Log.i("Erro venda", js.getInt("COD_PED") + "");
                }
            }

            // This line is also reached when the user cancels, so the sales stored before
            // cancelling are kept.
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
        // Cancelling still ends with true, so no retry is offered and JsonTagForn is not started.
        if (!isCancel && result) {
            new JsonTagForn(context, runnable);
        }

    }
}
