/*
 * Drives the screen where a sales user creates or edits a client visit: a tab host groups visit
 * data, photos, expenses, price collections and exhibitor photos. Every method reads and writes
 * the one shared visit object in Global.getGlobal().visita, which is filled from the intent, the
 * saved instance state, the client table or a stored visit, and is then written through DBVisita.
 * The status moves from AGENDADO to ANDAMENTO and then to FINALIZADO or CANCELADO; each move runs
 * through validarComponentes, and the buttons and tabs are then shown or hidden to match. Camera
 * and gallery results run through importarFotoVisita, which calls itself once per missing piece
 * (description, exhibitor, processed files) before the lists are redrawn. onCreate needs its
 * order: tabs first, then views and data, then listeners.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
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
import br.com.dravotec.sgicrm.paginas.adapter.VisitaTipoAdapter;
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
 * Extends TabActivity so that getTabHost() supplies the host the five tabs are added to. The visit
 * being edited is not held in a field here but in the shared Global instance, so other screens
 * opened from here see and change the same object.
 */
public class PaginaVisitaCadastro extends TabActivity {

    /**
     * Client code from the "codCLi" extra or the saved state. When it is set, instanciarObjetos
     * loads that client into the shared visit before anything else is shown.
     */
    private String activityCodCli;
    /**
     * Id of a stored visit to load. 0 means none; only positive values are saved and restored, so
     * 0 comes back as the default.
     */
    private int activityIdVisita = 0;
    /**
     * True whenever the "novaVisita" extra is present with any value, even "false". Together with
     * activityCodCli it selects a fresh placeholder visit over restoring the fields kept in the
     * shared visit.
     */
    private Boolean activityNovaVisita = false;

    private EditText etCliente, etDescricao, etDataIni, etDataFim, etDataAgendamento, etStatus, etObservacoes;
    private Spinner spVisitaTipo;
    private GridView gvFotos, gvExpositores;
    private ListView lvDespesas, lvColetaPrecoItens,lvAvisos, lvAvisosExpositor;
    /**
     * Request codes for startActivityForResult. The two *_EXPOSITOR codes send the resulting
     * pictures into VisitaExpositor rows, the other two into Imagem rows; both camera codes also
     * mark the files for deletion when the import is abandoned.
     */
    public static int ABRIR_CAMERA = 1;
    public static int ABRIR_CAMERA_EXPOSITOR = 11;
    public static int SELECT_IMAGE = 2;
    public static int SELECT_IMAGE_EXPOSITOR = 22;


    private Button btIniciar, btConfirmar, btCancelar, btImportarFoto, btAdicionarDespesa, btColetar, btnAvisos;
    private Button btTirarFoto, btTirarFotoExpositor, btImportarFotoExpositor;
    private Button btnAvisosExpositor;
    private Button btRemoverExpositor;
    private Button btRemoverDespesa, btGravar;

    private LinearLayout llButtonsVisita, llButtonsFotos, llButtonsFotos2, llButtonsColetaPreco, llButtonIniciar;
    private LinearLayout llButtonConfirmar, llButtonCancelar, llButtonsExpositor, llButtonsDespesa;
    private ImageView arrowRight,  arrowLeft;
    private HorizontalScrollView horizontalScrollView;

    private ExpandableLayout collapseAvisos;
    private ExpandableLayout collapseAvisosExpositor;

    private DBImagem  dbImagem;
    private DBVisita dbVisita;
    private DBTag dbTag;
    private DBCliente dbCliente;
    private VisitaDespesaAdapter adapterDespesas;
    private GridViewImagensAdapter adapterGvFotos;
    private GridViewExpositoresAdapter adapterGvExpositores;
    /**
     * Tag picked from the alerts list before taking a photo. It is written into the next Imagem
     * saved and then reset to "", and it is also cleared when a picker or camera returns without
     * RESULT_OK.
     */
    private String tagAvisos = "";
    /**
     * Filled when the instance is built, before onCreate runs. Spinner positions index straight
     * into this list, so the list and the spinner's adapter must hold the same rows in the same
     * order.
     */
    private  ArrayList<VisitaTipo> visitaTipos = DBVisitaTipo.list(0);

    private TabHost tabhost;

    /**
     * Each string is both a tab's tag and its label; onBackPressed and validarComponentes switch
     * tabs through these tags.
     */
    private final String strTabVisita = "Visitas", strTabFotos = "Fotos", strTabColetas = "Coletas";
    private final String  strTabExpositor = "Expositores", strTabDespesa = "Despesas";

    ProgressDialog progress;

    /**
     * Exhibitor id text taken from the pending-exhibitor list row the user tapped.
     * importarFotoVisita reads it once and clears it, so a later import that did not start from
     * that list asks for the exhibitor again.
     */
    private String expositorSelecionadoFoto = "";
    /**
     * Absolute path of the file handed to the camera app. onActivityResult reads it back in place
     * of the returned Intent, and it is kept in the saved state because the activity can be
     * recreated while the camera is in front.
     */
    private String pathFotoTemporariaCamera = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, which is why both window calls come
        // ahead of super.onCreate and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pagina_visita_cadastro);
        if (!Global.getGlobal().isDebugging()) {
            new DefaultActivityExceptionHandler(this);
        }

        activityCodCli = getIntent().getStringExtra("codCLi");
        // Only presence is tested, so any value of the extra, including "false", starts a new
        // visit.
        activityNovaVisita = getIntent().getStringExtra("novaVisita") == null ? false : true;
        // The id arrives as a String extra and goes through Integer.parseInt, so a non-numeric
        // value throws here.
        if(getIntent().getStringExtra("idVisita") != null){
            activityIdVisita = Integer.parseInt(getIntent().getStringExtra("idVisita"));
        }
        // Values from a recreated instance override the intent extras. novaVisita is only read
        // back when codCLi was saved too.
        if (savedInstanceState != null){
            if (savedInstanceState.containsKey("idVisita")){
                activityIdVisita = savedInstanceState.getInt("idVisita");
            }
            if (savedInstanceState.containsKey("codCLi")){
                activityCodCli = savedInstanceState.getString("codCLi");
                if (savedInstanceState.containsKey("novaVisita")){
                    activityNovaVisita = savedInstanceState.getBoolean("novaVisita");
                }
            }
            // The camera's file, when the screen was recreated while the camera was open.
            pathFotoTemporariaCamera = savedInstanceState.getString("pathFotoTemporariaCamera", "");
        }
        // configurarTabs must run before instanciarObjetos, because instanciarObjetos calls
        // configuraVisibilidadeTabs, which uses tabhost. eventoBotoes comes last because it
        // attaches listeners to buttons that instanciarObjetos looks up.
        configurarTabs();
        instanciarObjetos();
        eventoEditText();
        eventoBotoes();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a positive id and a true novaVisita are written, so on restore the defaults (0 and
        // false) stand in for the rest. The camera's file path is always written.
        if (activityIdVisita > 0) {
            outState.putInt("idVisita", activityIdVisita);
        }
        if (activityCodCli != null){
            outState.putString("codCLi", activityCodCli);
        }
        if (activityNovaVisita != null && activityNovaVisita){
            outState.putBoolean("novaVisita", activityNovaVisita);
        }
        outState.putString("pathFotoTemporariaCamera", pathFotoTemporariaCamera);

        super.onSaveInstanceState(outState);
    }

