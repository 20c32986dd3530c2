/*
 * Runs the create, edit, start, finish and cancel steps for one visit to a client, on a screen
 * with five tabs: visit data, photos, price collection, expositors and expenses. All methods read
 * and write the visit held in Global.getGlobal().visita, and DBVisita and the other database
 * helpers save it. onCreate reads the intent extras and saved bundle, builds the tabs, binds the
 * views and then loads or creates the visit. onResume reloads the four lists. The visit status
 * (AGENDADO, then ANDAMENTO, then FINALIZADO or CANCELADO) and the ATIVO flag decide which buttons
 * and tabs are shown. Photos from the camera or the picker come back through onActivityResult into
 * importarFotoVisita, which calls itself once per step until trataImagens has processed the files
 * in the background and saved a record for each.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.dravotec.sgicrm.bd.DBCliente;
import br.com.dravotec.sgicrm.bd.DBExpositor;
import br.com.dravotec.sgicrm.bd.DBImagem;
import br.com.dravotec.sgicrm.bd.DBTag;
import br.com.dravotec.sgicrm.bd.DBVisita;
import br.com.dravotec.sgicrm.bd.DBVisitaExpositor;
import br.com.dravotec.sgicrm.bd.DBVisitaTipo;
import br.com.dravotec.sgicrm.beans.App;
import br.com.dravotec.sgicrm.beans.AutoCompleteItem;
import br.com.dravotec.sgicrm.beans.CliExpositor;
import br.com.dravotec.sgicrm.beans.Cliente;
import br.com.dravotec.sgicrm.beans.Coordenadas;
import br.com.dravotec.sgicrm.beans.Expositor;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Imagem;
import br.com.dravotec.sgicrm.beans.TagForn;
import br.com.dravotec.sgicrm.beans.Visita;
import br.com.dravotec.sgicrm.beans.VisitaExpositor;
import br.com.dravotec.sgicrm.beans.VisitaTipo;
import br.com.dravotec.sgicrm.comunicacao.GPSTracker;
import br.com.dravotec.sgicrm.paginas.adapter.GridViewExpositoresAdapter;
import br.com.dravotec.sgicrm.paginas.adapter.GridViewImagensAdapter;
import br.com.dravotec.sgicrm.paginas.adapter.PrecosAdapter;
import br.com.dravotec.sgicrm.paginas.adapter.VisitaAvisosAdapter;
import br.com.dravotec.sgicrm.paginas.adapter.VisitaAvisosExpositorAdapter;
import br.com.dravotec.sgicrm.paginas.adapter.VisitaDespesaAdapter;
import br.com.dravotec.sgicrm.paginas.components.AlertaList;
import br.com.dravotec.sgicrm.validacoes.FileUtil;
import br.com.dravotec.sgicrm.validacoes.ImageUtil;
import br.com.dravotec.sgicrm.validacoes.SGIRunnable;
import br.com.dravotec.sgicrm.validacoes.f;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import net.cachapa.expandablelayout.ExpandableLayout;

import sgicrm.sgi.com.br.sgicrm.R;

/**
 * The content of each tab is a view that already exists in activity_pagina_visita_cadastro, so the
 * TabHost only switches which one is shown. The visit being edited is not kept in a field here but
 * in Global.getGlobal().visita, which is shared with the screens started from this one.
 */
public class PaginaVisitaCadastroBKP extends TabActivity {
    private EditText etCliente, etDescricao, etObservacoes, etDataIni, etDataFim, etDataAgendamento, etStatus;
    private Spinner spVisitaTipo;
    private Button btTirarFoto, btImportarFoto, btTirarFotoExpositor, btImportarFotoExpositor, btConfirmar, btIniciar, btColetar, btAdicionarDespesa, btRemoverDespesa, btCancelar, btGravar, btnAvisos, btnAvisosExpositor;
    private GridView gvFotos, gvExpositores;
    /**
     * The four request codes are kept apart in onActivityResult. importarFotoVisita then derives
     * two flags from them: 1 and 11 mean camera, and 11 and 22 mean expositor photos.
     */
    public static int ABRIR_CAMERA = 1;
    public static int ABRIR_CAMERA_EXPOSITOR = 11;
    public static int SELECT_IMAGE = 2;
    public static int SELECT_IMAGE_EXPOSITOR = 22;
    private ExpandableLayout collapseAvisos, collapseAvisosExpositor;
    private LinearLayout llButtonsFotos, llButtonsVisita, llButtonsColetaPreco, llButtonIniciar, llButtonConfirmar, llButtonsExpositor, llButtonsDespesa;
    private LinearLayout llButtonCancelar;
    private ListView lvColetaPrecoItens, lvDespesas, lvAvisos, lvAvisosExpositor;
    private DBVisita dbVisita;
    private DBImagem dbImagem;
    private DBTag dbTag;
    private DBCliente dbCliente;
    private GridViewImagensAdapter adapterGvFotos;
    private GridViewExpositoresAdapter adapterGvExpositores;
    private VisitaDespesaAdapter adapterDespesas;
    private String activityCodCli;
    /**
     * Zero means neither the intent nor the bundle supplied an id. Only a positive value makes
     * instanciarObjetos load the visit from the database.
     */
    private int activityIdVisita = 0;
    /**
     * True whenever the intent has any "novaVisita" extra, whatever its value. A restored bundle
     * can then set it again.
     */
    private Boolean activityNovaVisita = false;
    private TabHost tabhost;
    /**
     * Holds the tag text picked from the photo warning list. trataImagens writes it into the next
     * saved image and then clears it. A non-OK activity result and the end of an import also clear
     * it, so a stale tag does not attach to a later photo.
     */
    private String tagAvisos = "";
    private final String strTabVisita = "Visitas";
    private final String strTabFotos = "Fotos";
    private final String strTabColetas = "Coletas";
    private final String strTabExpositor = "Expos.";
    private final String strTabDespesa = "Despesas";
    /**
     * Holds the id, as text, of the expositor clicked in the expositor warning list.
     * importarFotoVisita reads it once so the expositor picker is skipped, then empties it.
     */
    private String expositorSelecionadoFoto = "";
    /**
     * Both camera buttons write to this one field. It therefore only ever holds the file of the
     * most recent capture, and onSaveInstanceState keeps it across recreation.
     */
    private String pathFotoTemporariaCamera = "";  // Save the path so the 'onActivityResult' method can get it later
    ProgressDialog progress;
    /**
     * Loaded when the activity object is constructed. gravarVisita uses the spinner's selected
     * position directly as an index into this list, so the spinner items must be in the same
     * order.
     */
    private ArrayList<VisitaTipo> visitaTipos = DBVisitaTipo.list(0);

