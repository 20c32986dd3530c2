/*
 * Starts the exchange of data with the server: downloading records, sending local data and, from a
 * popup menu, downloading all photos, resending all photos or downloading tags; a separate button
 * exports the local database and hands it to an email step. Each of the five server actions first
 * goes through f.verificaConexao and then builds a JsonAtualizacao, passing it a callback that
 * creates the transfer object, such as JsonCliente or EnviarCliente. Downloading records is
 * refused while any visit, image or display photo is still unsent. The popup is built on the first
 * menu tap and reused afterwards.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBImagem;
import br.com.dravotec.sgicrm.bd.DBVisita;
import br.com.dravotec.sgicrm.bd.DBVisitaExpositor;
import br.com.dravotec.sgicrm.beans.Configuracao;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.comunicacao.JsonAtualizacao;
import br.com.dravotec.sgicrm.comunicacao.JsonCliente;
import br.com.dravotec.sgicrm.comunicacao.JsonImagem;
import br.com.dravotec.sgicrm.comunicacao.JsonTag2;
import br.com.dravotec.sgicrm.comunicacao.send.EnviarArquivo;
import br.com.dravotec.sgicrm.comunicacao.send.EnviarCliente;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.Date;

import sgicrm.sgi.com.br.sgicrm.R;

public class PaginaSincronizar extends Activity {

    private Button btEnviar, btSincronizar, btExportarBanco;
    private ImageButton btMenu;
    private Date data, dataInicial, dataFinal;
    private TextView tvDataInicial, tvDataFinal;
    private ProgressBar pbProduto, pbCliente;
    private Configuracao config;
    private String ip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagina_sincronizar);
        if (!Global.getGlobal().isDebugging()) {
            new DefaultActivityExceptionHandler(this);
        }
        // permitAll lifts StrictMode's thread checks for this thread, so network or disk work done
        // on the UI thread is not flagged or blocked.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        this.config  = Global.getGlobal().getConfiguracao();

        instanciarObjetos();
        eventoBotoes();
        gravarDataSincro();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Global.verificaLogin(null);
    }

    public void instanciarObjetos() {
        btExportarBanco = findViewById(R.id.btn_sincronizar_exportar_banco);
        btSincronizar = findViewById(R.id.btn_sincronizar_sincron);
        btEnviar = findViewById(R.id.btn_sincronizar_enviar);
        btMenu = findViewById(R.id.btn_sincronizar_menu);
    }

    public void eventoBotoes() {

        // The export and the email step run in that order within the same tap.
        this.btExportarBanco.setOnClickListener(v -> {

            BancoDeDados.getInstancia().exportarBancoDeDados(
                    getApplicationContext()
            );
            f.enviarBancoDeDadosPorEmail(this);
        });

        this.btSincronizar.setOnClickListener(v -> {

            // Three checks run in order: unsent visits, unsent images, then display photos listed
            // with flag "N". The first non-empty one shows a mandatory alert and returns, so the
            // connection check and download never start. Example: one unsent image and no unsent
            // visits stops at the second check.
            DBVisita dbVisita = new DBVisita();
            if (dbVisita.getVisitasNaoSincronizadas().size() > 0) {
                f.exibeAlertaObrigatorio(PaginaSincronizar.this, "Existem visitas não enviadas. Favor verificar!");
                return;
            }

            DBImagem dbImagem = new DBImagem();
            if(dbImagem.getImagensNaoSincronizadas().size() > 0){
                f.exibeAlertaObrigatorio(PaginaSincronizar.this, "Existem imagens não enviadas. Favor verificar!");
                return;
            }

            if(DBVisitaExpositor.list("", 0, 0, "N").size() > 0){
                f.exibeAlertaObrigatorio(PaginaSincronizar.this, "Existem fotos de expositores não enviadas. Favor verificar!");
                return;
            }

            // Reached only when nothing is pending: connection check, then JsonAtualizacao, whose
            // callback calls startDownload.
            f.verificaConexao(PaginaSincronizar.this, true, false, () -> {
                new JsonAtualizacao(PaginaSincronizar.this, () -> {
                    startDownload();
                });
            });

        });

        // Sending has none of the pending-data checks of the download button; it goes straight to
        // the connection check and JsonAtualizacao, then startEnvioDeDados.
        this.btEnviar.setOnClickListener(v -> {
            f.verificaConexao(PaginaSincronizar.this, true, false, () -> {
                new JsonAtualizacao (PaginaSincronizar.this, () -> {
                    startEnvioDeDados();
                });
            });
        });

        this.btMenu.setOnClickListener(new View.OnClickListener() {

            // Kept as fields of the anonymous listener, so the same popup and its view survive
            // across taps instead of being rebuilt.
            private PopupWindow popupWindow;
            View popupView;

            @Override
            public void onClick(View v) {

                // The first tap inflates the menu layout and wraps it in a popup sized to its
                // content.
                if (popupWindow == null) {
                    LayoutInflater layoutInflater = (LayoutInflater) PaginaSincronizar.this.getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);

                    this.popupView = layoutInflater.inflate(R.layout.layout_pop_menu_sincronizar, null);
                    this.popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }

                // Each tap toggles the popup: a showing popup is dismissed, otherwise it drops
                // below the menu button shifted 60 pixels to the right.
                if (this.popupWindow.isShowing()) {
                    this.popupWindow.dismiss();
                } else {
                    this.popupWindow.showAsDropDown(PaginaSincronizar.this.btMenu, 60, 0);
                }

                // The three item listeners are set again on every tap; each call replaces the
                // previous listener on that view, so only one handler per item is active.
                TextView tvBaixarFotos = this.popupView.findViewById(R.id.tv_popup_menu_sincronizar_baixar_fotos);
                TextView tvReenviarFotos = this.popupView.findViewById(R.id.tv_popup_menu_sincronizar_reenviar_fotos);
                TextView tvBaixarTags = this.popupView.findViewById(R.id.tv_popup_menu_sincronizar_baixar_tags);

                tvBaixarFotos.setOnClickListener(v2 -> {

                    f.verificaConexao(PaginaSincronizar.this, true, false, () -> {
                        new JsonAtualizacao(PaginaSincronizar.this, () -> {
                            // startDownloadFotos is passed only as the confirm action;
                            // popupWindow.dismiss follows the call that asks for confirmation,
                            // whatever the answer turns out to be.
                            f.exibeAlertaConfirmacao(PaginaSincronizar.this, "Tem certeza que deseja fazer download de todas as fotos?", () -> {
                                startDownloadFotos();
                            },null);
                            popupWindow.dismiss();
                        });
                    });

                });

                tvReenviarFotos.setOnClickListener(v2 -> {
                    f.verificaConexao(PaginaSincronizar.this, true, false, () -> {
                        new JsonAtualizacao(PaginaSincronizar.this, () -> {
                            f.exibeAlertaConfirmacao(PaginaSincronizar.this, "Tem certeza que deseja fazer reenviar de todas as fotos?", () -> {
                                startReEnvioDeFotos();
                            },null);
                            popupWindow.dismiss();
                        });
                    });
                });

                tvBaixarTags.setOnClickListener(v2 -> {
                    f.verificaConexao(PaginaSincronizar.this, true, false, () -> {
                        new JsonAtualizacao(PaginaSincronizar.this, () -> {
                            // JsonTag2 gets this activity and a null second argument; the popup is
                            // closed after it is created.
                            JsonTag2 jsonTag2 = new JsonTag2(PaginaSincronizar.this, null);
                            popupWindow.dismiss();
                        });
                    });
                });


            }
        });
    }

    public void gravarDataSincro() {
    }

    private void startDownload() {
        new JsonCliente(PaginaSincronizar.this,null);
    }

    private void startDownloadFotos() {
        new JsonImagem(PaginaSincronizar.this, true,null);
    }

    private void startEnvioDeDados(){
        new EnviarCliente(PaginaSincronizar.this,null);
    }

    private void startReEnvioDeFotos(){
        new EnviarArquivo(PaginaSincronizar.this, true, null);
    }


    @Override
    public void onBackPressed() {

        // Returns to the menu and finishes this screen, so it leaves the back stack.
        Intent intent = new Intent(PaginaSincronizar.this, PaginaMenu.class);

        startActivity(intent);
        finish();
    }
}
