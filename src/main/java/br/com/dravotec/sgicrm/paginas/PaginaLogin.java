/*
 * Login screen activity. On creation it stores the device id and app version in the shared Global
 * object, raises a notification if any local agenda entry falls on today's date, wires the login
 * and menu buttons, and fills the company spinner from the local database. A successful login
 * saves its data in the INFORMACOES_LOGIN_AUTOMATICO preferences, and onCreate reads them back to
 * prefill the fields. That same preference file also keeps the company code chosen in the spinner.
 * The popup menu's sync entry starts JsonUsuarioSinc. When that succeeds it starts
 * JsonEmpresaSinc, and when that succeeds the spinner is rebuilt, so the two downloads always run
 * in that order.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBAgenda;
import br.com.dravotec.sgicrm.bd.DBEmpresa;
import br.com.dravotec.sgicrm.bd.DBUsuario;
import br.com.dravotec.sgicrm.beans.Agenda;
import br.com.dravotec.sgicrm.beans.Empresa;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Usuario;
import br.com.dravotec.sgicrm.paginas.adapter.ItemListEmpresaAdapter;
import br.com.dravotec.sgicrm.tarefas.NotificarVisitaAndamento;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DBXException;
import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.DSRESTConnection;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sgicrm.sgi.com.br.sgicrm.R;

public class PaginaLogin extends AppCompatActivity {

    private EditText etNome, etSenha;
    private Button bt_entrar;
    private ImageButton bt_menu;
    private TextView tvVersao;
    private Spinner spEmpresa;
    /**
     * Set to Global.getGlobal() in instanciarObjetos, which also writes the device id and app
     * version into it before any other setup method runs.
     */
    public Global global;
    protected  String TAG = "LOGIN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before any content is added, so it comes ahead of
        // super.onCreate and setContentView. The support action bar is then hidden separately.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_pagina_login);

        // Outside debug mode a DefaultActivityExceptionHandler is built with this activity. The
        // instance is not kept, so whatever it does happens in its constructor.
        if(!Global.getGlobal().isDebugging())
            new DefaultActivityExceptionHandler(this);

        // instanciarObjetos must run first because eventoBotoes and configurarComboEmpresa use the
        // view fields it assigns. notificarAgendamentos uses none of them.
        instanciarObjetos();
        notificarAgendamentos();
        eventoBotoes();
        configurarComboEmpresa();

        SharedPreferences preferences = getSharedPreferences("INFORMACOES_LOGIN_AUTOMATICO", Context.MODE_PRIVATE);
        String login = preferences.getString("login", null);
        String senha = preferences.getString("senha", null);

        // The fields are prefilled only when logar has saved a login at some earlier time.
        if(login != null){
            etNome.setText(login);
            etSenha.setText(senha);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    private void instanciarObjetos(){
        tvVersao = findViewById(R.id.tv_login_versao);
        etNome = findViewById(R.id.et_login_login);
        etSenha = findViewById(R.id.et_login_senha);
        bt_entrar = findViewById(R.id.bt_login_logar);
        bt_menu = findViewById(R.id.menu);
        spEmpresa = findViewById(R.id.sp_empresas);
        global = Global.getGlobal();

        // ANDROID_ID identifies this device to Global. The label then combines the package
        // versionName with the local database version.
        String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        global.setIdDevice(device_id);
        global.appVersao = getVersao();

        tvVersao.setText("Versão: " + getVersao()+" DB: "+ BancoDeDados.getConexao().getVersion() + " ");
    }

    public void eventoBotoes(){

        bt_entrar.setOnClickListener(evt-> logar());

        // The anonymous listener keeps popupWindow and popupView across clicks, so the popup is
        // inflated only on the first click and then toggled. A click while it is showing dismisses
        // it; otherwise it drops down under bt_menu, shifted 60 px to the right.
        bt_menu.setOnClickListener(new View.OnClickListener() {
            private PopupWindow popupWindow;
            View popupView;
            @Override
            public void onClick(View v) {

                if (popupWindow == null) {
                    LayoutInflater inflater = (LayoutInflater) getBaseContext().
                            getSystemService(LAYOUT_INFLATER_SERVICE);

                    popupView = inflater.inflate(R.layout.layout_pop_window,
                            null);
                    popupWindow = new PopupWindow(popupView,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(bt_menu, 60, 0);
                }

                /********** EVENTO DOS BOTOES DENTRO DO POPUP **********/

                TextView tvConfig = popupView
                        .findViewById(R.id.tv_popup_window_config);
                // The popup item listeners are set again on every menu click. Each call replaces
                // the previous listener, so each item keeps only one handler.
                TextView tvSincron = popupView
                        .findViewById(R.id.tv_popup_window_sincron);

                tvConfig.setOnClickListener(evt->{
                    Intent i = new Intent(PaginaLogin.this, PaginaConfiguracaoApp.class);
                    startActivity(i);
                    popupWindow.dismiss();
                });

                // The sync work is passed as a callback to f.verificaConexao along with two flags.
                // JsonUsuarioSinc executes itself in its constructor, so creating it starts the
                // user-then-company chain.
                tvSincron.setOnClickListener(e-> f.verificaConexao(PaginaLogin.this, true, false, () -> {
                    new JsonUsuarioSinc(PaginaLogin.this); //Sincroniza Usuario
                    popupWindow.dismiss();
                }));
            }
        });

    }

    private void logar() {


        if (etNome.getText().toString().toUpperCase().equals("TESTE") &&
                etSenha.getText().toString().toUpperCase().equals("123"))
        {
            Intent i = new Intent(PaginaLogin.this, PaginaMenuEstatico.class);
            startActivity(i);
            return;
        }

        DBUsuario db = new DBUsuario();
        // The login is upper-cased before the lookup, but the password is passed exactly as typed.
        // A null result means no matching user, and only an alert is shown.
        Usuario usuario = db.validarUsuario(etNome.getText().toString().toUpperCase(), etSenha.getText().toString());

        if(usuario == null){
            f.exibeAlertaObrigatorio(PaginaLogin.this, "Login e Senha inseridos não estão corretos.");
        }else{
            // f.verificaPermissoes is called with code 10 and true. If it returns false, logar
            // stops before anything is saved or any screen is opened.
            if(!f.verificaPermissoes(PaginaLogin.this, 10, true))
                return;

            SharedPreferences.Editor editor = getSharedPreferences("INFORMACOES_LOGIN_AUTOMATICO", MODE_PRIVATE).edit();
            editor.putString("login", etNome.getText().toString());
            editor.putString("senha", etSenha.getText().toString());
            // cod_func is taken from the Usuario returned by the lookup, not from the form.
            editor.putString("cod_func", usuario.getCOD_FUNC());
            // commit writes synchronously, so the values are stored before PaginaMenu starts.
            editor.commit();

            Intent i = new Intent(PaginaLogin.this, PaginaMenu.class);
            startActivity(i);
        }
    }

    /*
        Bloco referente ao json para sincronizar os usuários
     */
    class JsonUsuarioSinc extends AsyncTask<String, Integer, Boolean> {
        /**
         * The dialog is built in onPreExecute and advanced in onProgressUpdate. Its Cancelar
         * button only sets isCancel, which the download loop checks before each record, so a
         * record already being saved finishes.
         */
        private ProgressDialog mProgressDialog;
        private boolean isCancel = false;
        private Integer max, progresso;
        private String TAG_JSON_USUARIO_SINC = "JSON_USUARIO_SINC";
        private Context context;

        public JsonUsuarioSinc(Context context) {
            this.context = context;
            // execute() in the constructor starts the task at once. An AsyncTask can run only
            // once, so each sync needs a new instance.
            execute();
        }

        public void mensagem() {
            f.exibeAlerta("Não foi possivel realizar a operação. Por favor, verifique as suas configurações.");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(this.context);
            mProgressDialog.setMessage("Atualizando Lista de Usuários");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            // setCancelable(false) blocks dismissal by Back or an outside touch. The negative
            // button is the only way to stop the loop, and it does not cancel the task itself.
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", (dialog, which) -> isCancel = true);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... args) {

            Boolean sucesso = true;
            // These logs use the outer activity's TAG, "LOGIN".
            Log.d(TAG, "Iniciando conexão Usuario");

            DSRESTConnection conn = Global.getGlobal().getConnection();
            DSProxy.TServerMethods1 ServerMethods = new DSProxy.TServerMethods1(conn);

            Log.d(TAG, "Conexão Usuario bem sucedida");

            try {

                Log.d(TAG, "Buscando Lista Usuarios");
                // A DBXException thrown here or inside the loop sets sucesso to false. Users saved
                // before the exception stay in the local table.
                TJSONArray jsonArray = ServerMethods.GetJSONListaPromotores(); //Métodos Remoto
                Log.d(TAG, "Array Usuarios: " + jsonArray.size());
                max = (int) jsonArray.size();
                mProgressDialog.setMax((int) jsonArray.size());
                // When cancelled, the loop just ends and the method still returns true.
                // onPostExecute then shows no error, but it also skips the company sync because
                // isCancel is set.
                for (int i = 0; i < jsonArray.size() && !isCancel; i++) {
                    publishProgress(i);
                    TJSONObject obj = jsonArray.getAsJsonObject(i);
                    Usuario usuario = new Usuario(obj);
                    // The returned id is only logged. A positive id counts as saved, anything else
                    // is logged as an error, and the loop moves on to the next record either way.
                    long id = new DBUsuario().gravarUsuario(usuario);
                    if (id > 0)
                        Log.i("UsuarioOK", obj.getString("APELIDO")+"  " +obj.getString("COD_FUNC"));
                    else
                        Log.i("Erro", obj.getString("APELIDO"));
                }
            } catch (DBXException e) {
                Log.d("login", e.getMessage());
                sucesso = false;
            }
            return sucesso;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is the zero-based index published before each record. For 5 users the
            // values run from 0 to 4.
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Boolean sucesso) {
            super.onPostExecute(sucesso);
            // The dialog is always dismissed. JsonEmpresaSinc starts, with the same context, only
            // after a complete, uncancelled user download.
            mProgressDialog.dismiss();
            if (!sucesso) {
                mensagem();
            }

            if (!isCancel && sucesso) {
                new JsonEmpresaSinc(context);
            }
        }
    }

    /*
        Bloco que configura o combo com a lista de empresas para o usuário selecionar qual banco deseja utilizar.
     */
    public void configurarComboEmpresa(){
        // If the local company list is empty, the spinner gets no adapter and no listener.
        List<Empresa> lista = new DBEmpresa().getEmpresas();

        if(!lista.isEmpty()) {

            spEmpresa.setAdapter(new ItemListEmpresaAdapter(getApplicationContext(), lista));

            SharedPreferences preferences = getSharedPreferences("INFORMACOES_LOGIN_AUTOMATICO", Context.MODE_PRIVATE);
            String sCOD_EMP = preferences.getString("empresa", null);
            int codEmpresa = f.parseIntDef(sCOD_EMP, 0);
            boolean selecionou = false;
            // The loop does not break on a match, so if codes repeat the last matching row is
            // selected.
            for (int i = 0; i < lista.size(); i++) {//Configurando o 'focus' do combo para a ultima empresa selecionada
                if (lista.get(i).getCOD_EMP() == codEmpresa) {
                    spEmpresa.setSelection(i);
                    selecionou = true;
                }
            }
            // If no saved company matched a row, the first row is selected.
            if (!selecionou) spEmpresa.setSelection(0);

            // A Spinner reports its initial selection to this listener once it is laid out.
            // Because of that, the preference is rewritten and carregarEmpresa also runs when the
            // screen opens, not only on user changes.
            spEmpresa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int posicao, long id) {

                    // The code is read from the selected row's tv_grupo_clientes_codigo text, not
                    // from lista by position. Integer.parseInt throws NumberFormatException if
                    // that text is not an integer.
                    TextView tvCodGrupo = arg1.findViewById(R.id.tv_grupo_clientes_codigo);
                    int codEmpresa = Integer.parseInt(tvCodGrupo.getText().toString());
                    SharedPreferences.Editor editor = getSharedPreferences("INFORMACOES_LOGIN_AUTOMATICO", MODE_PRIVATE).edit();
                    editor.putString("empresa", "" + codEmpresa);
                    editor.commit();

                    Global.getGlobal().carregarEmpresa(); //Carrega a Empresa Selecionada
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
    }

    /*
        Bloco referente ao json para Sincronizar as Empresas
     */
    class JsonEmpresaSinc extends AsyncTask<String, Integer, Boolean> {
        /**
         * This task mirrors JsonUsuarioSinc: the dialog is created in onPreExecute, and Cancelar
         * only sets isCancel, which the loop checks before each company.
         */
        private ProgressDialog mProgressDialog;
        private boolean isCancel = false;
        private Context context;

        public JsonEmpresaSinc(Context context) {
            this.context = context;
            execute();
        }

        public void mensagem() {
            f.exibeAlerta("Não foi possivel realizar a operação. Por favor, verifique as suas configurações.");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = new ProgressDialog(this.context);
            mProgressDialog.setMessage("Atualizando Empresas");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", (dialog, which) -> isCancel = true);
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... args) {

            Boolean sucesso = true;
            DSRESTConnection conn = Global.getGlobal().getConnection();
            DSProxy.TServerMethods1 ServerMethods = new DSProxy.TServerMethods1(conn);

            try {
                TJSONArray jsonArray = ServerMethods.GetJSONListaEmpresas();
                // The maximum is the number of companies returned. A DBXException from the call or
                // the loop sets sucesso to false, and companies saved before it are kept.
                mProgressDialog.setMax((int) jsonArray.size());
                for (int i = 0; i < jsonArray.size() && !isCancel; i++) {
                    publishProgress(i);
                    TJSONObject obj = jsonArray.getAsJsonObject(i);
                    Empresa empresa = new Empresa(obj);
                    // gravarEmpresas' id is only logged. A non-positive id is logged as an error
                    // and the loop continues.
                    long id = new DBEmpresa().gravarEmpresas(empresa);
                    if (id > 0)
                        Log.i("EmpresaOK", obj.getInt("COD_EMP")+"  " +obj.getString("RAZAO_SOC"));
                    else
                        Log.i("Erro", obj.getString("RAZAO_SOC"));
                }
            } catch (DBXException e) {
                e.printStackTrace();
                sucesso = false;
            }
            return sucesso;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Boolean sucesso) {
            super.onPostExecute(sucesso);

            mProgressDialog.dismiss();

            // Only a complete, uncancelled download rebuilds the spinner so it lists the new
            // companies and reselects the saved one, then shows the confirmation.
            if (!isCancel && sucesso) {
                configurarComboEmpresa();
                f.exibeAlerta("Download finalizado!");
            }
        }
    }


    public void notificarAgendamentos (){//Método verifica se existe um agendamento para a data atual e  notifica para ele

        ArrayList<Agenda> agendaList;
        DBAgenda db = new DBAgenda();
        // Every returned entry is compared with today's date in the loop below.
        agendaList = db.getAgenda(0, "", "", "", "");

        DateFormat formatoData = new SimpleDateFormat("dd/MM/yyyy");
        Date dataAtual = new Date();
        Date dataAgenda = null;
        // Today is formatted as dd/MM/yyyy and parsed back, so dataAgenda is today at midnight
        // local time. compareTo returns 0 only for an agenda date at exactly that instant. A date
        // carrying a 14:30 time part does not match.
        String dataFormatada = formatoData.format(dataAtual);

        try {
            dataAgenda = formatoData.parse(dataFormatada);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // enviarNotificacao runs once per matching entry. Every notification uses id 1, so each
        // one replaces the previous and only one is shown.
        for (Agenda item : agendaList){
            Log.i("COMPAREdATA", item.getData() +" - " + dataAgenda + ":" + item.getData().compareTo(dataAgenda) );
            if( (item.getData().compareTo(dataAgenda) )==0){
                enviarNotificacao();
            }
        }
    }

    public void enviarNotificacao(){
        // The channel is created before the builder refers to NotificarVisitaAndamento.CANAL. On
        // Android 8 and later, a notification posted to a channel that does not exist is not
        // shown.
        NotificarVisitaAndamento.criarCanal(this);
        NotificationCompat.Builder notificacao = new NotificationCompat.Builder(this, NotificarVisitaAndamento.CANAL);
        notificacao.setTicker("Agendamento para hoje");
        notificacao.setContentTitle("Atenção");
        notificacao.setContentText("Existe um agendamento para hoje");
        notificacao.setSmallIcon(R.drawable.ic_visitar);
        notificacao.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher2));
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(1, notificacao.build());
    }

    /**
     * Reads versionName from this app's own package info. instanciarObjetos calls it twice, once
     * for Global and once for the label.
     */
    public String getVersao(){
        PackageInfo pinfo = null;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pinfo.versionName;
    }

    @Override
    public void onBackPressed()
    {
        // Back opens the launcher home screen instead of closing this activity.
        // super.onBackPressed is not called, so the login screen stays in its task.
        Intent intent = new Intent( Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.i("INTENT TELA LOGIN", intent.toString());
        startActivity(intent);
    }

    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the "param" string extra of any broadcast this receiver gets.
            f.exibeAlerta(intent.getStringExtra("param"));
        }
    }

    private void atualizarSistema(){
    }

}
