/*
 * Maintenance page that wipes the local database and, through a hidden tap sequence, imports a
 * database file. Clearing asks for confirmation, calls limparBancoDeDados and shows a toast. It
 * then records the action as an Erro row with device, app, database version, user and company
 * data, and closes the page. Tapping the header more than seven times offers a file pick; the
 * picked file's path goes to importDatabase and, on success, the app restarts. The tap counter is
 * the only state shared between the header listener and its confirmation actions.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBErro;
import br.com.dravotec.sgicrm.beans.App;
import br.com.dravotec.sgicrm.beans.Erro;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.FileUtil;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.Date;

import sgicrm.sgi.com.br.sgicrm.R;

public class PaginaBancoDeDados extends Activity {
    private Button btLimparDados;
    private TextView tvHeader;

    /**
     * Request code that onActivityResult matches to recognise the file pick.
     */
    private final int SELECIONAR_ARQUIVO = 1;
    /**
     * Header taps counted toward opening the import dialog; reset by either dialog action.
     */
    private int quantidadeDeCliques = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pagina_banco_de_dados);
        if (!Global.getGlobal().isDebugging()) {
            new DefaultActivityExceptionHandler(this);
        }

        // The thread policy permits everything, so disk work such as the database copy in
        // onActivityResult runs on the main thread without StrictMode complaints.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        instanciarObjetos();
        eventoBotoes();
        eventoTextView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Global.verificaLogin(null);
    }

    //Método que instancia os objetos do layout
    public void instanciarObjetos(){
        btLimparDados = findViewById(R.id.btn_banco_de_dados_limpar);
        tvHeader = findViewById(R.id.tv_header_banco_dados);
    }

    //Método que implementa os eventos dos botões
    public void eventoBotoes() {
        btLimparDados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // acaoConfirmar holds the whole wipe-and-log sequence and is run from the
                // confirmation call below, which gets custom confirm and back labels.
                Runnable acaoConfirmar = new Runnable() {
                    @Override
                    public void run() {
                        BancoDeDados.getInstancia().limparBancoDeDados(null);
                        Toast.makeText(getApplicationContext(), "Operação concluida!", Toast.LENGTH_LONG).show();

                        // The wipe is logged as an Erro record with "LIMPANDO DADOS" in ARQUIVOS
                        // and SINCRONIZADO "N".
                        Erro erro = new Erro();
                        erro.setMENSAGEM("Usuario limpou dados dados " + f.converterDateEmStringComHoraFormatoBanco(new Date()));
                        erro.setARQUIVOS("LIMPANDO DADOS");
                        erro.setANDROID(Build.VERSION.SDK_INT);
                        try {
                            // Package name and version are set only when looking up the app's own
                            // package succeeds; otherwise they stay unset.
                            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

                            erro.setAPP(pInfo.packageName);
                            erro.setVERSAO_APP(pInfo.versionName);
                        } catch (PackageManager.NameNotFoundException e) {}
                        erro.setDISPOSITIVO(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                        // The version of the writable database is read after the wipe, at logging
                        // time.
                        erro.setBANCO(BancoDeDados.getInstancia().getWritableDatabase().getVersion());

                        // User and company are attached only when present, and a company code of 0
                        // or less counts as none.
                        if (Global.getGlobal().getUsuario() != null && Global.getGlobal().getUsuario().getCOD_FUNC() != null) {
                            erro.setCOD_FUNC(Global.getGlobal().getUsuario().getCOD_FUNC());
                        }

                        if (Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCOD_EMP() > 0) {
                            erro.setCOD_EMP(Global.getGlobal().getEmpresa().getCOD_EMP());
                        }

                        erro.setDATA_HORA(new Date());
                        erro.setSINCRONIZADO("N");

                        DBErro dbErro = new DBErro();
                        dbErro.gravarErro(erro);

                        finish();
                    }
                };

                f.exibeAlertaConfirmacao(PaginaBancoDeDados.this,
                                        "ESTA AÇÃO NÃO PODERÁ SER DESFEITA. Tem certeza que deseja fazer isto?",
                                        acaoConfirmar,
                                        null,
                                        "Sim, tenho certeza",
                                        "Voltar");
            }
        });
    }

    private void selecionarArquivo() {
        Intent gallery_intent = new Intent(Intent.ACTION_GET_CONTENT);
        gallery_intent.setType("*/*");
        gallery_intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(gallery_intent, "Selecione o arquivo..."), SELECIONAR_ARQUIVO);
        } catch (ActivityNotFoundException ex) {
            f.exibeAlerta("Por favor instale um gerenciador de arquivos!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The returned data is read only for this request code and RESULT_OK; a cancelled pick
        // does nothing.
        if (requestCode == SELECIONAR_ARQUIVO) {
            if (resultCode == Activity.RESULT_OK) {
                Uri selectedImage = data.getData();
                Log.d("TESTE", "AAA");
                Log.d("TESTE", "URI: " + FileUtil.getRealPath(PaginaBancoDeDados.this, selectedImage));
                try {
                    // FileUtil.getRealPath turns the content Uri into a path for importDatabase;
                    // true restarts the app through App.restartApp, while false or any exception
                    // shows an alert.
                    boolean retorno = BancoDeDados.getInstancia().importDatabase(FileUtil.getRealPath(PaginaBancoDeDados.this, selectedImage));
                    if (retorno) {
                        App.restartApp(PaginaBancoDeDados.this);
                    } else {
                        f.exibeAlerta("Erro ao copiar banco");
                    }
                } catch (Exception e) {
                    f.exibeAlerta("Falha ao copiar banco");
                }

            }
        }
    }

    private void eventoTextView() {
        tvHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on the ninth tap: taps 1 to 8 raise the counter from 0 to 8,
                // and only a value above 7 opens it; if neither action runs, the counter stays at
                // 8 and the next tap opens it again.
                if (quantidadeDeCliques > 7) {
                    Runnable acaoImportar = new Runnable() {
                        @Override
                        public void run() {
                            selecionarArquivo();
                            quantidadeDeCliques = 0;
                        }
                    };

                    Runnable acaoCancelar = new Runnable() {
                        @Override
                        public void run() {
                            quantidadeDeCliques = 0;
                        }
                    };

                    f.exibeAlertaConfirmacao(PaginaBancoDeDados.this,
                            "Deseja importar um banco de dados?",
                            acaoImportar,
                            acaoCancelar,
                            "Importar",
                            "Cancelar");
                } else {
                    quantidadeDeCliques++;
                }
           }
        });
    }
}