    /**
     * Looks up the views, makes sure at least one visit type exists, creates the DB helpers and
     * then fills the shared visit in one of three ways: from a client code, from a stored visit
     * id, or as a blank new visit. Dates, buttons, tab visibility and the import buttons are then
     * set from that visit.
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
        // With an empty type table, a default row with ID 1 is inserted and the list is reloaded.
        // The spinner then always has a position 0, which validarComponentes falls back to when
        // nothing is selected.
        if (visitaTipos.size() == 0){
            BancoDeDados.execSQL("INSERT INTO VISITA_TIPOS (ID, DESCRICAO) VALUES(1,'PADRAO')");
            visitaTipos = DBVisitaTipo.list(0);
        }
        spVisitaTipo.setAdapter(new VisitaTipoAdapter(this,visitaTipos));

        gvFotos = findViewById(R.id.gv_visita_cadastro_fotos);
        gvExpositores = findViewById(R.id.gv_visita_cadastro_expositors);
        lvDespesas = findViewById(R.id.lv_visita_cadastro_despesas);

        btTirarFoto = findViewById(R.id.btn_visita_cadastro_tirar_foto);
        btImportarFoto = findViewById(R.id.btn_visita_cadastro_importar_foto);
        btTirarFotoExpositor = findViewById(R.id.btn_visita_cadastro_tirar_expositor);
        btImportarFotoExpositor = findViewById(R.id.btn_visita_cadastro_importar_expositor);
        btRemoverExpositor  = findViewById(R.id.btn_visita_cadastro_remover_expositor);
        btConfirmar = findViewById(R.id.btn_visita_cadastro_confirmar);
        btIniciar = findViewById(R.id.btn_visita_cadastro_iniciar);
        btColetar = findViewById(R.id.btn_visita_cadastro_coletar);
        btAdicionarDespesa = findViewById(R.id.btn_visita_cadastro_adicionar_despesa);
        btRemoverDespesa = findViewById(R.id.btn_visita_cadastro_remover_despesa);
        btCancelar = findViewById(R.id.btn_visita_cadastro_cancelar);
        btGravar = findViewById(R.id.btn_visita_cadastro_salvar);

        llButtonsVisita = findViewById(R.id.ll_visita_cadastro_buttons_visita);
        llButtonsFotos = findViewById(R.id.ll_visita_cadastro_buttons_foto);
        llButtonsFotos2 = findViewById(R.id.ll_visita_cadastro_fotos_avisos);

        llButtonsColetaPreco = findViewById(R.id.ll_visita_cadastro_buttons_coleta_preco);
        llButtonIniciar = findViewById(R.id.ll_visita_cadastro_button_iniciar);
        llButtonConfirmar = findViewById(R.id.ll_visita_cadastro_button_confirmar);
        llButtonCancelar = findViewById(R.id.ll_visita_cadastro_button_cancelar);
        llButtonsExpositor = findViewById(R.id.ll_visita_cadastro_buttons_expositor);
        llButtonsDespesa = findViewById(R.id.ll_visita_cadastro_buttons_despesa);
        lvColetaPrecoItens = findViewById(R.id.lv_visita_cadastro_coleta_preco);

        collapseAvisos =  findViewById(R.id.expandable_layout);
        btnAvisos =  findViewById(R.id.btn_visita_cadastro_abrir_alerta);
        lvAvisos =  findViewById(R.id.lv_visita_cadastro_avisos);

        collapseAvisosExpositor =  findViewById(R.id.expandable_layout_expositor);
        btnAvisosExpositor =  findViewById(R.id.btn_visita_cadastro_abrir_alerta_expositor);
        lvAvisosExpositor =  findViewById(R.id.lv_visita_cadastro_avisos_expositor);

        // These fields are filled by code or, for the scheduling date, by the click listener set
        // in eventoEditText, so they do not take keyboard focus.
        etCliente.setFocusable(false);
        etDataIni.setFocusable(false);
        etDataFim.setFocusable(false);
        etStatus.setFocusable(false);
        etDataAgendamento.setFocusable(false);
        spVisitaTipo.setFocusable(false);

        dbVisita = new DBVisita();
        dbImagem = new DBImagem();
        dbTag  = new DBTag();
        dbCliente = new DBCliente();


        // The visit object outlives this screen. It is only created when absent, so text copied
        // into it before the client list opened is still there when that list reopens this screen
        // with a codCLi.
        if (Global.getGlobal().visita == null){
            Global.getGlobal().visita = new Visita();
        }

        // With a client code, a new visit gets fresh dates and a placeholder record from
        // iniciarComponentes; otherwise the status, description and observations kept in the
        // shared visit are shown again.
        if (activityCodCli != null){
            resgatarCliente(activityCodCli);
            if (activityNovaVisita){
                iniciarComponentes();
            }else {
                resgatarStatus();
                etDescricao.setText(Global.getGlobal().visita.getDESCRICAO());
                etObservacoes.setText(Global.getGlobal().visita.getOBSERVACOES());
            }
        }else if (activityIdVisita > 0){
            // The stored visit must exist, since the first element of the result is taken without
            // a size check.
            String[] nomeCliente = {""};
            Global.getGlobal().visita = dbVisita.getVisitas(activityIdVisita, nomeCliente,"","","","","",0 ).get(0);
            resgatarVisita();
        }else {
            iniciarComponentes();
        }

        setarDataHora();
        setarDataAgendamento();

        configurarBotoesAoIniciarOuFinalizar();
        configuraVisibilidadeTabs();

        // A company flag of "S" shows both gallery import buttons; any other value hides them.
        if (Global.getGlobal().getEmpresa().getIMPORTA_FOTO().equals("S")){
            btImportarFoto.setVisibility(View.VISIBLE);
            btImportarFotoExpositor.setVisibility(View.VISIBLE);
        } else {
            btImportarFoto.setVisibility(View.GONE);
            btImportarFotoExpositor.setVisibility(View.GONE);
        }
    }

    /**
     * Runs each time the screen comes back to the front, including after the price collection and
     * expense screens close, so the four lists are rebuilt from the database rather than kept in
     * memory. The reload is handed to Global.verificaLogin as a lambda.
     */
    @Override
    public void onResume() {
        super.onResume();
        Global.verificaLogin(()->{
            apresentarImagens();
            apresentarColetaPrecoItens();
            apresentarExpositores();
            apresentarDespesas();
        });
    }

    /**
     * Gives a new visit start, end and scheduling times of now, start coordinates from GPS and end
     * coordinates of 0,0, plus a client with code "0" when none is set. It then shows the dates
     * and stores the first record. It must run after dbVisita exists, because
     * gravarInformacoesIniciaisDaVisita returns at once when dbVisita is null.
     */
    public void iniciarComponentes(){
        Global.getGlobal().visita.setDATA_HORA_INI(new Date());
        Global.getGlobal().visita.setDATA_HORA_FIM(new Date());
        Global.getGlobal().visita.setDATA_AGENDAMENTO(new Date());
        Global.getGlobal().visita.setCOORDENADAS_INI(getCoordenadas());
        Coordenadas coordenadas = new Coordenadas();
        coordenadas.setLatitude(0.0);
        coordenadas.setLongitude(0.0);
        Global.getGlobal().visita.setCOORDENADAS_FIM( coordenadas);
        if (Global.getGlobal().visita.getCliente() == null){
            Cliente cliente = new Cliente();
            cliente.setCOD_CLI("0");
            Global.getGlobal().visita.setCliente(cliente);
        }

        setarDataHora();
        setarDataAgendamento();

        gravarInformacoesIniciaisDaVisita();
    }