    // ---------------------------------------------------------------------------------------------------------------
    // NO CREATE, RESUME...

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is added, which is why this
        // comes before super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagina_visita_cadastro);
        // The custom exception handler is installed only when the global debugging flag is off.
        if (!Global.getGlobal().isDebugging()) {
            new DefaultActivityExceptionHandler(this);
        }
        // ---------------------------------------------------------------------
        // Obtido por intent.
        this.activityCodCli = getIntent().getStringExtra("codCLi");
        // Any non-null value counts as a new visit, including the text "false".
        this.activityNovaVisita = (getIntent().getStringExtra("novaVisita") == null ? false : true);
        // Obtido ao clicar no card
        if (getIntent().getStringExtra("idVisita") != null) {
            // Integer.parseInt throws NumberFormatException if the extra is not a plain integer,
            // which would stop onCreate.
            this.activityIdVisita = Integer.parseInt(getIntent().getStringExtra("idVisita"));
        }
        // Resgata os valores salvos da instancia no bundle
        if (savedInstanceState != null) {
            // Values from the bundle overwrite those read from the intent, so a recreated screen
            // reopens the same visit rather than the one in the original intent.
            if (savedInstanceState.containsKey("idVisita")) {
                this.activityIdVisita = savedInstanceState.getInt("idVisita");
            }
            if (savedInstanceState.containsKey("codCLi")) {
                this.activityCodCli = savedInstanceState.getString("codCLi");
                // novaVisita is restored only together with codCLi, because instanciarObjetos
                // checks it only on the client-code path.
                if (savedInstanceState.containsKey("novaVisita")) {
                    this.activityNovaVisita = savedInstanceState.getBoolean("novaVisita");
                }
            }
            // The camera's file, when the screen was recreated while the camera was open.
            this.pathFotoTemporariaCamera = savedInstanceState.getString("pathFotoTemporariaCamera", "");
        }
        // ---------------------------------------------------------------------
        this.configurarTabs();
        this.instanciarObjetos();
        this.eventoEditText();
        this.eventoBotoes();
    }


    @Override
    public void onSaveInstanceState(Bundle icicle) {
        // Only a positive id, a non-null client code and a true novaVisita are saved, and always
        // the camera's file path. On restore, a missing key falls back to the intent value or the
        // default.
        if (this.activityIdVisita > 0)
            icicle.putInt("idVisita", this.activityIdVisita);
        if (this.activityCodCli != null)
            icicle.putString("codCLi", this.activityCodCli);
        if (this.activityNovaVisita != null && this.activityNovaVisita)
            icicle.putBoolean("novaVisita", this.activityNovaVisita);
        icicle.putString("pathFotoTemporariaCamera", this.pathFotoTemporariaCamera);
        super.onSaveInstanceState(icicle);
    }

    /**
     * Binds every view and creates the database helpers, then takes one of three paths. With a
     * client code, it loads the client and either starts a new draft or shows the global visit
     * already in memory. With only a visit id, it loads that visit from the database. With
     * neither, it starts a new draft that has a placeholder client. On every path it then fills
     * the dates, buttons, tab strip and import buttons.
     */
    private void instanciarObjetos() {
        etCliente = findViewById(R.id.et_visita_cadastro_cliente);
        etDescricao = findViewById(R.id.et_visita_cadastro_descricao_acao);
        etDataIni = findViewById(R.id.et_visita_cadastro_data_inicio);
        etDataFim = findViewById(R.id.et_visita_cadastro_data_fim);
        etDataAgendamento = findViewById(R.id.et_visita_cadastro_data_agendamento);
        etStatus = findViewById(R.id.et_visita_cadastro_status);
        etObservacoes = findViewById(R.id.et_visita_cadastro_observacoes);
        spVisitaTipo = findViewById(R.id.sp_visita_cadastro_tipo);
        gvFotos = findViewById(R.id.gv_visita_cadastro_fotos);
        gvExpositores = findViewById(R.id.gv_visita_cadastro_expositors);
        lvDespesas = findViewById(R.id.lv_visita_cadastro_despesas);
        btTirarFoto = findViewById(R.id.btn_visita_cadastro_tirar_foto);
        btImportarFoto = findViewById(R.id.btn_visita_cadastro_importar_foto);
        btTirarFotoExpositor = findViewById(R.id.btn_visita_cadastro_tirar_expositor);
        btImportarFotoExpositor = findViewById(R.id.btn_visita_cadastro_importar_expositor);
        btConfirmar = findViewById(R.id.btn_visita_cadastro_confirmar);
        btIniciar = findViewById(R.id.btn_visita_cadastro_iniciar);
        btColetar = findViewById(R.id.btn_visita_cadastro_coletar);
        btAdicionarDespesa = findViewById(R.id.btn_visita_cadastro_adicionar_despesa);
        btRemoverDespesa = findViewById(R.id.btn_visita_cadastro_remover_despesa);
        btCancelar = findViewById(R.id.btn_visita_cadastro_cancelar);
        btGravar = findViewById(R.id.btn_visita_cadastro_salvar);
        llButtonsVisita = findViewById(R.id.ll_visita_cadastro_buttons_visita);
        llButtonsFotos = findViewById(R.id.ll_visita_cadastro_buttons_foto);
        llButtonsColetaPreco = findViewById(R.id.ll_visita_cadastro_buttons_coleta_preco);
        llButtonIniciar = findViewById(R.id.ll_visita_cadastro_button_iniciar);
        llButtonConfirmar = findViewById(R.id.ll_visita_cadastro_button_confirmar);
        llButtonCancelar = findViewById(R.id.ll_visita_cadastro_button_cancelar);
        llButtonsExpositor = findViewById(R.id.ll_visita_cadastro_buttons_expositor);
        llButtonsDespesa = findViewById(R.id.ll_visita_cadastro_buttons_despesa);
        lvColetaPrecoItens = findViewById(R.id.lv_visita_cadastro_coleta_preco);
        collapseAvisos = findViewById(R.id.expandable_layout);
        btnAvisos = findViewById(R.id.btn_visita_cadastro_abrir_alerta);
        lvAvisos = findViewById(R.id.lv_visita_cadastro_avisos);
        collapseAvisosExpositor = findViewById(R.id.expandable_layout_expositor);
        btnAvisosExpositor = findViewById(R.id.btn_visita_cadastro_abrir_alerta_expositor);
        lvAvisosExpositor = findViewById(R.id.lv_visita_cadastro_avisos_expositor);

        // These fields cannot take focus, so no keyboard opens for them. etCliente and
        // etDataAgendamento still react to clicks through the listeners set in eventoEditText.
        etCliente.setFocusable(false);
        etDataIni.setFocusable(false);
        etDataFim.setFocusable(false);
        etStatus.setFocusable(false);
        etDataAgendamento.setFocusable(false);
        spVisitaTipo.setFocusable(false);

        this.dbVisita = new DBVisita();
        this.dbImagem = new DBImagem();
        this.dbTag = new DBTag();
        this.dbCliente = new DBCliente();

        // An existing global visit is reused, so the description and observations that the
        // etCliente click stored before opening the client list are still there when this screen
        // is created again with the chosen client.
        if (Global.getGlobal().visita == null) {
            Global.getGlobal().visita = new Visita();
        }

        if (this.activityCodCli != null) {
            this.resgatarCliente(this.activityCodCli);
            // On a new visit, iniciarComponentes fills defaults and saves a draft straight away.
            // Otherwise the text fields are filled from the visit already in memory.
            if (this.activityNovaVisita) {
                this.iniciarComponentes();
            } else {
                this.resgatarStatus();
                etDescricao.setText(Global.getGlobal().visita.getDESCRICAO());
                etObservacoes.setText(Global.getGlobal().visita.getOBSERVACOES());
            }
        } else if (this.activityIdVisita > 0) {
            // Loads by id with empty filters. get(0) throws IndexOutOfBoundsException when no row
            // matches the id.
            ArrayList<Visita> visitas = dbVisita.getVisitas(this.activityIdVisita, new String[]{""}, "", "", "", "", "", 0);
            Global.getGlobal().visita = visitas.get(0);
            this.resgatarVisita();
        } else {
            this.iniciarComponentes();
        }
        // These four calls run after every branch above, so the dates, button rows and tab strip
        // always reflect the visit that was just chosen.
        this.setarDataHora();
        this.setarDataAgendamento();
        this.configurarBotoesAoIniciarOuFinalizar();
        this.configuraVisibilidadeTabs();

        // Only the value "S" shows both import buttons. Any other value hides them and leaves the
        // camera buttons as the only photo source.
        if (Global.getGlobal().getEmpresa().getIMPORTA_FOTO().equals("S")) {
            btImportarFoto.setVisibility(View.VISIBLE);
            btImportarFotoExpositor.setVisibility(View.VISIBLE);
        } else {
            btImportarFoto.setVisibility(View.GONE);
            btImportarFotoExpositor.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload is passed to Global.verificaLogin as a callback. It runs on every resume, so
        // records added on the price collection or expense screens show up when the user returns
        // here.
        Global.verificaLogin(() -> {
            this.apresentarImagens();
            this.apresentarColetaPrecoItens();
            this.apresentarExpositores();
            this.apresentarDespesas();
        });
    }

    /**
     * Sets the start, end and scheduling dates to now and takes the start position from GPS. It
     * uses 0.0, 0.0 as the end position until finalizarVisita records the real one. It then shows
     * the dates and saves the visit as an inactive draft so it has an id.
     */
    public void iniciarComponentes() {
        Global.getGlobal().visita.setDATA_HORA_INI(new Date());
        Global.getGlobal().visita.setDATA_HORA_FIM(new Date());
        Global.getGlobal().visita.setDATA_AGENDAMENTO(new Date());
        Global.getGlobal().visita.setCOORDENADAS_INI(getCoordenadas());
        Coordenadas coordenadas = new Coordenadas();
        coordenadas.setLatitude(0.0);
        coordenadas.setLongitude(0.0);
        Global.getGlobal().visita.setCOORDENADAS_FIM(coordenadas);
        // Only the Cliente object gets the placeholder code "0". The visit's own COD_CLI is left
        // unchanged here.
        if (Global.getGlobal().visita.getCliente() == null) {
            Cliente cliente = new Cliente();
            cliente.setCOD_CLI("0");
            Global.getGlobal().visita.setCliente(cliente);
        }
        this.setarDataHora();
        this.setarDataAgendamento();
        this.gravarInformacoesIniciaisDaVisita();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // CONFIGURA EVENTOS E TABS

    /**
     * Instancia as tabs.
     */
    private void configurarTabs() {
        // Each tab is tagged with its label string, for example "Visitas". onBackPressed and
        // validarComponentes switch tabs by these tags, and the addTab order below fixes the
        // left-to-right order.
        this.tabhost = getTabHost();
        this.tabhost.getTabWidget().setStripEnabled(true);

        View tabViewVisitas = createTabView(this.tabhost.getContext(), this.strTabVisita);
        TabHost.TabSpec specVisitas = this.tabhost.newTabSpec(this.strTabVisita).setIndicator(tabViewVisitas);
        specVisitas.setContent(R.id.rl_visita_cadastro_tab_visita);
        this.tabhost.addTab(specVisitas);

        View tabViewFotos = createTabView(this.tabhost.getContext(), this.strTabFotos);
        TabHost.TabSpec specFotos = this.tabhost.newTabSpec(this.strTabFotos).setIndicator(tabViewFotos);
        specFotos.setContent(R.id.rl_visita_tab_fotos);
        this.tabhost.addTab(specFotos);

        View tabViewColetas = createTabView(this.tabhost.getContext(), this.strTabColetas);
        TabHost.TabSpec specColetas = this.tabhost.newTabSpec(this.strTabColetas).setIndicator(tabViewColetas);
        specColetas.setContent(R.id.rl_visita_tab_coleta_preco);
        this.tabhost.addTab(specColetas);

        View tabViewExpositores = createTabView(this.tabhost.getContext(), this.strTabExpositor);
        TabHost.TabSpec specExpositores = this.tabhost.newTabSpec(this.strTabExpositor).setIndicator(tabViewExpositores);
        specExpositores.setContent(R.id.rl_visita_tab_expositors);
        this.tabhost.addTab(specExpositores);

        View tabViewDespesas = createTabView(this.tabhost.getContext(), this.strTabDespesa);
        TabHost.TabSpec specDespesas = this.tabhost.newTabSpec(this.strTabDespesa).setIndicator(tabViewDespesas);
        specDespesas.setContent(R.id.rl_visita_tab_despesas);
        this.tabhost.addTab(specDespesas);

        // Every tab change hides the keyboard, using etDescricao as the view passed to
        // App.esconderTeclado.
        this.tabhost.setOnTabChangedListener(
                tabId -> App.esconderTeclado(this, etDescricao)
        );
    }

    /**
     * Cria a view de uma tab.
     */
    private static View createTabView(final Context context, String text) {
        // The view is inflated with no parent, so the TabHost attaches it when the spec is added.
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        TextView tv = view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }

    /**
     * Instancia eventos dos botoes
     */
    private void eventoBotoes() {
        // Starting, finishing and cancelling all go through f.exibeAlertaConfirmacao. Each passes
        // its action as the third argument and null as the fourth.
        this.btIniciar.setOnClickListener(view -> f.exibeAlertaConfirmacao(
                this,
                "Você tem certeza que deseja iniciar a visita?", this::iniciarVisita, null
        ));
        this.btConfirmar.setOnClickListener(view -> f.exibeAlertaConfirmacao(
                this,
                "Você tem certeza que deseja finalizar a visita?", this::finalizarVisita, null
        ));
        this.btCancelar.setOnClickListener(view -> f.exibeAlertaConfirmacao(
                this,
                "Você tem certeza que deseja cancelar a visita?", this::apresentarDialogDescricaoCancelamento, null
        ));
        this.btTirarFoto.setOnClickListener(view -> {
            // When f.verificaPermissoes returns false, the click ends here and no temporary file
            // is created.
            if (!f.verificaPermissoes(this, 10, false)) {
                return;
            }
            this.capturarFoto();
        });
        // Uses ACTION_GET_CONTENT with EXTRA_ALLOW_MULTIPLE, so the result can carry several
        // images in ClipData. onActivityResult handles this under SELECT_IMAGE, while the
        // expositor button below uses SELECT_IMAGE_EXPOSITOR.
        this.btImportarFoto.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(intent, "Selecione a imagem.."), SELECT_IMAGE);
        });
        this.btTirarFotoExpositor.setOnClickListener(view -> {
            if (!f.verificaPermissoes(this, 10, false)) {
                return;
            }
            this.capturarFotoExpositor();
        });
        this.btImportarFotoExpositor.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(intent, "Selecione a imagem.."), SELECT_IMAGE_EXPOSITOR);
        });
        this.btGravar.setOnClickListener(view -> this.gravarVisita());
        this.btColetar.setOnClickListener(view -> {
            Intent intent = new Intent(this, PaginaVisitaColetaPreco.class);
            // The id is sent as a String, the same way this screen reads its own "idVisita" extra.
            // It is the id given to the draft by gravarInformacoesIniciaisDaVisita or loaded from
            // the database.
            intent.putExtra("idVisita", Integer.toString(Global.getGlobal().visita.getID()));
            startActivity(intent);
        });
        this.btAdicionarDespesa.setOnClickListener(view -> {
            Intent intent = new Intent(this, PaginaVisitaDespesaCadastro.class);
            intent.putExtra("idVisita", Integer.toString(Global.getGlobal().visita.getID()));
            startActivity(intent);
        });
        // Each click toggles the photo warning panel. Scrolling the photo grid and several other
        // methods collapse it again.
        this.btnAvisos.setOnClickListener(view -> {
            if (collapseAvisos.isExpanded()) {
                collapseAvisos.collapse();
            } else {
                collapseAvisos.expand();
            }
        });
        this.btnAvisosExpositor.setOnClickListener(view -> {
            if (collapseAvisosExpositor.isExpanded()) {
                collapseAvisosExpositor.collapse();
            } else {
                collapseAvisosExpositor.expand();
            }
        });
    }

    private void eventoEditText() {
        // The client can be changed only while the visit is not ANDAMENTO, FINALIZADO or APROVADO.
        this.etCliente.setOnClickListener(view -> {
            if (!Global.getGlobal().visita.getSTATUS().equals("ANDAMENTO")
                    && !Global.getGlobal().visita.getSTATUS().equals("FINALIZADO")
                    && !Global.getGlobal().visita.getSTATUS().equals("APROVADO")) {
                // The typed description and observations are copied into the global visit before
                // leaving. When the screen comes back with a client code, instanciarObjetos writes
                // them back into the fields.
                Global.getGlobal().visita.setDESCRICAO(etDescricao.getText().toString());
                Global.getGlobal().visita.setOBSERVACOES(etObservacoes.getText().toString());
                Intent intent = new Intent(this, PaginaClientesLista.class);
                intent.putExtra("visita", "true");
                intent.putExtra("idVisita", Integer.toString(Global.getGlobal().visita.getID()));
                startActivity(intent);
            }
        });
        this.etDataAgendamento.setOnClickListener(
                view -> f.dataPicker(this, this.etDataAgendamento)
        );
    }

    /**
     * Configura a visibilidade dos botoes conforme o status da visita.
     */
    private void configurarBotoesAoIniciarOuFinalizar() {
        // Three layouts. AGENDADO with an active visit (ATIVO present and not "N") shows start and
        // cancel. ANDAMENTO shows finish plus the photo, price, expositor and expense rows.
        // Anything else, such as a draft with ATIVO "N", FINALIZADO or CANCELADO, hides them all.
        // The first test reads etStatus, so resgatarStatus must run before this method.
        if (this.etStatus.getText().toString().equals("AGENDADO") && Global.getGlobal().visita.getATIVO() != null && !Global.getGlobal().visita.getATIVO().equals("N")) {
            this.llButtonConfirmar.setVisibility(View.GONE);
            this.llButtonCancelar.setVisibility(View.VISIBLE);
            this.llButtonIniciar.setVisibility(View.VISIBLE);
            this.llButtonsFotos.setVisibility(View.GONE);
            this.llButtonsColetaPreco.setVisibility(View.GONE);
            this.llButtonsExpositor.setVisibility(View.GONE);
            this.llButtonsDespesa.setVisibility(View.GONE);
        } else if (Global.getGlobal().visita.getSTATUS().equals("ANDAMENTO")) {
            this.llButtonConfirmar.setVisibility(View.VISIBLE);
            this.llButtonIniciar.setVisibility(View.GONE);
            this.llButtonsFotos.setVisibility(View.VISIBLE);
            this.llButtonCancelar.setVisibility(View.GONE);
            this.llButtonsColetaPreco.setVisibility(View.VISIBLE);
            this.llButtonsExpositor.setVisibility(View.VISIBLE);
            this.llButtonsDespesa.setVisibility(View.VISIBLE);
        } else {
            this.llButtonCancelar.setVisibility(View.GONE);
            this.llButtonConfirmar.setVisibility(View.GONE);
            this.llButtonIniciar.setVisibility(View.GONE);
            this.llButtonsFotos.setVisibility(View.GONE);
            this.llButtonsColetaPreco.setVisibility(View.GONE);
            this.llButtonsExpositor.setVisibility(View.GONE);
            this.llButtonsDespesa.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------------------------------------------------------------
    // SETARES

    private void resgatarCliente(String COD_CLI) {
        this.dbCliente.getCliente(COD_CLI);
        Visita visitaSalva = Global.getGlobal().visita;
        // The loaded client replaces the visit's client, and its code is copied into the visit's
        // own COD_CLI. apresentarAvisos, apresentarAvisosExpositores and finalizarVisita read that
        // field.
        Global.getGlobal().visita.setCliente(this.dbCliente.getCliente(COD_CLI));
        Global.getGlobal().visita.setCOD_CLI(COD_CLI);
        this.setarCliente();
    }

    private void setarCliente() {
        if (Global.getGlobal().visita.getCliente() != null) {
            // Shows the code and the fantasy name joined by " - ", for example "42 - ABC".
            etCliente.setText(Global.getGlobal().visita.getCliente().getCOD_CLI() + " - " + Global.getGlobal().visita.getCliente().getFANT_CLI());
        }
    }

    private void setarDataHora() {
        // The end date is shown only for FINALIZADO visits, because iniciarComponentes fills it
        // with the creation time as a placeholder.
        if (Global.getGlobal().visita.getDATA_HORA_INI() != null) {
            this.etDataIni.setText(f.converterDateEmStringComHora(Global.getGlobal().visita.getDATA_HORA_INI()));
        }
        if (Global.getGlobal().visita.getDATA_HORA_FIM() != null && Global.getGlobal().visita.getSTATUS() != null && Global.getGlobal().visita.getSTATUS().equals("FINALIZADO")) {
            this.etDataFim.setText(f.converterDateEmStringComHora(Global.getGlobal().visita.getDATA_HORA_FIM()));
        }
    }

    private void setarDataAgendamento() {
        // The scheduling date is shown without a time. gravarVisita parses this same text back
        // into a Date.
        this.etDataAgendamento.setText(f.converterDateEmString(Global.getGlobal().visita.getDATA_AGENDAMENTO()));
    }

    /**
     * Obtem as coordenadas GPS atuais.
     *
     * @return Coordenadas
     */
    private Coordenadas getCoordenadas() {
        // Coordenadas
        GPSTracker gpsTracker = new GPSTracker(this);
        Coordenadas coordenadas;
        // The finally block stops the tracker even if reading a coordinate throws. Any exception
        // still reaches the caller, which is iniciarComponentes.
        try {
            gpsTracker.canBuscarLocalizacao();
            coordenadas = new Coordenadas();
            coordenadas.setLatitude(gpsTracker.getLatitude());
            coordenadas.setLongitude(gpsTracker.getLongitude());
        } finally {
            gpsTracker.stopUsingGPS();
        }
        return coordenadas;
    }

    private void resgatarStatus() {
        String status = Global.getGlobal().visita.getSTATUS();
        if (status == null || status == "") {
            // A visit with no status is treated as scheduled from here on.
            Global.getGlobal().visita.setSTATUS("AGENDADO");
        }
        else if (status.equals("FINALIZADO") || status.equals("CANCELADO")) {
            this.retirarFocus();
            this.ocultarComponentes();
        }
        this.etStatus.setText(status);
    }

    // ---------------------------------------------------------------------------------------------------------------
    // AÇÕES VISITA

    /**
     * Grava visita verifica se todas as propriedades obrigatorios foram preenchidas
     */
    public void gravarVisita() {
        // The false argument skips the check for expositors without photos. Saving only needs a
        // client and a description, plus a visit type when the company requires one.
        this.validarComponentes(() -> {
            Global.getGlobal().visita.setOBSERVACOES(etObservacoes.getText().toString());
            Global.getGlobal().visita.setDESCRICAO(etDescricao.getText().toString());
            // The scheduling date is parsed back from the text in etDataAgendamento, which the
            // date picker on that field may have changed.
            Date data_agendamento = f.converterStringDeDataFormatoBrSemHoraEmDateFormatoBanco(etDataAgendamento.getText().toString());
            Global.getGlobal().visita.setDATA_AGENDAMENTO(data_agendamento);
            if (Global.getGlobal().visita.getSTATUS() == null || Global.getGlobal().visita.getSTATUS() == "") {
                Global.getGlobal().visita.setSTATUS("AGENDADO");
            }
            // Setting ATIVO to "S" turns the draft, saved with "N", into a real visit. As a result
            // configuraVisibilidadeTabs shows the tab strip and the AGENDADO buttons can appear.
            Global.getGlobal().visita.setATIVO("S");
            Global.getGlobal().visita.setDATA_HORA_ALTERACAO(new Date());
            // The selected position is used directly as an index into visitaTipos. When nothing is
            // selected, the stored type is left unchanged.
            if (spVisitaTipo.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
                VisitaTipo visitaTipoSelected = this.visitaTipos.get(spVisitaTipo.getSelectedItemPosition());
                Global.getGlobal().visita.setID_VISITA_TIPO(visitaTipoSelected.getID());
            }
            Log.i("VISITA ", Global.getGlobal().visita.toString());
            if (this.dbVisita.gravarVisita(Global.getGlobal().visita) > 0) {
                f.exibeAlerta("Visita salva com sucesso.");
                // resgatarStatus writes the status into etStatus before
                // configurarBotoesAoIniciarOuFinalizar reads it. Reversing the two calls would lay
                // out the buttons for the old status.
                this.configuraVisibilidadeTabs();
                this.resgatarStatus();
                this.configurarBotoesAoIniciarOuFinalizar();
            } else {
                f.exibeAlerta("Ocorreu um erro inesperado ao tentar salvar a visita!");
            }
        }, false);
    }

    public void finalizarVisita() {
        // The true argument makes validarComponentes list expositors that still lack photos, and
        // the user must confirm before the visit is finished.
        this.validarComponentes(() -> {
            GPSTracker gpsTracker = new GPSTracker(this);
            try {
                // Runs only when the tracker can locate the device. calculaDistancia is called
                // with the client code before getDistancia is read below as the end distance.
                if (gpsTracker.canBuscarLocalizacao()) {
                    gpsTracker.calculaDistancia(Global.getGlobal().visita.getCOD_CLI());
                    // Any untagged image blocks finishing. The return still passes through the
                    // finally block, so the tracker is stopped.
                    if (Global.getGlobal().visita.possuiImagensSemTag()) {
                        f.exibeAlertaObrigatorio(this, "Todas as fotos devem possuir tag!");
                        return;
                    }
                    // The end time, end position, status and distance are all set on the global
                    // visit before a single gravarVisita writes them. The list screen is opened
                    // afterwards.
                    Global.getGlobal().visita.setDATA_HORA_FIM(new Date());
                    Coordenadas coordenadasFim = new Coordenadas(gpsTracker.getLongitude(), gpsTracker.getLatitude());
                    Global.getGlobal().visita.setCOORDENADAS_FIM(coordenadasFim);
                    Global.getGlobal().visita.setSTATUS("FINALIZADO");
                    Global.getGlobal().visita.setDISTANCIA_FIM(gpsTracker.getDistancia());
                    Global.getGlobal().visita.setDATA_HORA_ALTERACAO(new Date());
                    this.dbVisita.gravarVisita(Global.getGlobal().visita);
                    Intent intent = new Intent(this, PaginaVisitaLista.class);
                    startActivity(intent);
                } else {
                    f.exibeAlerta("Não foi possivel finalizar visita! Favor ative o GPS e aguarde alguns estantes!");
                }
            } finally {
                gpsTracker.stopUsingGPS();
            }
        }, true);
    }


    /**
     * Efetua o cancelamento da visita.
     *
     * @param descricao motivo do cancelamento
     */
    public void cancelarVisita(String descricao) {
        // Records who cancelled, the reason, the time and the CANCELADO status, then saves. An
        // Exception shows the failure message and returns. Any other Throwable shows the same
        // message and is rethrown. A save result of zero or less also counts as a failure.
        long saved;
        try {
            Global.getGlobal().visita.setCANCELADO_COD_FUNC(Global.getGlobal().getUsuario().getCOD_FUNC());
            Global.getGlobal().visita.setCANCELADO_DESCRICAO(descricao);
            Global.getGlobal().visita.setCANCELADO_DATA_HORA(new Date());
            Global.getGlobal().visita.setSTATUS("CANCELADO");
            saved = this.dbVisita.gravarVisita(Global.getGlobal().visita);
        } catch (Exception e) {
            f.exibeAlerta("Falha ao cancelar visita, tente novamente!");
            return;
        } catch (Throwable e) {
            f.exibeAlerta("Falha ao cancelar visita, tente novamente!");
            throw e;
        }
        if (saved > 0) {
            f.exibeAlerta("Visita cancelada com sucesso!");
            Intent intent = new Intent(this, PaginaVisitaLista.class);

            startActivity(intent);
        } else {
            f.exibeAlerta("Falha ao cancelar visita, tente novamente!");
        }
    }

    /**
     * Efetua inicialização da visita.
     */
    public void iniciarVisita() {
        // Only one visit may be in progress at a time. The query passes "ANDAMENTO" as a filter,
        // and any row it returns stops the start before the GPS is touched.
        this.validarComponentes(() -> {
            String[] statusFiltro = {""};
            ArrayList<Visita> visitasEmAndamento = this.dbVisita.getVisitas(0, statusFiltro, "ANDAMENTO", "", "", "", "", 0);
            if (visitasEmAndamento.size() > 0) {
                f.exibeAlerta("Já existe uma visita em andamento.");
                return;
            }
            GPSTracker gpsTracker = new GPSTracker(this);
            try {
                // Without a location nothing changes and the visit stays AGENDADO. With one, the
                // start time, status, start position and distance are written in one save.
                if (gpsTracker.canBuscarLocalizacao()) {
                    Global.getGlobal().visita.setDATA_HORA_INI(new Date());
                    Global.getGlobal().visita.setSTATUS("ANDAMENTO");
                    Coordenadas coordenadasIni = new Coordenadas(gpsTracker.getLongitude(), gpsTracker.getLatitude());
                    Global.getGlobal().visita.setCOORDENADAS_INI(coordenadasIni);
                    Global.getGlobal().visita.setDISTANCIA_INI(gpsTracker.getDistancia());
                    Global.getGlobal().visita.setDATA_HORA_ALTERACAO(new Date());
                    this.dbVisita.gravarVisita(Global.getGlobal().visita);
                    // Shows the text form of the start coordinates that were just recorded.
                    f.exibeAlerta(Global.getGlobal().visita.getCOORDENADAS_INI().toString());
                    // Refreshes etStatus first so the button layout that follows switches to the
                    // ANDAMENTO set.
                    this.resgatarStatus();
                    this.configurarBotoesAoIniciarOuFinalizar();
                } else {
                    f.exibeAlerta("Não foi possivel iniciar visita! Favor ative o GPS e aguarde alguns estantes.");
                }
            } finally {
                gpsTracker.stopUsingGPS();
            }
        }, false);
    }

    /**
     * Resgata as informações da visita atual e apresenta nos componentes.
     */
    public void resgatarVisita() {
        // Calls getFANT_CLI on the client without a null check, so a visit loaded by id is
        // expected to have a client. setarCliente uses a different format that also includes the
        // code.
        this.etCliente.setText(Global.getGlobal().visita.getCliente().getFANT_CLI());
        this.etDescricao.setText(Global.getGlobal().visita.getDESCRICAO());
        Log.i("DATA ", Global.getGlobal().visita.getDATA_HORA_FIM() + "");

        if (Global.getGlobal().visita.getDATA_HORA_FIM() != null && Global.getGlobal().visita.getDATA_HORA_FIM().compareTo(Global.getGlobal().visita.getDATA_HORA_FIM()) > 0) {
            this.etDataFim.setText(f.converterDateEmStringComHora(Global.getGlobal().visita.getDATA_HORA_FIM()));
        }
        this.etObservacoes.setText(Global.getGlobal().visita.getOBSERVACOES());
        // A visit loaded by id keeps its scheduling date, because the field is disabled and its
        // date picker cannot open.
        this.etDataAgendamento.setEnabled(false);
        this.setarDataHora();
        this.setarDataAgendamento();
        // resgatarStatus runs last, so a finished or cancelled visit is made read-only after its
        // fields are filled.
        this.resgatarStatus();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // UTILS E VALIDAÇÕES E ETC

    /**
     * Oculta os botoes de fotos e da visita
     */
    public void ocultarComponentes() {
        // Only these two rows are hidden. configurarBotoesAoIniciarOuFinalizar never changes
        // llButtonsVisita, so it stays hidden once this has run.
        this.llButtonsFotos.setVisibility(View.GONE);
        this.llButtonsVisita.setVisibility(View.GONE);
    }

    /**
     * Remove foco dos componentes, para que nao sejam
     * editaveis
     */
    public void retirarFocus() {
        this.etCliente.setFocusable(false);
        this.etCliente.setClickable(false);
        this.etObservacoes.setFocusable(false);
        this.etDescricao.setFocusable(false);
    }


    /**
     * Runs the checks in order and stops at the first failure. onValidado runs only when every
     * check passes, or when the user confirms the expositor prompt. For example, an empty client
     * field shows its error and returns before the description is looked at.
     */
    public void validarComponentes(Runnable onValidado, boolean verificaExpositores) {

        if (this.etCliente.getText().toString().isEmpty()) {
            f.exibeAlertaObrigatorio(this, "Verifique se há campos vazio.");
            this.etCliente.setError("Campo obrigatório!");
            return;
        }

        if (this.etDescricao.getText().toString().isEmpty()) {
            this.etDescricao.setError("Campo obrigatório!");
            f.exibeAlertaObrigatorio(this, "Verifique se há campos vazio.");
            return;
        }
        if (verificaExpositores) {
            // The expositors are reloaded first, so the list reflects photos added since the last
            // refresh.
            Global.getGlobal().visita.carregaExpositores();
            ArrayList<CliExpositor> expositorsSemFoto = Global.getGlobal().visita.expositoresSemFoto();
            if (expositorsSemFoto.size() > 0) {
                String mensagem = "Os seguintes expositores estão sem fotos cadastradas. \n";
                for (CliExpositor cliExpositor : expositorsSemFoto) {
                    mensagem += cliExpositor.getExpositor().getDesc() + " \n";
                }
                mensagem += "Deseja continuar assim mesmo?";
                // While this prompt is open, the visit-type check below is skipped, and confirming
                // runs onValidado directly. The other choice switches to the tab tagged
                // strTabColetas and fires btnAvisosExpositor's click, which toggles the expositor
                // warning panel.
                f.exibeAlertaConfirmacao(this, mensagem, onValidado, () -> {
                    this.tabhost.setCurrentTabByTag(strTabColetas);
                    this.btnAvisosExpositor.callOnClick();
                });
                return;
            }
        }
        // A visit type is required only when the company's obrigaInformarTipoVisita is true.
        // Otherwise an empty spinner is moved to its first item below.
        if (Global.getGlobal().getEmpresa().obrigaInformarTipoVisita() && this.spVisitaTipo.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
            f.exibeAlertaObrigatorio(this, "Favor informar o tipo da visita.");
            return;
        }

        if (this.spVisitaTipo.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
            this.spVisitaTipo.setSelection(0);
        }
        onValidado.run();
    }

    /**
     * Drafts, with ATIVO "N" or null, hide the whole tab strip so only the visit tab can be used
     * until gravarVisita marks the visit active.
     */
    private void configuraVisibilidadeTabs() {
        if (Global.getGlobal().visita.getATIVO() != null && !Global.getGlobal().visita.getATIVO().equals("N")) {
            this.tabhost.getTabWidget().setVisibility(View.VISIBLE);
        } else {
            this.tabhost.getTabWidget().setVisibility(View.GONE);
        }
    }

    /**
     * Saves the new visit at once as an inactive draft. Earlier drafts are removed through
     * deletarVisitasCriadasNaoSalvas before this one is written, and the returned id is stored on
     * the visit. The database helper being null ends the method silently.
     */
    public void gravarInformacoesIniciaisDaVisita() {
        if (this.dbVisita == null) {
            return;
        }
        this.dbVisita.deletarVisitasCriadasNaoSalvas();
        if (Global.getGlobal().visita == null) {
            f.exibeAlerta("Erro, não foi possível gravar a visita!");
            return;
        }
        Global.getGlobal().visita.setATIVO("N");
        Global.getGlobal().visita.setCOD_EMP(Global.getGlobal().getEmpresa().getCOD_EMP());
        // The vendor code and the COD_PRO field both get the logged-in user's COD_FUNC.
        Global.getGlobal().visita.setCOD_VEN(Global.getGlobal().getUsuario().getCOD_FUNC());
        Global.getGlobal().visita.setCOD_PRO(Global.getGlobal().getUsuario().getCOD_FUNC());
        Global.getGlobal().visita.setDATA_HORA_CADASTRO(new Date());

        long id = this.dbVisita.gravarVisita(Global.getGlobal().visita);

        if (id > 0) {
            // The row id is cast from long to int. The price collection and expense screens later
            // receive this id as their "idVisita" extra.
            Global.getGlobal().visita.setID((int) id);
            this.configuraVisibilidadeTabs();
            return;
        }
        f.exibeAlerta("Erro, não foi possível gravar a visita!");
    }

    /**
     * Reloads the images and replaces the grid's adapter on each call. A tag change in the grid
     * refreshes the warning list, and any scroll that is not idle collapses the warning panel. The
     * call to apresentarAvisos at the end rebuilds that list for the images just loaded.
     */
    public void apresentarImagens() {
        this.collapseAvisos.collapse();
        Global.getGlobal().visita.carregaImagens();
        this.adapterGvFotos = new GridViewImagensAdapter(Global.getGlobal().visita.getIMAGENS(), this, this);
        this.adapterGvFotos.setOnTagChangeListener(this::apresentarAvisos);
        this.gvFotos.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    collapseAvisos.collapse();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        this.gvFotos.setAdapter(this.adapterGvFotos);
        this.apresentarAvisos();
    }

    public void apresentarColetaPrecoItens() {
        Global.getGlobal().visita.carregaColetaPrecoItens();
        PrecosAdapter precosAdapter = new PrecosAdapter(this, Global.getGlobal().visita.getPRECOS());
        this.lvColetaPrecoItens.setAdapter(precosAdapter);
    }

    public void apresentarExpositores() {
        this.collapseAvisosExpositor.collapse();
        Global.getGlobal().visita.carregaExpositores();
        this.adapterGvExpositores = new GridViewExpositoresAdapter(Global.getGlobal().visita.getEXPOSITORES(), this, this);
        // After an expositor image is removed, the expositors are reloaded and this method calls
        // itself. That rebuilds the adapter, the scroll listener and the warning list.
        this.adapterGvExpositores.setOnChange(() -> {
            f.exibeAlerta("Imagem excluída com sucesso!");
            Global.getGlobal().visita.carregaExpositores();
            this.apresentarExpositores();
        });
        this.gvExpositores.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    collapseAvisosExpositor.collapse();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        this.gvExpositores.setAdapter(this.adapterGvExpositores);
        this.apresentarAvisosExpositores();
    }

    public void apresentarDespesas() {
        Global.getGlobal().visita.carregaDespesas();
        this.adapterDespesas = new VisitaDespesaAdapter(this, Global.getGlobal().visita.getDESPESAS());
        this.lvDespesas.setAdapter(this.adapterDespesas);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including backing out of the camera, clears tagAvisos so a tag picked
        // from the warning list does not attach to a later photo.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ABRIR_CAMERA) {
                ArrayList<String> lista = new ArrayList<>();
                // The camera writes to the file created before it was opened. Its path comes from
                // pathFotoTemporariaCamera, which onSaveInstanceState keeps if the screen was
                // recreated in the meantime.
                lista.add(this.pathFotoTemporariaCamera);
                // Each result starts the import at its first step: no description, no expositor
                // and images not yet processed.
                this.importarFotoVisita(requestCode, lista, null, 0, false);
            } else if (requestCode == SELECT_IMAGE) {
                ArrayList<String> lista = new ArrayList<>();
                // The pickers allow multiple selection, so several chosen items arrive as ClipData;
                // a single one may arrive through getData instead. Each content URI is turned into
                // a file path.
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        lista.add(FileUtil.getRealPath(this, data.getClipData().getItemAt(i).getUri()));
                    }
                } else if (data.getData() != null) {
                    lista.add(FileUtil.getRealPath(this, data.getData()));
                }
                this.importarFotoVisita(requestCode, lista, null, 0, false);
            } else if (requestCode == ABRIR_CAMERA_EXPOSITOR) {
                ArrayList<String> lista = new ArrayList<>();
                lista.add(this.pathFotoTemporariaCamera);
                this.importarFotoVisita(requestCode, lista, null, 0, false);
            } else if (requestCode == SELECT_IMAGE_EXPOSITOR) {
                ArrayList<String> lista = new ArrayList<>();
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        lista.add(FileUtil.getRealPath(this, data.getClipData().getItemAt(i).getUri()));
                    }
                } else if (data.getData() != null) {
                    lista.add(FileUtil.getRealPath(this, data.getData()));
                }
                this.importarFotoVisita(requestCode, lista, null, 0, false);
            }
        } else {
            this.tagAvisos = "";
        }
    }

    // ---------------------------------------------------------------------------------------------------------------

    /**
     * Apresenta input dialog com um campo de texto, onde o usuario ao confirmar cancela a visita com a descricao informada
     */
    private void apresentarDialogDescricaoCancelamento() {
        // The dialog can only be closed with its buttons. Cancel does nothing. Salvar passes the
        // typed reason, which may be empty, to cancelarVisita.
        View desc_dialog = this.getLayoutInflater().inflate(R.layout.descricao_cancelamento_dialog, null);
        final EditText edittext = desc_dialog.findViewById(R.id.et_descricao_cancelamento);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Cancelar visita");
        builder.setView(desc_dialog);
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", (dialog, which) -> {

        });

        builder.setPositiveButton("Salvar", (di, i) -> cancelarVisita(edittext.getText().toString()));

        AlertDialog alertd = builder.create();
        Window window = alertd.getWindow();
        // SOFT_INPUT_STATE_VISIBLE opens the keyboard along with the dialog so the reason can be
        // typed at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertd.show();
    }

    // TIRAR FOTOS -------------------------------------------------------------
    private void capturarFoto() {
        this.collapseAvisos.collapse();
        File arquivo = ImageUtil.criarArquivoDeImagemTemporario();
        // The path is stored before the camera opens, because onActivityResult only gets the
        // request code and needs this field to find the file.
        this.pathFotoTemporariaCamera = arquivo.getAbsolutePath();
        f.abrirCameraAndroid(this, ABRIR_CAMERA, arquivo);
    }

    private void capturarFotoExpositor() {
        this.collapseAvisosExpositor.collapse();
        File arquivo = ImageUtil.criarArquivoDeImagemTemporario();
        this.pathFotoTemporariaCamera = arquivo.getAbsolutePath();
        f.abrirCameraAndroid(this, ABRIR_CAMERA_EXPOSITOR, arquivo);
    }

    @Override
    public void onBackPressed() {
        // From the visit tab, back opens the visit list. From any other tab, it returns to the
        // visit tab. super.onBackPressed is not called, so this activity is never finished from
        // here.
        if (this.tabhost.getCurrentTabTag().equals(this.strTabVisita)) {
            Intent intent = new Intent(this, PaginaVisitaLista.class);
            startActivity(intent);
        } else {
            this.tabhost.setCurrentTabByTag(this.strTabVisita);
        }
    }

    /**
     * Hides the photo warnings when the visit has no client code. Otherwise it lists the supplier
     * tags that no image of the visit has yet. Clicking a row stores that tag in tagAvisos and
     * opens the camera, and trataImagens then saves the tag on the new photo.
     */
    public void apresentarAvisos() {
        if (Global.getGlobal().visita == null
                || Global.getGlobal().visita.getCOD_CLI() == null
                || Global.getGlobal().visita.getCOD_CLI().isEmpty()) {
            this.collapseAvisos.collapse();
            this.collapseAvisos.setVisibility(View.GONE);
            this.btnAvisos.setVisibility(View.GONE);
            return;
        }
        ArrayList<TagForn> tagFornNaoAtribuidas = Global.getGlobal().visita.tagsNaoAtribuidas();
        if (tagFornNaoAtribuidas.size() > 0) {
            this.lvAvisos.setOnItemClickListener((parent, view, position, id) -> {
                TextView tfid = view.findViewById(R.id.item_listview_avisos_tag);
                this.tagAvisos = tfid.getText().toString();
                this.capturarFoto();
                Log.d("LIST_AVI", "CLICK");
            });


            this.lvAvisos.setAdapter(new VisitaAvisosAdapter(this, tagFornNaoAtribuidas));
            this.btnAvisos.setVisibility(View.VISIBLE);
            this.collapseAvisos.setVisibility(View.VISIBLE);
        } else {
            this.btnAvisos.setVisibility(View.GONE);
            this.collapseAvisos.collapse();
            this.collapseAvisos.setVisibility(View.GONE);
        }


    }

    /**
     * Builds one warning row for each pending unit of each expositor without a photo. The loop
     * moves counts from pending to registered on the objects returned by expositoresSemFoto,
     * changing them in place. For example, QTD 3 with cadastrada 1 and pendente 2 gives two rows,
     * at c = 2 and c = 3 with t = 3, and leaves cadastrada 3 and pendente 0.
     */
    public void apresentarAvisosExpositores() {
        if (Global.getGlobal().visita == null
                || Global.getGlobal().visita.getCOD_CLI() == null
                || Global.getGlobal().visita.getCOD_CLI().isEmpty()) {
            this.collapseAvisosExpositor.collapse();
            this.collapseAvisosExpositor.setVisibility(View.GONE);
            this.btnAvisosExpositor.setVisibility(View.GONE);
            return;
        }
        ArrayList<CliExpositor> expositoresSemFoto = Global.getGlobal().visita.expositoresSemFoto();
        ArrayList<AutoCompleteItem> itens = new ArrayList<>();
        for (CliExpositor expositor :
                expositoresSemFoto) {
            while (expositor.getQtd_pendente() > 0) {
                expositor.setQtd_cadastrada(expositor.getQtd_cadastrada() + 1);
                expositor.setQtd_pendente(expositor.getQtd_pendente() - 1);
                int c = (int) expositor.getQtd_cadastrada();
                int t = (int) expositor.getQTD();

                String desc = f.lPad("" + c, 2, "0") + "/" + f.lPad("" + t, 2, "0") + " " + expositor.getExpositor().getDesc();
                // The row key is the expositor id. The click handler below reads that id from the
                // row view and stores it in expositorSelecionadoFoto before opening the camera.
                AutoCompleteItem item = new AutoCompleteItem("" + expositor.getID_EXPOSITOR(), desc);
                item.setAdicionalKeys(expositor.getExpositor().getIMG());
                itens.add(item);
            }
        }

        if (itens.size() > 0) {
            this.lvAvisosExpositor.setAdapter(new VisitaAvisosExpositorAdapter(this, itens));
            this.lvAvisosExpositor.setOnItemClickListener((adapterView, view, i, l) -> {
                TextView idExpositor = view.findViewById(R.id.item_listview_avisos_expositores_id_expositor);
                this.expositorSelecionadoFoto = idExpositor.getText().toString();
                this.capturarFotoExpositor();
            });
            this.btnAvisosExpositor.setVisibility(View.VISIBLE);
            this.collapseAvisosExpositor.setVisibility(View.VISIBLE);
        } else {
            this.btnAvisosExpositor.setVisibility(View.GONE);
            this.collapseAvisosExpositor.collapse();
            this.collapseAvisosExpositor.setVisibility(View.GONE);
        }


    }


    // IMPORTAÇÃO DE FOTOS
    private void importarFotoVisita(int requestCode, ArrayList<String> imagens, String descricao, int idExpositor, boolean tratouImagens) {
        // Request 1 is camera only, 2 is neither, 11 is both camera and expositor, and 22 is
        // expositor only.
        boolean isCamera = requestCode == ABRIR_CAMERA || requestCode == ABRIR_CAMERA_EXPOSITOR;
        boolean isExpositor = requestCode == ABRIR_CAMERA_EXPOSITOR || requestCode == SELECT_IMAGE_EXPOSITOR;
        // Expositor imports never ask for a description, so descricao stays null for them.
        // trataImagens uses it only for non-expositor images. An empty description from the dialog
        // is not null, so it does not ask again.
        if (descricao == null && !isExpositor) {
            this.apresentarDialogDescricaoFotoNovo(
                    new SGIRunnable<String>() {
                        @Override
                        public void run(String descricao) {
                            importarFotoVisita(requestCode, imagens, descricao, idExpositor, tratouImagens);
                        }
                    },
                    new SGIRunnable<String>() {
                        @Override
                        public void run(String descricao) {
                            if (isCamera) {
                                for (String image :
                                        imagens) {
                                    FileUtil.excluirArquivo(image);
                                }
                            }
                        }
                    }
            );
            return;
        } else if (isExpositor && idExpositor == 0) {
            // A selection stored earlier, from the expositor warning list, skips the picker once;
            // it is cleared here, so the next expositor import without a list click asks again.
            if (f.parseIntDef(expositorSelecionadoFoto, 0) > 0) {
                // The stored id is read once and the field is cleared before the next step, so the
                // following expositor photo asks for the expositor again.
                int idExpositorSelecionado = f.parseIntDef(expositorSelecionadoFoto, 0);
                expositorSelecionadoFoto = "";
                importarFotoVisita(requestCode, imagens, descricao, idExpositorSelecionado, tratouImagens);
                return;
            }
            // The picker offers every expositor from DBExpositor.list(0), not only those still
            // missing photos.
            ArrayList<AutoCompleteItem> itens = new ArrayList<>();
            for (Expositor expositor :
                    DBExpositor.list(0)) {
                itens.add(new AutoCompleteItem("" + expositor.getID_EXPOSITOR(), expositor.toString()));
            }
            new AlertaList(this)
                    .setTitulo("Selecione o expositor:")
                    .setItens(itens)
                    .setShowKey(false)
                    .setOnConfirm(autoCompleteItem -> {
                        // The chosen key is parsed into the expositor id. A key that parses to 0
                        // brings this picker back on the next call.
                        importarFotoVisita(requestCode, imagens, descricao, f.parseIntDef(autoCompleteItem.key, 0), tratouImagens);
                    })
                    .setOnCancel(() -> {
                        if (isCamera) {
                            for (String image :
                                    imagens) {
                                FileUtil.excluirArquivo(image);
                            }
                        }
                    })
                    .show();
            return;
        }
        if (!tratouImagens) {
            ArrayList<String> novasImagens = new ArrayList<>();
            // Picked images are copied to temporary files first. Processing overwrites the file it
            // works on, and this leaves the user's originals untouched. If any copy fails, the
            // import stops with an alert.
            if (!isCamera) {
                for (String imagemOriginal :
                        imagens) {
                    File copia = ImageUtil.criarCopiaTemporaria(this, imagemOriginal);
                    if (copia != null && copia.exists()) {
                        novasImagens.add(copia.getAbsolutePath());
                    } else {
                        f.exibeAlerta("Ocorreu um erro inesperado! Não foi possível importar as imagens.");
                        return;
                    }
                }
            } else {
                // Camera captures are already temporary files, so they are processed in place.
                novasImagens = imagens;
            }
            ArrayList<String> finalNovasImagens = novasImagens;
            // On success the chain continues with tratouImagens true, which only refreshes the
            // lists. On failure every file in the list, the copies or the camera captures, is
            // deleted and an alert is shown.
            this.trataImagens(requestCode, novasImagens, descricao, idExpositor,
                    new SGIRunnable<String>() {
                        @Override
                        public void run(String s) {
                            importarFotoVisita(requestCode, finalNovasImagens, descricao, idExpositor, true);
                        }
                    },
                    new SGIRunnable<String>() {
                        @Override
                        public void run(String s) {
                            for (String imagem :
                                    finalNovasImagens) {
                                FileUtil.excluirArquivo(imagem);
                            }
                            f.exibeAlerta(PaginaVisitaCadastroBKP.this, "Falha ao tratar imagens");
                        }
                    }
            );
            return;
        }

        // Only the list affected by the import is rebuilt. A photo import also clears tagAvisos
        // again before the photo warnings are recomputed.
        if (isExpositor) {
            this.apresentarExpositores();
            this.apresentarAvisosExpositores();
        } else {
            this.apresentarImagens();
            this.tagAvisos = "";
            this.apresentarAvisos();
        }
        if (this.progress != null) {
            if (this.progress.isShowing()) {
                this.progress.dismiss();
            }
        }
    }

    /**
     * Apresenta input dialog com um campo de texto, onde o usuario informa a descricao da foto
     */
    private void apresentarDialogDescricaoFotoNovo(SGIRunnable<String> onOk, SGIRunnable<String> onCancel) {
        // Salvar passes the typed description to onOk. Cancel passes an empty string to onCancel,
        // which importarFotoVisita uses to delete camera files.
        View descricao_dialog = this.getLayoutInflater().inflate(R.layout.descricao_foto_dialog, null);
        final EditText edTag = descricao_dialog.findViewById(R.id.et_descricao_foto_dialog_tag);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Descrição da Foto");
        builder.setView(descricao_dialog);
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            onCancel.run("");
        });
        builder.setPositiveButton("Salvar", (di, i) -> onOk.run(edTag.getText().toString()));

        AlertDialog alertd = builder.create();
        Window window = alertd.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertd.show();
    }

    /**
     * Processes the files on a background thread and then calls back on the UI thread. Each file
     * is decoded, rotated, resized, watermarked and written back to the same path. It is then
     * compressed into the images directory and saved as a database record. Any exception or failed
     * write returns false and skips the remaining files, while records saved for earlier files
     * stay in place.
     */
    private void trataImagens(int requestCode, ArrayList<String> imagens, String descricao, int idExpositor, SGIRunnable<String> onSuccess, SGIRunnable<String> onFail) {
        boolean isExpositor = requestCode == ABRIR_CAMERA_EXPOSITOR || requestCode == SELECT_IMAGE_EXPOSITOR;
        new AsyncTask<String, String, Boolean>() {
            ProgressDialog progress;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // This progress dialog belongs to the task and cannot be dismissed by the user.
                // onPostExecute closes it before running either callback.
                progress = new ProgressDialog(PaginaVisitaCadastroBKP.this);
                progress.setTitle("");
                progress.setMessage("Tratando foto. Aguarde alguns segundos...");
                progress.setCancelable(false);
                progress.setCanceledOnTouchOutside(false);
                progress.show();
            }

            @Override
            protected Boolean doInBackground(String... strings) {
                try {
                    for (String imagem :
                            imagens) {
                        File arquivoImagem = new File(imagem);
                        publishProgress("Decodificando");
                        Bitmap bitmap = BitmapFactory.decodeFile(arquivoImagem.getAbsolutePath());

                        publishProgress("Rotacionando");
                        Bitmap bitmapRotacionado = ImageUtil.rotacionarImagem(bitmap, arquivoImagem);

                        publishProgress("Redimensionando");
                        Bitmap bitmapRedimencionado = ImageUtil.redimencionarFoto(bitmapRotacionado, arquivoImagem);

                        publishProgress("Adicionando Marca D'água");
                        Bitmap bitmapFinal = ImageUtil.adicionarMarcaDaguaFoto(bitmapRedimencionado, getApplicationContext());

                        publishProgress("Escrevendo no arquivo");
                        // A failed write ends the whole task with false, and the onFail callback
                        // then deletes every file in the list.
                        if (!FileUtil.adicionarImagemArquivo(arquivoImagem, bitmapFinal)) {
                            return false;
                        }

                        // Compressor writes its output, at quality 90, into the directory from
                        // getDiretorioImagens. The record below stores only the file's name.
                        new Compressor(getApplicationContext())
                                .setQuality(90)
                                .setDestinationDirectoryPath(Global.getGlobal().getDiretorioImagens().getAbsolutePath())
                                .compressToFile(arquivoImagem);

                        // Expositor photos are saved as VisitaExpositor rows, one unit each with a
                        // fresh UUID and SINCRONIZADO set to "N". Other photos are saved as Imagem
                        // rows with the description and tag.
                        if (isExpositor) {
                            VisitaExpositor expositor = new VisitaExpositor();
                            expositor.setUUID(UUID.randomUUID().toString());
                            expositor.setIMG(arquivoImagem.getName());
                            expositor.setID_EXPOSITOR(idExpositor);
                            expositor.setID_VISITA(Global.getGlobal().visita.getID());
                            expositor.setQTD(1.0);
                            expositor.setDT_CADASTRO(new Date());
                            expositor.setSINCRONIZADO("N");
                            DBVisitaExpositor.gravar(expositor);
                        } else {
                            Imagem imagemBean = new Imagem();
                            imagemBean.setVisita(Global.getGlobal().visita);
                            imagemBean.setCAMINHO(arquivoImagem.getName());
                            imagemBean.setDESCRICAO(descricao);
                            imagemBean.setID_VISITA(Global.getGlobal().visita.getID());
                            // The tag is saved with a trailing comma, so an empty tagAvisos gives
                            // ",". Because tagAvisos is cleared right after the first save, only
                            // the first image of a multi-image import gets the picked tag.
                            imagemBean.setTAGS(tagAvisos + ",");
                            imagemBean.setCOD_FUNC_CADASTRO(Global.getGlobal().getUsuario().getCOD_FUNC());
                            imagemBean.setDATA_HORA_CADASTRO(new Date());
                            dbImagem.gravarImagem(imagemBean);
                            tagAvisos = "";
                        }
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                // Every publishProgress call in this task passes one value. nomeArquivo is
                // therefore empty, and the message shows only the current step in brackets.
                String nomeArquivo = values.length > 1 ? values[1] : "";
                progress.setMessage("Tratando foto " + nomeArquivo + ". Aguarde alguns segundos... [" + values[0] + "]");
            }

            @Override
            protected void onPostExecute(Boolean sucesso) {
                super.onPostExecute(sucesso);
                // The dialog is closed before the callback, so a callback that opens another
                // dialog does not stack on top of it.
                progress.dismiss();
                if (sucesso) {
                    onSuccess.run("");
                } else {
                    onFail.run("");
                }
            }
        }.execute();
    }


}
