/*
 * Shows the local client list, filtered as the user types, and lets the user pick a client for one
 * of several actions. In browse mode the picked client can get a new visit, a GPS position or a
 * details screen. When opened from the agenda or visit screens (intent extras "agenda", "visita",
 * "idVisita", "idAgenda"), it instead sends the chosen code back to those screens. Mode flags come
 * from string extras and are overridden by saved instance state. The last tapped row's code text
 * is kept in codCli and read by the click handlers, which use the text before its first space as
 * the client code. Visit data passes to PaginaVisitaCadastro through Global.getGlobal().visita.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.dravotec.sgicrm.bd.DBCliente;
import br.com.dravotec.sgicrm.bd.DBVisita;
import br.com.dravotec.sgicrm.beans.Cliente;
import br.com.dravotec.sgicrm.beans.Coordenadas;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Visita;
import br.com.dravotec.sgicrm.comunicacao.GPSTracker;
import br.com.dravotec.sgicrm.paginas.adapter.ClienteAdapter;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;
import java.util.Date;

import sgicrm.sgi.com.br.sgicrm.R;

/**
 * Screen state is set once in onCreate, from the intent and then the saved Bundle, and later read
 * by the button handlers and the footer layout.
 */
public class PaginaClientesLista extends Activity {
    private Button btVisitar;
    private Button btCancelar;
    private Button btConfirma;
    private Button btPosicionar;
    private Button btVer;
    private EditText etPesquisa;
    private ListView lvClientes;
    private DBCliente db;
    private DBVisita dbVisita;
    /**
     * Mode flags are true whenever the matching string extra is present, whatever its value;
     * activityEditar only decides whether "editar" is forwarded to the agenda screen.
     */
    private Boolean activityAgenda = false;
    private Boolean activityEditar = false;
    private Boolean activityVisita = false;
    /**
     * Zero means no id was supplied; onSaveInstanceState stores only positive ids.
     */
    private int activityIdVisita = 0;
    private int activityIdAgenda = 0;
    /**
     * Raw text of the code TextView in the last tapped row, null until a row is tapped. It is not
     * cleared when a new search rebuilds the list, so an earlier selection stays active.
     */
    private String codCli = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is added, so this runs before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagina_clientes_lista);
        if (!Global.getGlobal().isDebugging()) {
            new DefaultActivityExceptionHandler(this);
        }
        if(getIntent().getStringExtra("idVisita")!=null){
            // The id arrives as a String extra; a non-numeric value makes Integer.parseInt throw
            // NumberFormatException.
            activityIdVisita = Integer.parseInt(getIntent().getStringExtra("idVisita"));
        }
        activityVisita = getIntent().getStringExtra("visita") != null;
        activityAgenda = getIntent().getStringExtra("agenda") != null;
        activityEditar = getIntent().getStringExtra("editar") != null;
        if(getIntent().getStringExtra("idAgenda")!=null){
            activityIdAgenda = Integer.parseInt(getIntent().getStringExtra("idAgenda"));
        }

        // Saved values override the intent ones. Only true flags and positive ids are ever saved,
        // so a missing key keeps the value read from the intent.
        if (savedInstanceState != null) {
            if(savedInstanceState.containsKey("agenda")){
                this.activityAgenda = savedInstanceState.getBoolean("agenda");
            }
            if(savedInstanceState.containsKey("visita")){
                this.activityVisita = savedInstanceState.getBoolean("visita");
            }
            if (savedInstanceState.containsKey("editar")) {
                this.activityEditar = savedInstanceState.getBoolean("editar");
            }
            if (savedInstanceState.containsKey("idVisita")) {
                this.activityIdVisita = savedInstanceState.getInt("idVisita");
            }
            if (savedInstanceState.containsKey("idAgenda")) {
                this.activityIdAgenda = savedInstanceState.getInt("idAgenda");
            }
        }

        instanciarObjetos();
        eventoBotoes();
        apresentarBotoesRodape();
        // The text watcher is attached after 500 ms, on the main thread; the first list load
        // happens only then.
        new Handler().postDelayed(this::eventoEditText, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Global.verificaLogin(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState ) {
        // The null check covers the Boolean wrapper; false flags are skipped, which is why
        // onCreate tests containsKey before reading.
        if (null != activityAgenda && activityAgenda ){
            outState.putBoolean( "agenda" , this.activityAgenda  );
        }
        if (activityEditar ){
            outState.putBoolean( "editar" , this.activityEditar  );
        }
        if (activityIdVisita > 0 ){
            outState.putInt( "idVisita" , this.activityIdVisita  );
        }
        if (activityIdAgenda > 0 ){
            outState.putInt( "idAgenda" , this.activityIdAgenda  );
        }
        if (activityVisita ){
            outState.putBoolean( "visita" , this.activityVisita  );
        }
        super.onSaveInstanceState (outState);
    }

    private void instanciarObjetos(){
        etPesquisa = findViewById(R.id.et_lista_clientes_pesquisa);
        lvClientes = findViewById(R.id.lv_lista_clientes_lista);
        btVisitar = findViewById(R.id.btn_lista_clientes_visitar);
        btConfirma = findViewById(R.id.btn_lista_clientes_confirmar);
        btCancelar = findViewById(R.id.btn_lista_clientes_cancelar);
        btPosicionar = findViewById(R.id.btn_lista_clientes_posicionar);
        btVer = findViewById(R.id.btn_lista_clientes_ver);
        db = new DBCliente();
        dbVisita = new DBVisita();
    }

    /**
     * Each text change splits the query on single spaces into search terms, queries DBCliente and
     * rebuilds the list. For example, "ana silva" gives {"ana","silva"}, while a double space adds
     * an empty term.
     */
    public void eventoEditText(){
        etPesquisa.addTextChangedListener( new TextWatcher() {
            String[] nome = null;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nome = s.toString().split(" ");
                Log.d("DB", "INICIO BUSCA");
                apresentaPesquisa(db.getClientes(nome));
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        //Faz a lista de clientes aparecer só depois de 500ms
        etPesquisa.setText("");
    }

    /**
     * Footer button wiring; each handler except Cancelar first reduces codCli to the client code.
     */
    public void eventoBotoes(){
        btVisitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(codCli == null){
                    f.exibeAlerta("Por favor selecione um item");
                    return;
                }

                //Verifica se existe uma visita em andamento.
                String situacao[] = {""};
                String cliente = new String();

                // Copies characters until the first space. For the text "123 ACME" this yields
                // "123"; text with no space is used whole.
                for (int i = 0; i < codCli.length(); i++) {
                    if(codCli.charAt(i) == ' '){
                        break;
                    }
                    cliente+=codCli.charAt(i);
                }

                // An existing visit with status "ANDAMENTO" blocks starting another one, whichever
                // client it belongs to.
                ArrayList<Visita> lista = dbVisita.getVisitas(0,situacao,"ANDAMENTO", "", "", "", "",0);

                if(lista.size()>0){
                    f.exibeAlerta("Já existe uma visita em aberto.");
                    return;
                }

                // Searches for a visit with status "AGENDADO" for this client on today's date,
                // formatted for the database; a positive id means one was found.
                int idVisita = dbVisita.getVisitaAgendadaClienteHoje("AGENDADO", cliente, f.converterDateEmStringFormatoBanco(new Date()));

                if(idVisita> 0){
                    final String codigoCliente = cliente;
                    // On confirmation, the scheduled visit is loaded into Global and the visit
                    // screen opens with its id as an int extra and the client code, without the
                    // "novaVisita" flag.
                    f.exibeAlertaConfirmacao(PaginaClientesLista.this, "Já existe um agendamento para o cliente escolhido na data de hoje. Deseja continuar?", () -> {
                        Intent it = new Intent(PaginaClientesLista.this, PaginaVisitaCadastro.class);
                        Global.getGlobal().visita = dbVisita.getVisita(idVisita);
                        it.putExtra("idVisita", idVisita);
                        it.putExtra("codCLi", codigoCliente);
                        startActivity(it);
                    }, null);
                }else {
                    // The company permission is checked only when no visit is scheduled for today;
                    // opening an existing scheduled visit skips it.
                    if(!Global.getGlobal().getEmpresa().podeCriarVisita()) {
                        f.exibeAlertaObrigatorio(PaginaClientesLista.this,"Não é permitido criar visitas.");
                        return;
                    }
                    final String finalCod = cliente;
                    Runnable confirmarVisita = new Runnable() {
                        @Override
                        public void run() {
                            // A fresh Visita replaces whatever Global held before the visit screen
                            // opens in new-visit mode.
                            Global.getGlobal().visita = new Visita();

                            Intent it = new Intent(PaginaClientesLista.this, PaginaVisitaCadastro.class);
                            it.putExtra("codCLi", finalCod);
                            it.putExtra("novaVisita", "true");
                            startActivity(it);
                        }
                    };
                    f.exibeAlertaConfirmacao(PaginaClientesLista.this,"Você tem certeza que deseja criar uma visita para este cliente?", confirmarVisita, null);
                }
            }
        });

        btConfirma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(codCli == null){
                    f.exibeAlerta("Por favor selecione um item");
                    return;
                }

                String cod = new String();
                for (int i = 0; i < codCli.length(); i++) {
                    if(codCli.charAt(i) == ' '){
                        break;
                    }
                    cod+=codCli.charAt(i);
                }

                // Agenda mode wins over visit mode. When neither flag nor a positive visit id is
                // set, Confirmar does nothing.
                if(activityAgenda){
                    Intent it = new Intent(PaginaClientesLista.this, PaginaAgendaCadastro.class);
                    it.putExtra("codCLi", cod);
                    if(activityEditar) {
                        it.putExtra("editar", "true");
                    }
                    // The agenda id goes back as a String, "0" when none was given.
                    it.putExtra("idAgenda",  Integer.toString(activityIdAgenda));
                    startActivity(it);
                }else if(activityIdVisita >0){
                    // Global.getGlobal().visita must already be set here, or setCliente throws
                    // NullPointerException; the visit screen then reads the client from that
                    // shared object.
                    Global.getGlobal().visita.setCliente(db.getCliente(cod));
                    Intent it = new Intent(PaginaClientesLista.this, PaginaVisitaCadastro.class);
                    it.putExtra("codCLi", cod);
                    startActivity(it);
                }
            }
        });

        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the intent extras directly rather than the restored flags, and starts the
                // calling screen again without extras; with neither extra present nothing happens.
                if(getIntent().getStringExtra("agenda")!=null) {
                    Intent it = new Intent(PaginaClientesLista.this, PaginaAgendaCadastro.class);
                    startActivity(it);
                }else if(getIntent().getStringExtra("idVisita")!=null) {
                    Intent it = new Intent(PaginaClientesLista.this, PaginaVisitaCadastro.class);
                    startActivity(it);
                }
            }
        });

        btPosicionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null selection becomes an empty code, and so does text starting with a space;
                // both lead to the "Selecione" alert.
                String codigo = codCli != null ? codCli : "";
                String codigoCliente = "";
                for (int i = 0; i < codigo.length(); i++) {
                    if(codigo.charAt(i) == ' '){
                        break;
                    }
                    codigoCliente+=codigo.charAt(i);
                }

                if (codigoCliente.isEmpty()) {
                    f.exibeAlerta("Selecione o cliente.");
                    return;
                }

                final String finalCod = codigoCliente;
                Runnable confirmarPosicao = new Runnable() {
                    @Override
                    public void run() {
                        posicionarCliente(finalCod);
                    }
                };
                f.exibeAlertaConfirmacao(PaginaClientesLista.this,"Você tem certeza que deseja posicionar o cliente?", confirmarPosicao, null);
            }
        });

        // When both "agenda" and "idVisita" extras are present, Ver gets no listener. In that case
        // the agenda flag is true, so apresentarBotoesRodape hides the button anyway.
        if (getIntent().getStringExtra("agenda")!=null && getIntent().getStringExtra("idVisita")!=null){
            return;
        }

        btVer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String codigo = codCli != null ? codCli : "";
                String codigoCliente = "";
                for (int i = 0; i < codigo.length(); i++) {
                    if(codigo.charAt(i) == ' '){
                        break;
                    }
                    codigoCliente+=codigo.charAt(i);
                }

                if (codigoCliente.isEmpty()) {
                    f.exibeAlerta("Selecione o cliente.");
                    return;
                }

                Intent it   = new Intent(PaginaClientesLista.this, PaginaClientesDetalhe.class);
                it.putExtra("codCLi", codigoCliente);
                startActivity(it);
            }
        });


    }

    /**
     * Saves the device's current GPS position as the client's location after checking that a fix
     * is available and the company allows it.
     */
    public void posicionarCliente(String codCliente){
        Coordenadas coordenadas;

        GPSTracker gps = new GPSTracker( PaginaClientesLista.this );
        try {
            // GPS availability is checked before the company permission, so with GPS off the user
            // sees the GPS alert even if positioning is disabled.
            if(!gps.canBuscarLocalizacao()){
                f.exibeAlerta("Não foi possivel posicionar o cliente! Favor ative o GPS e aguarde alguns estantes.");
                return;
            }else{

                if (!Global.getGlobal().getEmpresa().podePosicionarCliente()) {
                    f.exibeAlertaObrigatorio(this,"Função desabilitada!");
                    return;
                }

                // The Coordenadas constructor takes longitude first, then latitude.
                coordenadas = new Coordenadas(gps.getLongitude(), gps.getLatitude());
            }

            Cliente cliente = db.getCliente(codCliente);
            cliente.setLATITUDE(coordenadas.getLatitude());
            cliente.setLONGITUDE(coordenadas.getLongitude());
            // Marking the record "N" sets its SINCRONIZADO field before it is written back with
            // the new coordinates.
            cliente.setSINCRONIZADO("N");
            long salvar = db.gravarCliente(cliente);

            // gravarCliente returns a long; only a value above zero is reported as success.
            if(salvar > 0){
                f.exibeAlerta("Cliente posicionado com sucesso!.");
            }else{
                f.exibeAlerta("Falha ao posicionar cliente.");
            }
        } finally {
            // Runs on every path, including the early returns, so the tracker is always released.
            gps.stopUsingGPS();
        }
    }

    /**
     * Called on every search. It replaces the list listeners and the adapter each time, and the
     * previous codCli remains set.
     */
    public void apresentaPesquisa(ArrayList<Cliente> lista) {
        lvClientes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int index, long arg) {
                TextView tvCodigo = v.findViewById(R.id.tv_item_cliente_adapter_cod);
                codCli = tvCodigo.getText().toString();
            }
        });

        // With ||, the long-press handler is installed unless both the "agenda" and "idVisita"
        // extras are present.
        if (getIntent().getStringExtra("agenda") == null || getIntent().getStringExtra("idVisita") == null) {
            lvClientes.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> av, View v, int index, long arg) {
                    TextView tvCodigo = v.findViewById(R.id.tv_item_cliente_adapter_cod);
                    codCli = tvCodigo.getText().toString();

                    Intent it = new Intent(PaginaClientesLista.this, PaginaClientesDetalhe.class);

                    String codCliente = new String();

                    for (int i = 0; i < codCli.length(); i++) {
                        if(codCli.charAt(i) == ' '){
                            break;
                        }
                        codCliente+=codCli.charAt(i);
                    }

                    it.putExtra("codCLi", codCliente);
                    startActivity(it);

                    // Returning true consumes the long press, so it is not also delivered as a
                    // normal click.
                    return true;
                }
            });
        }

        // The adapter receives the application context rather than the activity.
        lvClientes.setAdapter(new ClienteAdapter(getApplicationContext(), lista));
    }

    /**
     * Selection modes (agenda or visita) show only Cancelar and Confirmar; browse mode shows only
     * Visitar, Posicionar and Ver. activityEditar has no effect on the footer.
     */
    public void apresentarBotoesRodape() {
        // Apresenta rodapes
        if (activityAgenda || activityVisita) {
            this.btCancelar.setVisibility(View.VISIBLE);
            this.btConfirma.setVisibility(View.VISIBLE);

            this.btVisitar.setVisibility(View.GONE);
            this.btPosicionar.setVisibility(View.GONE);
            this.btVer.setVisibility(View.GONE);
        } else {
            this.btCancelar.setVisibility(View.GONE);
            this.btConfirma.setVisibility(View.GONE);

            this.btVisitar.setVisibility(View.VISIBLE);
            this.btPosicionar.setVisibility(View.VISIBLE);
            this.btVer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back press never finishes this screen; the menu opens on top
        // of it and it stays in the back stack.
        Intent it = new Intent(this, PaginaMenu.class);
        startActivity(it);
    }
}