    /**
     * Adds the tabs in the order Visitas, Fotos, Despesas, Coletas, Expositores, styles their
     * indicators and links the two arrow images to the horizontal scroll view that holds the tab
     * strip.
     */
    private void configurarTabs() {
        tabhost = this.getTabHost();
        arrowRight = findViewById(R.id.arrow_right);
        arrowLeft = findViewById(R.id.arrow_left);
        horizontalScrollView = findViewById(R.id.h_scroll);

        tabhost.setup();
        // criando tab visitas
        TabHost.TabSpec spec = tabhost.newTabSpec(strTabVisita);

        spec.setIndicator(strTabVisita);
        spec.setContent(R.id.rl_visita_cadastro_tab_visita);
        tabhost.addTab(spec);

        // criando tab fotos
        spec = tabhost.newTabSpec(strTabFotos);
        spec.setIndicator(strTabFotos);
        spec.setContent(R.id.rl_visita_tab_fotos);
        tabhost.addTab(spec);

        // criando tab despesas
        spec = tabhost.newTabSpec(strTabDespesa);
        spec.setIndicator(strTabDespesa);
        spec.setContent(R.id.rl_visita_tab_despesas);
        tabhost.addTab(spec);

        // criando tab coletas
        spec = tabhost.newTabSpec(strTabColetas);
        spec.setIndicator(strTabColetas);
        spec.setContent(R.id.rl_visita_tab_coleta_preco);
        tabhost.addTab(spec);

        // criando tab expositor
        spec = tabhost.newTabSpec(strTabExpositor);
        spec.setIndicator(strTabExpositor);
        spec.setContent(R.id.rl_visita_tab_expositors);
        tabhost.addTab(spec);

        // Runs over every indicator view the TabHost built for the tabs above and gives each the
        // selector background, the text color list and a text size of 10.
        for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
            tabhost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_bg_selector);
            TextView tv = tabhost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(getResources().getColorStateList(R.color.tab_text_selector2));
            tv.setTextSize(10);
        }

        // Shows an arrow only when there is more strip to scroll in its direction. Example: inner
        // width 900 and view width 600 give rightEdge 300; at scrollX 0 only the right arrow
        // shows, and at scrollX 300 only the left one does.
        horizontalScrollView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            int scrollX = horizontalScrollView.getScrollX();
            int innerLinearWidth = horizontalScrollView.getChildAt(0).getMeasuredWidth();
            int outerScrollViewWidth = horizontalScrollView.getMeasuredWidth();
            int rightEdge = innerLinearWidth - outerScrollViewWidth;

            arrowLeft.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
            arrowRight.setVisibility(scrollX >= rightEdge ? View.GONE : View.VISIBLE);
        });

        // Each tap on an arrow scrolls the strip by 100 pixels in that direction.
        arrowLeft.setOnClickListener(v -> horizontalScrollView.smoothScrollBy(-100, 0));
        arrowRight.setOnClickListener(v -> horizontalScrollView.smoothScrollBy(100, 0));

        tabhost.setOnTabChangedListener(s -> App.esconderTeclado(this, etDescricao));
    }

    private static View createTabView(final Context context, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        TextView tv = view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }

    /**
     * Start, finish and cancel hand their method to f.exibeAlertaConfirmacao as a callback instead
     * of calling it, so the state change runs only through that callback.
     */
    private void eventoBotoes() {
        btIniciar.setOnClickListener(view -> {
            f.exibeAlertaConfirmacao(this, "Você tem certeza que deseja iniciar a visita?", this::iniciarVisita, null);
        });

        btConfirmar.setOnClickListener(view -> {
            f.exibeAlertaConfirmacao(this, "Você tem certeza que deseja finalizar a visita?", this::finalizarVisita, null);
        });

        btCancelar.setOnClickListener(view -> {
            f.exibeAlertaConfirmacao(this, "Você tem certeza que deseja cancelar a visita?", this::apresentarDialogDescricaoCancelamento, null);
        });

        // A false result from f.verificaPermissoes ends the click before a temporary file is
        // created.
        btTirarFoto.setOnClickListener(v -> {
            if (!f.verificaPermissoes(this, 10, false)) return;
            capturarFoto();
        });

        // EXTRA_ALLOW_MULTIPLE allows several pictures to be picked. onActivityResult then reads
        // either ClipData for several items or getData for a single one.
        btImportarFoto.setOnClickListener(v -> {
            Intent intent1 = new Intent();
            intent1.setType("image/*");
            intent1.setAction(Intent.ACTION_GET_CONTENT);
            intent1.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(intent1, "Selecione a imagem.."), SELECT_IMAGE);

        });

        btTirarFotoExpositor.setOnClickListener(v -> {
            if (!f.verificaPermissoes(this, 10, false)) return;
            capturarFotoExpositor();
        });

        btImportarFotoExpositor.setOnClickListener(v -> {
            Intent intent1 = new Intent();
            intent1.setType("image/*");
            intent1.setAction(Intent.ACTION_GET_CONTENT);
            intent1.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(intent1, "Selecione a imagem.."), SELECT_IMAGE_EXPOSITOR);
        });

        // An id of 0 and a null reason make removerExpositorClick ask for the missing values and
        // call itself again with each one filled in.
        btRemoverExpositor.setOnClickListener(v -> {
           removerExpositorClick(0, null);
        });

        btGravar.setOnClickListener(view -> {
            gravarVisita();
        });

        // The child screen gets the visit id as a string. Its rows are written to the database and
        // shown here again by onResume when it closes.
        btColetar.setOnClickListener(view -> {
            Intent intent = new Intent(this, PaginaVisitaColetaPreco.class);
            intent.putExtra("idVisita", Integer.toString(Global.getGlobal().visita.getID()));
            startActivity(intent);
        });

        btAdicionarDespesa.setOnClickListener(view -> {
            Intent intent = new Intent(this, PaginaVisitaDespesaCadastro.class);
            intent.putExtra("idVisita", Integer.toString(Global.getGlobal().visita.getID()));
            startActivity(intent);
        });

        // One button both opens and closes the alerts panel, depending on its current state.
        btnAvisos.setOnClickListener(view -> {
            if (collapseAvisos.isExpanded()){
                collapseAvisos.collapse();
            }else {
                collapseAvisos.expand();
            }
        });

        btnAvisosExpositor.setOnClickListener(view -> {
            if (collapseAvisosExpositor.isExpanded()){
                collapseAvisosExpositor.collapse();
            }else {
                collapseAvisosExpositor.expand();
            }
        });

    }

    /**
     * The client field opens the client list only while the status is not ANDAMENTO, FINALIZADO or
     * APROVADO. Description and observations are copied into the shared visit first, so onCreate
     * can show them again when the list comes back with a codCLi.
     */
    private void eventoEditText() {

        etCliente.setOnClickListener(view -> {
            if (!Global.getGlobal().visita.getSTATUS().equals("ANDAMENTO") && !Global.getGlobal().visita.getSTATUS().equals("FINALIZADO") && !Global.getGlobal().visita.getSTATUS().equals("APROVADO")) {
                Global.getGlobal().visita.setDESCRICAO(etDescricao.getText().toString());
                Global.getGlobal().visita.setOBSERVACOES(etObservacoes.getText().toString());

                Intent intent = new Intent(this, PaginaClientesLista.class);
                intent.putExtra("visita", "true");
                intent.putExtra("idVisita", Integer.toString(Global.getGlobal().visita.getID()));
                startActivity(intent);
            }
        });

        // The scheduling date is only changed through this click, since the field is not
        // focusable.
        etDataAgendamento.setOnClickListener(view -> {
            f.dataPicker(this, etDataAgendamento);
        });
    }

    /**
     * Sets which buttons are shown for one of three states. AGENDADO with ATIVO set and not "N"
     * shows start and cancel and hides the tools; ANDAMENTO shows finish and every tool; anything
     * else hides them all. The first test reads etStatus, so resgatarStatus must write that field
     * first. A placeholder with ATIVO "N" therefore shows nothing until gravarVisita sets ATIVO to
     * "S".
     */
    private void configurarBotoesAoIniciarOuFinalizar() {
        if (etStatus.getText().toString().equals("AGENDADO") && Global.getGlobal().visita.getATIVO() != null && !Global.getGlobal().visita.getATIVO().equals("N")) {
            llButtonConfirmar.setVisibility(View.GONE);
            llButtonCancelar.setVisibility(View.VISIBLE);
            llButtonIniciar.setVisibility(View.VISIBLE);

            llButtonsFotos.setVisibility(View.GONE);
            llButtonsFotos2.setVisibility(View.GONE);
            llButtonsColetaPreco.setVisibility(View.GONE);
            llButtonsExpositor.setVisibility(View.GONE);
            llButtonsDespesa.setVisibility(View.GONE);

        } else if (Global.getGlobal().visita.getSTATUS().equals("ANDAMENTO")) {
            llButtonConfirmar.setVisibility(View.VISIBLE);
            llButtonIniciar.setVisibility(View.GONE);

            llButtonsFotos.setVisibility(View.VISIBLE);
            llButtonsFotos2.setVisibility(View.VISIBLE);
            llButtonCancelar.setVisibility(View.GONE);
            llButtonsColetaPreco.setVisibility(View.VISIBLE);
            llButtonsExpositor.setVisibility(View.VISIBLE);
            llButtonsDespesa.setVisibility(View.VISIBLE);

        } else {
            llButtonCancelar.setVisibility(View.GONE);
            llButtonConfirmar.setVisibility(View.GONE);
            llButtonIniciar.setVisibility(View.GONE);

            llButtonsFotos.setVisibility(View.GONE);
            llButtonsFotos2.setVisibility(View.GONE);
            llButtonsColetaPreco.setVisibility(View.GONE);
            llButtonsExpositor.setVisibility(View.GONE);
            llButtonsDespesa.setVisibility(View.GONE);
        }
    }

    /**
     * Sets both the client object and COD_CLI from the same code, then writes the client field.
     */
    private void resgatarCliente(String codCli) {
        Cliente cliente = dbCliente.getCliente(codCli);
        Visita visita = Global.getGlobal().visita;
        Global.getGlobal().visita.setCliente(dbCliente.getCliente(codCli));
        Global.getGlobal().visita.setCOD_CLI(codCli);
        setarCliente();
    }

    /**
     * Shows "code - trade name". A visit with no client leaves the field unchanged.
     */
    private void setarCliente() {
        if (Global.getGlobal().visita.getCliente() != null) {
            etCliente.setText(Global.getGlobal().visita.getCliente().getCOD_CLI() + " - " + Global.getGlobal().visita.getCliente().getFANT_CLI());
        }
    }

    /**
     * The end time is shown only for a FINALIZADO visit; for any other status the field keeps its
     * current text.
     */
    private void setarDataHora() {

        if (Global.getGlobal().visita.getDATA_HORA_INI() != null) {
            etDataIni.setText(f.converterDateEmStringComHora(Global.getGlobal().visita.getDATA_HORA_INI()));
        }

        if (Global.getGlobal().visita.getDATA_HORA_FIM() != null) {
            if (Global.getGlobal().visita.getSTATUS() != null && Global.getGlobal().visita.getSTATUS().equals("FINALIZADO")) {
                etDataFim.setText(f.converterDateEmStringComHora(Global.getGlobal().visita.getDATA_HORA_FIM()));
            }
        }
    }

    private void setarDataAgendamento() {
        String strData = f.converterDateEmString(Global.getGlobal().visita.getDATA_AGENDAMENTO());
        etDataAgendamento.setText(strData);
    }

    /**
     * stopUsingGPS sits in finally, so the tracker is released even when reading the position
     * throws.
     */
    private Coordenadas getCoordenadas() {
        GPSTracker gpsTracker = new GPSTracker(this);
        try {
            gpsTracker.canBuscarLocalizacao();
            Coordenadas coordenadas = new Coordenadas();
            coordenadas.setLatitude(gpsTracker.getLatitude());
            coordenadas.setLongitude(gpsTracker.getLongitude());
            return coordenadas;
        } finally {
            gpsTracker.stopUsingGPS();
        }
    }

    /**
     * FINALIZADO and CANCELADO lock the text fields and hide the action buttons. A null or empty
     * status is set to AGENDADO on the shared visit.
     */
    private void resgatarStatus() {
        String status = Global.getGlobal().visita.getSTATUS();

        if (status != null && status != "") {
            if (status.equals("FINALIZADO") || status.equals("CANCELADO")) {
                retirarFocus();
                ocultarComponentes();
            }

        } else {
            Global.getGlobal().visita.setSTATUS("AGENDADO");
        }
        etStatus.setText(status);
    }

    /**
     * Writes the form into the shared visit and saves it after validation. The scheduling date is
     * parsed from the field's text, an empty status becomes AGENDADO, and ATIVO "S" replaces the
     * "N" of the placeholder, which lets configuraVisibilidadeTabs show the tabs.
     */
    public void gravarVisita() {
        validarComponentes(()->{
            Global.getGlobal().visita.setOBSERVACOES(etObservacoes.getText().toString());
            Global.getGlobal().visita.setDESCRICAO(etDescricao.getText().toString());
            Date data_agendamento = f.converterStringDeDataFormatoBrSemHoraEmDateFormatoBanco(etDataAgendamento.getText().toString());
            Global.getGlobal().visita.setDATA_AGENDAMENTO(data_agendamento);

            if (Global.getGlobal().visita.getSTATUS() == null || Global.getGlobal().visita.getSTATUS() == ""){
                Global.getGlobal().visita.setSTATUS("AGENDADO");
            }
            Global.getGlobal().visita.setATIVO("S");
            Global.getGlobal().visita.setDATA_HORA_ALTERACAO(new Date());

            // The spinner position indexes straight into visitaTipos to get the type id.
            if (spVisitaTipo.getSelectedItemPosition() != AdapterView.INVALID_POSITION)
                Global.getGlobal().visita.setID_VISITA_TIPO(visitaTipos.get(spVisitaTipo.getSelectedItemPosition()).getID());

            // gravarVisita counts as a success when it returns more than 0. resgatarStatus runs
            // before the button setup because that setup reads the status text it writes.
            if (dbVisita.gravarVisita(Global.getGlobal().visita) > 0) {
                f.exibeAlerta("Visita salva com sucesso.");
                configuraVisibilidadeTabs();
                resgatarStatus();
                configurarBotoesAoIniciarOuFinalizar();
            } else {
                f.exibeAlerta("Ocorreu um erro inesperado ao tentar salvar a visita!");
            }
        }, false);
    }

    /**
     * Passing true makes validarComponentes also warn about exhibitors with no photo. GPS must be
     * available, and every image must carry a tag, before the end time, end coordinates, distance
     * and FINALIZADO status are saved and the visit list opens. The return on untagged images
     * still runs the finally block.
     */
    public void finalizarVisita() {
        validarComponentes(()->{
            GPSTracker gpsTracker = new GPSTracker(this);
            try {
                if (gpsTracker.canBuscarLocalizacao()) {
                    gpsTracker.calculaDistancia(Global.getGlobal().visita.getCOD_CLI());
                    if (Global.getGlobal().visita.possuiImagensSemTag()) {
                        f.exibeAlertaObrigatorio( this, "Todas as fotos devem possuir tag!");
                        return;
                    }
                    Global.getGlobal().visita.setDATA_HORA_FIM(new Date());
                    Coordenadas coordenadas = new Coordenadas(gpsTracker.getLongitude(), gpsTracker.getLatitude());
                    Global.getGlobal().visita.setCOORDENADAS_FIM(coordenadas);
                    Global.getGlobal().visita.setSTATUS("FINALIZADO");
                    Global.getGlobal().visita.setDISTANCIA_FIM(gpsTracker.getDistancia());
                    Global.getGlobal().visita.setDESCRICAO(etDescricao.getText().toString());
                    Global.getGlobal().visita.setOBSERVACOES(etObservacoes.getText().toString());
                    if (spVisitaTipo.getSelectedItemPosition() != AdapterView.INVALID_POSITION)
                        Global.getGlobal().visita.setID_VISITA_TIPO(visitaTipos.get(spVisitaTipo.getSelectedItemPosition()).getID());
                    Global.getGlobal().visita.setDATA_HORA_ALTERACAO(new Date());
                    dbVisita.gravarVisita(Global.getGlobal().visita);
                    startActivity(new Intent(this, PaginaVisitaLista.class));
                } else {
                    f.exibeAlerta("Não foi possivel finalizar visita! Favor ative o GPS e aguarde alguns estantes!");
                }
            } finally {
                gpsTracker.stopUsingGPS();
            }
        }, true);
    }

    /**
     * Records the user, reason and time of the cancellation and sets status CANCELADO. Any
     * exception while setting or saving, or a result of 0 or less, shows the failure message and
     * stays on this screen. The reason can be an empty string, because the dialog does not check
     * it.
     */
    public void cancelarVisita(String motivo) {
        long resultado;
        try {
            Global.getGlobal().visita.setCANCELADO_COD_FUNC(Global.getGlobal().getUsuario().getCOD_FUNC());
            Global.getGlobal().visita.setCANCELADO_DESCRICAO(motivo);
            Global.getGlobal().visita.setCANCELADO_DATA_HORA(new Date());
            Global.getGlobal().visita.setSTATUS("CANCELADO");

            // Obtendo o retorno da função de gravar visita
            resultado = dbVisita.gravarVisita(Global.getGlobal().visita);
        } catch (Exception e) {
            // Tratar se alguma exceção ocorrer
            f.exibeAlerta("Falha ao cancelar visita, tente novamente!");
            return;
        }

        // Verificando se resultado é maior que zero
        if (resultado > 0) {
            f.exibeAlerta("Visita cancelada com sucesso!");
            startActivity(new Intent(PaginaVisitaCadastro.this, PaginaVisitaLista.class));
        } else {
            // Caso resultado seja <= 0
            f.exibeAlerta("Falha ao cancelar visita, tente novamente!");
        }
    }


    /**
     * Refuses to start while any stored visit has status ANDAMENTO, since the query uses id 0 and
     * that status. Then, only when GPS can give a position, it sets the start time, coordinates,
     * client distance and ANDAMENTO, saves, and refreshes the status and buttons.
     */
    public void iniciarVisita() {
        validarComponentes(()->{
            String[] nomeCliente = {""};
            ArrayList<Visita> visitas = dbVisita.getVisitas(0, nomeCliente, "ANDAMENTO", "", "", "", "", 0);

            if (visitas.size() > 0) {
                f.exibeAlerta("Já existe uma visita em andamento.");
                return;
            }
            GPSTracker gpsTracker = new GPSTracker(this);
            try {
                if (gpsTracker.canBuscarLocalizacao()) {
                    Global.getGlobal().visita.setDATA_HORA_INI(new Date());
                    Global.getGlobal().visita.setSTATUS("ANDAMENTO");
                    Coordenadas coordenadas = new Coordenadas(gpsTracker.getLongitude(), gpsTracker.getLatitude());
                    gpsTracker.calculaDistancia(Global.getGlobal().visita.getCOD_CLI());
                    Global.getGlobal().visita.setCOORDENADAS_INI(coordenadas);
                    Global.getGlobal().visita.setDISTANCIA_INI(gpsTracker.getDistancia());
                    Global.getGlobal().visita.setDATA_HORA_ALTERACAO(new Date());
                    Global.getGlobal().visita.setDESCRICAO(etDescricao.getText().toString());
                    Global.getGlobal().visita.setOBSERVACOES(etObservacoes.getText().toString());
                    if (spVisitaTipo.getSelectedItemPosition() != AdapterView.INVALID_POSITION)
                        Global.getGlobal().visita.setID_VISITA_TIPO(visitaTipos.get(spVisitaTipo.getSelectedItemPosition()).getID());
                    dbVisita.gravarVisita(Global.getGlobal().visita);
                    f.exibeAlerta(Global.getGlobal().visita.getCOORDENADAS_INI().toString());

                    resgatarStatus();
                    configurarBotoesAoIniciarOuFinalizar();
                } else {
                    f.exibeAlerta("Não foi possivel iniciar visita! Favor ative o GPS e aguarde alguns estantes.");
                }
            } finally {
                gpsTracker.stopUsingGPS();
            }
        }, false);
    }

    /**
     * Fills the form from a stored visit loaded by id. The visit must already hold a client,
     * because its trade name is read without a null check. Unlike setarCliente, only the trade
     * name is shown, and the scheduling date is disabled.
     */
    public void resgatarVisita() {
        etCliente.setText(Global.getGlobal().visita.getCliente().getFANT_CLI());
        etDescricao.setText(Global.getGlobal().visita.getDESCRICAO());
        Log.i("DATA ", "" + Global.getGlobal().visita.getDATA_HORA_FIM());
        if (Global.getGlobal().visita.getDATA_HORA_FIM() != null) {
            if (Global.getGlobal().visita.getDATA_HORA_FIM().compareTo(Global.getGlobal().visita.getDATA_HORA_FIM()) > 0)
                etDataFim.setText(f.converterDateEmStringComHora(Global.getGlobal().visita.getDATA_HORA_FIM()));
        }
        etObservacoes.setText(Global.getGlobal().visita.getOBSERVACOES());
        etDataAgendamento.setEnabled(false);

        int pos = -1;
        // pos tracks the index of each type. Example: type ids 1, 3, 7 and a visit type of 3
        // select position 1. When several rows match, the last one stays selected.
        for (VisitaTipo visitaTipo : visitaTipos){
            pos++;
            if (visitaTipo.getID() == Global.getGlobal().visita.getID_VISITA_TIPO()){
                spVisitaTipo.setSelection(pos);
            }
        }

        setarDataHora();
        setarDataAgendamento();
        resgatarStatus();
    }

    /**
     * Used by resgatarStatus for closed visits, together with retirarFocus, so no further actions
     * are offered.
     */
    public void ocultarComponentes() {
        llButtonsFotos.setVisibility(View.GONE);
        llButtonsFotos2.setVisibility(View.GONE);
        llButtonsVisita.setVisibility(View.GONE);
    }

    public void retirarFocus() {
        etCliente.setFocusable(false);
        etCliente.setClickable(false);
        etObservacoes.setFocusable(false);
        etDescricao.setFocusable(false);
    }

    /**
     * Runs the given action only when the client and description fields are filled, the
     * finish-only exhibitor check passes, and the company rule on visit type is met. With no type
     * selected, position 0 is chosen just before the action, so the callers' INVALID_POSITION
     * checks then pass.
     */
    public void validarComponentes(Runnable runnable, boolean isFinalizar) {
        if (etCliente.getText().toString().isEmpty()) {
            f.exibeAlertaObrigatorio(this, "Verifique se há campos vazio.");
            etCliente.setError("Campo obrigatório!");

        } else if (etDescricao.getText().toString().isEmpty()) {
            etDescricao.setError("Campo obrigatório!");
            f.exibeAlertaObrigatorio(this, "Verifique se há campos vazio.");

        }else {

            // When exhibitors lack photos, the action and a lambda that opens the exhibitor tab
            // and its pending list both go to the confirmation call, and the return keeps the
            // action from also running here.
            if (isFinalizar) {
                Global.getGlobal().visita.carregaExpositores();
                ArrayList<CliExpositor> expositoresColetar = Global.getGlobal().visita.expositoresSemFoto();
                if (expositoresColetar.size() > 0) {
                    // Example: pending exhibitors A and B give the header line, then "A \n", "B
                    // \n", then the closing question.
                    String mensagem = "Os seguintes expositores estão sem fotos cadastradas. \n";
                    for (CliExpositor cliExpositor : expositoresColetar) {
                        mensagem += cliExpositor.getExpositor().getDesc() + " \n";
                    }
                    mensagem += "Deseja continuar assim mesmo?";
                    f.exibeAlertaConfirmacao(this, mensagem, runnable,  ()-> {
                        tabhost.setCurrentTabByTag(strTabExpositor);
                        btnAvisosExpositor.callOnClick();

                    });
                    return;
                }
            }

            // With the company flag set, a missing type stops here; without it, the fallback to
            // position 0 below applies.
            if (Global.getGlobal().getEmpresa().obrigaInformarTipoVisita() && spVisitaTipo.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
                f.exibeAlertaObrigatorio(this,"Favor informar o tipo da visita.");
                return;
            }

            if (spVisitaTipo.getSelectedItemPosition() == AdapterView.INVALID_POSITION)
                spVisitaTipo.setSelection(0);
            runnable.run();
        }
    }

    /**
     * The tab strip stays hidden while ATIVO is null or "N", so photos, expenses and collections
     * cannot be reached for a placeholder visit until it is saved.
     */
    private void configuraVisibilidadeTabs() {
        if (Global.getGlobal().visita.getATIVO() != null && !Global.getGlobal().visita.getATIVO().equals("N")) {
            tabhost.getTabWidget().setVisibility(View.VISIBLE);
        } else {
            tabhost.getTabWidget().setVisibility(View.GONE);
        }
    }

    /**
     * Stores the placeholder for a new visit. dbVisita.deletarVisitasCriadasNaoSalvas runs first,
     * then the visit gets ATIVO "N", the company, and the user code as both COD_VEN and COD_PRO.
     * The id returned by the insert becomes the visit id, which child records and child screens
     * use.
     */
    public void gravarInformacoesIniciaisDaVisita() {
        if (dbVisita == null) return;
        dbVisita.deletarVisitasCriadasNaoSalvas();

        if (Global.getGlobal().visita == null) {
            f.exibeAlerta("Erro, não foi possível gravar a visita!");
            return;
        }
        Global.getGlobal().visita.setATIVO("N");
        Global.getGlobal().visita.setCOD_EMP(Global.getGlobal().getEmpresa().getCOD_EMP());
        Global.getGlobal().visita.setCOD_VEN(Global.getGlobal().getUsuario().getCOD_FUNC());
        Global.getGlobal().visita.setCOD_PRO(Global.getGlobal().getUsuario().getCOD_FUNC());

        Global.getGlobal().visita.setDATA_HORA_CADASTRO(new Date());
        long id = dbVisita.gravarVisita(Global.getGlobal().visita);

        // A result of 0 or less leaves the visit id as it was and shows the error.
        if (id > 0) {
            Global.getGlobal().visita.setID((int) id);
            configuraVisibilidadeTabs();
        } else {
            f.exibeAlerta("Erro, não foi possível gravar a visita!");
        }
    }

    /**
     * Reloads the visit's images and builds a new adapter each time. A tag change in the grid runs
     * apresentarAvisos again so the pending tag list stays current, and any scroll closes the
     * alerts panel.
     */
    public void apresentarImagens(){
        collapseAvisos.collapse();
        Global.getGlobal().visita.carregaImagens();
        adapterGvFotos = new GridViewImagensAdapter(Global.getGlobal().visita.getIMAGENS(), this,this);
        adapterGvFotos.setOnTagChangeListener(this::apresentarAvisos);
        gvFotos.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    collapseAvisos.collapse();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
        gvFotos.setAdapter(adapterGvFotos);
        apresentarAvisos();
    }

    /**
     * Reloads the price collection items and replaces the list adapter.
     */
    public void apresentarColetaPrecoItens() {
        Global.getGlobal().visita.carregaColetaPrecoItens();

        PrecosAdapter adapter = new PrecosAdapter(this, Global.getGlobal().visita.getPRECOS());
        lvColetaPrecoItens.setAdapter(adapter);
    }

    /**
     * Reloads exhibitors and builds a new adapter. The adapter's change callback reloads and calls
     * this method again, so the grid and pending list are rebuilt after a photo is removed.
     */
    public void apresentarExpositores() {
        collapseAvisosExpositor.collapse();
        Global.getGlobal().visita.carregaExpositores();

        adapterGvExpositores = new GridViewExpositoresAdapter(Global.getGlobal().visita.getEXPOSITORES(), this,this);
        adapterGvExpositores.setOnChange(()->{
            f.exibeAlerta("Imagem excluída com sucesso!");
            Global.getGlobal().visita.carregaExpositores();
            apresentarExpositores();
        });
        gvExpositores.setOnScrollListener(new AbsListView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    collapseAvisosExpositor.collapse();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
        });
        gvExpositores.setAdapter(adapterGvExpositores);
        apresentarAvisosExpositores();
    }

    /**
     * Reloads the expenses and replaces the list adapter.
     */
    public void apresentarDespesas() {
        Global.getGlobal().visita.carregaDespesas();
        adapterDespesas = new VisitaDespesaAdapter(this, Global.getGlobal().visita.getDESPESAS());
        lvDespesas.setAdapter(adapterDespesas);
    }


   /**
    * Camera results use the path saved before the camera opened, not the returned Intent. Gallery
    * results hold either ClipData for several pictures or getData for one; with neither, an empty
    * list is passed on.
    */
   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ABRIR_CAMERA) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(pathFotoTemporariaCamera);
                importarFotoVisita(requestCode, paths, null, 0, false);

            } else if (requestCode == SELECT_IMAGE) {
                ArrayList<String> paths = new ArrayList<>();
                if (data.getClipData() != null) {
                    for(int i = 0; i < data.getClipData().getItemCount(); i++) {
                        paths.add(FileUtil.getRealPath(this, data.getClipData().getItemAt(i).getUri()));
                    }
                } else if (data.getData() != null) {
                    // apenas uma imagem selecionada
                    paths.add(FileUtil.getRealPath(this, data.getData()));
                }
                importarFotoVisita(requestCode, paths, null, 0, false);

            } else if (requestCode == ABRIR_CAMERA_EXPOSITOR) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(pathFotoTemporariaCamera);
                importarFotoVisita(requestCode, paths, null, 0, false);

            } else if (requestCode == SELECT_IMAGE_EXPOSITOR) {
                ArrayList<String> paths = new ArrayList<>();
                if (data.getClipData() != null) {
                    for(int i = 0; i < data.getClipData().getItemCount(); i++) {
                        paths.add(FileUtil.getRealPath(this, data.getClipData().getItemAt(i).getUri()));
                    }
                } else if (data.getData() != null) {
                    // apenas uma imagem selecionada
                    paths.add(FileUtil.getRealPath(this, data.getData()));
                }
                importarFotoVisita(requestCode, paths, null, 0, false);
            }
        } else {
            // Any result other than RESULT_OK clears the chosen tag so it cannot attach to a later
            // photo.
            tagAvisos = "";
        }
    }

    /**
     * Asks for the cancellation reason. Cancel does nothing, Save passes the text (possibly empty)
     * to cancelarVisita, and setCancelable(false) leaves those two buttons as the only way out.
     */
    private void apresentarDialogDescricaoCancelamento() {				// Layout dentro da DIALOG
        View viewInflater = getLayoutInflater().inflate(R.layout.descricao_cancelamento_dialog, null);

        final EditText cancelamento = viewInflater.findViewById(R.id.et_descricao_cancelamento);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Cancelar visita");

        builder.setView(viewInflater);
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", (dialog, which) -> {
        });

        builder.setPositiveButton("Salvar", (dialog, which) -> cancelarVisita(cancelamento.getText().toString()));

        AlertDialog d = builder.create();
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        d.show();
    }

    /**
     * The path is stored before the camera opens so onActivityResult and onSaveInstanceState can
     * see it. The alerts panel is closed first.
     */
    private void capturarFoto(){
        collapseAvisos.collapse();
        File arquivo = ImageUtil.criarArquivoDeImagemTemporario();
        pathFotoTemporariaCamera = arquivo.getAbsolutePath();
        f.abrirCameraAndroid(this, ABRIR_CAMERA, arquivo);
    }

    private void capturarFotoExpositor(){
        collapseAvisosExpositor.collapse();
        File arquivo = ImageUtil.criarArquivoDeImagemTemporario();
        pathFotoTemporariaCamera = arquivo.getAbsolutePath();
        f.abrirCameraAndroid(this, ABRIR_CAMERA_EXPOSITOR, arquivo);
    }

    /**
     * From the visit tab, Back opens the visit list; from any other tab it goes back to the visit
     * tab.
     */
    @Override
    public void onBackPressed() {
        if (tabhost.getCurrentTabTag().equals(strTabVisita)){
            startActivity(new Intent(this, PaginaVisitaLista.class));
        }else {
            tabhost.setCurrentTabByTag(strTabVisita);
        }
    }

    /**
     * Lists the tags not yet used by this visit's photos, and only when the visit has a client
     * code. Tapping a row keeps that row's tag text and opens the camera, so the next saved image
     * carries that tag. With no pending tags, the button and panel are hidden.
     */
    public void apresentarAvisos() {
        if (Global.getGlobal().visita  != null && Global.getGlobal().visita.getCOD_CLI() != null && !Global.getGlobal().visita.getCOD_CLI().isEmpty()) {
            ArrayList<TagForn> tags = Global.getGlobal().visita.tagsNaoAtribuidas();

            if (tags.size() > 0){
                lvAvisos.setOnItemClickListener((parent, view, position, id) -> {
                    tagAvisos = ((TextView) view.findViewById(R.id.item_listview_avisos_tag)).getText().toString();
                    capturarFoto();
                    Log.d("LIST_AVI", "CLICK");
                });
                lvAvisos.setAdapter(new VisitaAvisosAdapter(this, tags));
                btnAvisos.setVisibility(View.VISIBLE);
                collapseAvisos.setVisibility(View.VISIBLE);

            }else {
                btnAvisos.setVisibility(View.GONE);
                collapseAvisos.collapse();
                collapseAvisos.setVisibility(View.GONE);
            }
        } else {
            collapseAvisos.collapse();
            collapseAvisos.setVisibility(View.GONE);
            btnAvisos.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one row for each missing exhibitor photo. Each pending unit is moved to registered in
     * turn, changing the CliExpositor objects returned. Example: QTD 3, registered 1, pending 2
     * gives two rows with counts 2 and 3 out of 3, after which pending is 0.
     */
    public void apresentarAvisosExpositores(){
        if (Global.getGlobal().visita  != null && Global.getGlobal().visita.getCOD_CLI() != null && !Global.getGlobal().visita.getCOD_CLI().isEmpty()){
            ArrayList<CliExpositor> cliExpositorArrayList = Global.getGlobal().visita.expositoresSemFoto();
            ArrayList<AutoCompleteItem> itens = new ArrayList<>();
            for (CliExpositor expositor : cliExpositorArrayList){
                while (expositor.getQtd_pendente() > 0){
                    expositor.setQtd_cadastrada(expositor.getQtd_cadastrada()+1);
                    expositor.setQtd_pendente(expositor.getQtd_pendente() - 1);
                    int coletado = (int) expositor.getQtd_cadastrada();
                    int qtd_necessaria = (int)  expositor.getQTD();
                    String s = f.lPad(coletado + "", 2, "0") + "/" + f.lPad(qtd_necessaria + "", 2, "0") + " " + expositor.getExpositor().getDesc();
                    // The row key is the exhibitor id, and the exhibitor image name goes in as an
                    // extra key.
                    AutoCompleteItem item = new AutoCompleteItem(expositor.getID_EXPOSITOR()+"", s);
                    item.setAdicionalKeys(expositor.getExpositor().getIMG());
                    itens.add(item);
                }
            }
            if (itens.size() > 0) {
                lvAvisosExpositor.setAdapter(new VisitaAvisosExpositorAdapter(this, itens));
                lvAvisosExpositor.setOnItemClickListener((parent, view, position, id) -> {
                    // The id text read from the tapped row is consumed by importarFotoVisita once
                    // the camera returns.
                    expositorSelecionadoFoto = ((TextView) view.findViewById(R.id.item_listview_avisos_expositores_id_expositor)).getText().toString();
                    capturarFotoExpositor();
                });
                btnAvisosExpositor.setVisibility(View.VISIBLE);
                collapseAvisosExpositor.setVisibility(View.VISIBLE);
            } else {
                btnAvisosExpositor.setVisibility(View.GONE);
                collapseAvisosExpositor.collapse();
                collapseAvisosExpositor.setVisibility(View.GONE);
            }
        } else {
            collapseAvisosExpositor.collapse();
            collapseAvisosExpositor.setVisibility(View.GONE);
            btnAvisosExpositor.setVisibility(View.GONE);
        }
    }

    /**
     * Collects what is missing and calls itself again: a description for visit photos, then an
     * exhibitor id for exhibitor photos, then processed files with tratou true, and finally
     * redraws the lists. Example for a visit camera photo: (ABRIR_CAMERA, [path], null, 0, false)
     * opens the dialog, then (…, "desc", 0, false) runs trataImagens, then (…, "desc", 0, true)
     * redraws.
     */
    private void importarFotoVisita(int tipo, ArrayList<String> imagens, String descricao, int idExpositor, boolean tratou){
        // Only camera files are deleted when a step is cancelled; gallery originals are never
        // passed to deletion here.
        boolean removerImagensSeFalhar = tipo == ABRIR_CAMERA || tipo == ABRIR_CAMERA_EXPOSITOR;
        boolean isExpositor = tipo == ABRIR_CAMERA_EXPOSITOR || tipo == SELECT_IMAGE_EXPOSITOR;
        // Exhibitor photos skip the description dialog, so their descricao stays null.
        if (descricao == null && !isExpositor){
            apresentarDialogDescricaoFotoNovo(new SGIRunnable<String>(){
                @Override
                public void run(String o) {
                    importarFotoVisita(tipo, imagens, o, idExpositor,tratou);
                }
            }, new SGIRunnable<String>(){
                @Override
                public void run(String o) {
                    if (removerImagensSeFalhar) {
                        for (String caminho : imagens) {
                            FileUtil.excluirArquivo(caminho);
                        }
                    }
                }
            });
            return;
        }
        // A positive id from the pending list is used directly and cleared; otherwise the user
        // picks from every exhibitor in DBExpositor.list(0).
        if (isExpositor && idExpositor == 0){
            if (f.parseIntDef(expositorSelecionadoFoto, 0) > 0){
                int idExpositorSelecionado = f.parseIntDef(expositorSelecionadoFoto, 0);
                expositorSelecionadoFoto = "";
                importarFotoVisita(tipo, imagens, descricao, idExpositorSelecionado, tratou);
            } else {
                final ArrayList<AutoCompleteItem> expositores = new ArrayList<>();
                for (Expositor exp : DBExpositor.list(0)) {
                    expositores.add(new AutoCompleteItem(exp.getID_EXPOSITOR() + "", exp.toString()));
                }
                new AlertaList(this)
                        .setTitulo("Selecione o expositor:")
                        .setItens(expositores)
                        .setShowKey(false)
                        .setOnConfirm((AutoCompleteItem item) -> {
                            importarFotoVisita(tipo, imagens, descricao, f.parseIntDef(item.key, 0), tratou);
                        })
                        .setOnCancel(() -> {
                            if (removerImagensSeFalhar) {
                                for (String caminho : imagens) {
                                    FileUtil.excluirArquivo(caminho);
                                }
                            }
                        })
                        .show();
            }
            return;
        }

        // Gallery paths are swapped for temporary copies, so processing rewrites the copies and
        // not the picked files. If any copy cannot be made, the whole import stops with an alert.
        if (!tratou){
            ArrayList<String> finalImagens = imagens;
            if (!removerImagensSeFalhar){
                ArrayList<String> caminhosTemporarios = new ArrayList<>();
                for (String pathOriginal : imagens) {
                    File arquivoTemporario = ImageUtil.criarCopiaTemporaria(this, pathOriginal);
                    if (arquivoTemporario == null || !arquivoTemporario.exists()) {
                        f.exibeAlerta("Ocorreu um erro inesperado! Não foi possível importar as imagens.");
                        return;
                    }
                    caminhosTemporarios.add(arquivoTemporario.getAbsolutePath());
                }
                finalImagens = caminhosTemporarios;
            }
            ArrayList<String> finalNovasImagens = finalImagens;
            trataImagens(tipo, finalImagens, descricao, idExpositor, new SGIRunnable<String>() {
                @Override
                public void run(String o) {
                    importarFotoVisita(tipo, finalNovasImagens,descricao, idExpositor, true);
                }
            }, new SGIRunnable<String>() {
                @Override
                public void run(String o) {
                    // On failure the processed paths are deleted; for gallery imports these are
                    // the copies, for camera imports the camera files.
                    for (String caminho : finalNovasImagens) {
                        FileUtil.excluirArquivo(caminho);
                    }
                    f.exibeAlerta(PaginaVisitaCadastro.this,"Falha ao tratar imagens");
                }
            });
            return;
        }

        // quando terminar

        if (isExpositor) {
            // Exhibitor imports redraw the exhibitor grid and pending list; visit imports redraw
            // the photos, clear the tag and rebuild the alerts.
            apresentarExpositores();
            apresentarAvisosExpositores();
        }else {
            apresentarImagens();
            tagAvisos = "";
            apresentarAvisos();
        }

        if (progress != null && progress.isShowing()) progress.dismiss();

    }

    /**
     * Exactly one of the two callbacks runs each time the dialog is shown, since it cannot be
     * dismissed except by a button. The positive one gets the typed text, the negative one "".
     */
    private void apresentarDialogDescricaoFotoNovo(SGIRunnable<String> onPositive, SGIRunnable<String> onNegative) {
        View viewInflater = getLayoutInflater().inflate(R.layout.descricao_foto_dialog, null);
        final EditText etDescricao = viewInflater.findViewById(R.id.et_descricao_foto_dialog_tag);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Descrição da Foto");

        builder.setView(viewInflater);
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", (dialog, which) -> {
            onNegative.run("");
        });

        builder.setPositiveButton("Salvar", (dialog, which) -> {
            onPositive.run(etDescricao.getText().toString());
        });

        AlertDialog d = builder.create();
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        d.show();
    }


    /**
     * Processes each file on a background thread and records it, with a progress dialog shown on
     * the UI thread from before the start to after the end. onSuccess or onFailure runs on the UI
     * thread after the dialog closes.
     */
    private void trataImagens(int tipo , ArrayList<String> path, String descricao, int idExpositor, SGIRunnable<String> onSuccess, SGIRunnable<String> onFailure) {
        boolean isExpositor = tipo == ABRIR_CAMERA_EXPOSITOR || tipo == SELECT_IMAGE_EXPOSITOR;

        // Cria a AsyncTask para tratar e gravar as imagens
        new AsyncTask<String, String, Boolean>() {
            private ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Inicializa o ProgressDialog antes da execução da tarefa em segundo plano
                progressDialog = new ProgressDialog(PaginaVisitaCadastro.this);
                progressDialog.setTitle("");
                progressDialog.setMessage("Tratando foto. Aguarde alguns segundos...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            protected Boolean doInBackground(String... params) {
                try {
                    // Each file is decoded, rotated, resized, watermarked, written back to the
                    // same file and then compressed at quality 90 into the images directory. A
                    // failed write or any exception ends the task with false, and rows already
                    // written for earlier files stay.
                    for (String caminho : path) {
                        File arquivo = new File(caminho);
                        publishProgress("Decodificando");
                        Bitmap bitmap = BitmapFactory.decodeFile(arquivo.getAbsolutePath());
                        publishProgress("Rotacionando");
                        bitmap = ImageUtil.rotacionarImagem(bitmap, arquivo);
                        publishProgress("Redimensionando");
                        bitmap = ImageUtil.redimencionarFoto(bitmap, arquivo);
                        publishProgress("Adicionando Marca D'água");
                        bitmap = ImageUtil.adicionarMarcaDaguaFoto(bitmap, getApplicationContext());
                        publishProgress("Escrevendo no arquivo");
                        if (!FileUtil.adicionarImagemArquivo(arquivo, bitmap)) return false;

                        new Compressor(getApplicationContext())
                                .setQuality(90)
                                .setDestinationDirectoryPath(Global.getGlobal().getDiretorioImagens().getAbsolutePath())
                                .compressToFile(arquivo);

                        // Exhibitor photos become VisitaExpositor rows with a new UUID, quantity 1
                        // and SINCRONIZADO "N". Only the file name is stored.
                        if (isExpositor){
                            VisitaExpositor visitaExpositor = new VisitaExpositor();
                            visitaExpositor.setUUID(UUID.randomUUID().toString());
                            visitaExpositor.setIMG(arquivo.getName());
                            visitaExpositor.setID_EXPOSITOR(idExpositor);
                            visitaExpositor.setID_VISITA(Global.getGlobal().visita.getID());
                            visitaExpositor.setQTD(1.0);
                            visitaExpositor.setDT_CADASTRO(new Date());
                            visitaExpositor.setSINCRONIZADO("N");
                            DBVisitaExpositor.gravar(visitaExpositor);
                        }else {
                            Imagem imagem = new Imagem();
                            imagem.setVisita(Global.getGlobal().visita);
                            imagem.setCAMINHO(arquivo.getName());
                            imagem.setDESCRICAO(descricao);
                            imagem.setID_VISITA(Global.getGlobal().visita.getID());
                            // The tag is stored followed by a comma and cleared after the first
                            // image, so with several pictures only the first gets the tag: "x"
                            // gives "x," and the rest get ",".
                            imagem.setTAGS(tagAvisos+",");
                            imagem.setCOD_FUNC_CADASTRO(Global.getGlobal().getUsuario().getCOD_FUNC());
                            imagem.setDATA_HORA_CADASTRO(new Date());
                            dbImagem.gravarImagem(imagem);
                            tagAvisos = "";
                        }
                    }
                    return true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                String img = "";
                // publishProgress is called with a single value here, so img stays "" and only the
                // step name changes in the message.
                if (values.length > 1) {
                    img = values[1];
                }
                progressDialog.setMessage("Tratando foto " + img + ". Aguarde alguns segundos... [" + values[0] + "]");
            }

            @Override
            protected void onPostExecute(Boolean sucesso) {
                super.onPostExecute(sucesso);
                // Fecha o ProgressDialog após a conclusão da tarefa em segundo plano
                progressDialog.dismiss();
                if (sucesso) {
                    onSuccess.run("");
                } else {
                    onFailure.run("");
                }
            }

        }.execute();
    }

    /**
     * Works in the same steps as importarFotoVisita: id 0 opens the exhibitor list, a null reason
     * opens a text dialog, and with both present a row is written. Picking from the list calls
     * back with an empty, non-null reason.
     */
    private void removerExpositorClick(int idExpositor, String motivo){
        if (idExpositor == 0){
            ArrayList<AutoCompleteItem> itensVisitaExpositor = new ArrayList<>();
            for (Expositor e : DBExpositor.list(0)) {
                itensVisitaExpositor.add(new AutoCompleteItem(e.getID_EXPOSITOR() + "", e.toString()));
            }

            new AlertaList(this)
                    .setTitulo("Selecione o expositor:")
                    .setItens(itensVisitaExpositor)
                    .setShowKey(false)
                    .setOnConfirm((i) -> {
                        removerExpositorClick(f.parseIntDef(i.key, 0), "");
                    })
                    .show();
            return;
        }
        if (motivo == null) {
            View viewInflater = getLayoutInflater().inflate(R.layout.descricao_foto_dialog, null);
            final EditText etDescricao = viewInflater.findViewById(R.id.et_descricao_foto_dialog_tag);
            TextView tvTitulo = viewInflater.findViewById(R.id.et_descricao_foto_dialog_tag);
            tvTitulo.setVisibility(View.GONE);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Informe o motivo da remoção do expositor");
            builder.setView(viewInflater);
            builder.setCancelable(false);
            builder.setNegativeButton("Cancel", (dialog, which) -> {
            });

            builder.setPositiveButton("Salvar", (dialog, which) -> removerExpositorClick(idExpositor, etDescricao.getText().toString()));

            AlertDialog d = builder.create();
            d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            d.show();

            return;
        }

        // Removal is stored as a new VisitaExpositor row with an empty image and SITUACAO "0", not
        // as a deletion, and both exhibitor views are then redrawn.
        VisitaExpositor visitaExpositor = new VisitaExpositor();
        visitaExpositor.setUUID(UUID.randomUUID().toString());
        visitaExpositor.setIMG("");
        visitaExpositor.setID_EXPOSITOR(idExpositor);
        visitaExpositor.setID_VISITA(Global.getGlobal().visita.getID());
        visitaExpositor.setQTD(1.0);
        visitaExpositor.setDT_CADASTRO(new Date());
        visitaExpositor.setSINCRONIZADO("N");
        visitaExpositor.setSITUACAO("0");
        DBVisitaExpositor.gravar(visitaExpositor);

        f.exibeAlerta(this,"Expositor removido com sucesso!");
        apresentarExpositores();
        apresentarAvisosExpositores();

    }

}
