/*
 * Shows one client's stored record as a read-only form and offers buttons to start a visit, view
 * the client on a map, or leave. onCreate runs the setup steps in a fixed order: bind views,
 * attach click handlers and input masks, fill the group spinner, and make every field
 * non-focusable. Only then does it load the client whose code comes in the "codCLi" extra (or
 * saved state). The order matters because loading the client swaps the CPF/CNPJ masks created
 * earlier and searches the group adapter built earlier. An "apenasVis" extra of "S" hides the
 * footer buttons, leaving a view-only screen.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.dravotec.sgicrm.bd.DBCliente;
import br.com.dravotec.sgicrm.bd.DBGrupoClientes;
import br.com.dravotec.sgicrm.bd.DBVisita;
import br.com.dravotec.sgicrm.beans.Cliente;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.GrupoCliente;
import br.com.dravotec.sgicrm.beans.Visita;
import br.com.dravotec.sgicrm.paginas.adapter.GrupoClientesAdapter;
import br.com.dravotec.sgicrm.validacoes.Mascara;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sgicrm.sgi.com.br.sgicrm.R;

/**
 * Reads its data through DBCliente, DBGrupoClientes and DBVisita and starts PaginaVisitaCadastro
 * or PaginaMaps from its buttons.
 */
public class PaginaClientesDetalhe extends Activity {

    private AutoCompleteTextView atcCidades;

    private TextView tvDataCadastro, tvLimiteCompras, tvIeRg;

    private EditText etCEP, etEndereco, etComplemento, etNumero, etBairro, etTelefone1, etTelefone2, etEmail, etTelefoneContato, etObservacoes, etNome, etFantasia;

    private Spinner spGrupo;

    private EditText etCPF;

    private EditText etLatitude;
    private EditText etLongitude;

    private RadioGroup radioGroup;
    private RadioButton rdCNPJ;
    private RadioButton rdCPF;

    private EditText etCodCidade;
    private EditText etNomeContato;
    private EditText etIeRg;
    private AutoCompleteTextView atcUF;

    private LinearLayout llButtons;

    //mascaras
    private TextWatcher cpfMask;
    private TextWatcher cnpjMask;
    private TextWatcher telMask;
    private TextWatcher cepMask;

    private Button btnVisitar;
    private Button btnCancelar;
    private Button btnVerNoMapa;

    /**
     * Starts as an empty Cliente and is replaced by regastarCliente; the group spinner's listener
     * writes COD_GRUP into whichever instance is current at that moment.
     */
    private Cliente cliente;

    private GrupoClientesAdapter adGrupo;

    private DBCliente dbCliente;

    private DBGrupoClientes dbGrupoClientes;

    private DBVisita dbVisita;

    /**
     * Client code taken from the "codCLi" extra, or from saved state when the activity is
     * recreated; null or empty means no client is loaded.
     */
    private String activityCodCli;

    private String bundle = null;

    /**
     * When equal to "S", the footer button bar is hidden.
     */
    private String activityApenasVis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the window feature request before setContentView, so this line has to
        // stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pagina_clientes_detalhes);
        // The custom exception handler is installed only when the global debugging flag is off.
        if(!Global.getGlobal().isDebugging()){
            new DefaultActivityExceptionHandler(this);
        }

        this.instanciarObjetos();

        this.eventoBotoes();

        this.aplicarMascaras();

        this.comboGrupoClientes();

        this.retirarFocus();

        this.activityCodCli = getIntent().getStringExtra("codCLi");

        this.activityApenasVis = getIntent().getStringExtra("apenasVis");

        // A value in saved state takes precedence over the intent extra read just above.
        if (savedInstanceState != null && savedInstanceState.containsKey("codCLi")) {
            this.activityCodCli = savedInstanceState.getString("codCLi");
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("apenasVis")) {
            this.activityApenasVis = savedInstanceState.getString("apenasVis");
        }

        // With no client code the blank Cliente from instanciarObjetos stays in place and the form
        // remains empty.
        if(this.activityCodCli != null && !this.activityCodCli.isEmpty() ) {
            this.regastarCliente();
        }

        if(this.activityApenasVis != null && this.activityApenasVis.equals("S")) {
            this.llButtons.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Global.verificaLogin(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a non-empty code is saved; "apenasVis" is not written here, so after recreation it
        // comes from the intent alone.
        if (this.activityCodCli != null && !this.activityCodCli.isEmpty()) {
            outState.putString("codCLi", this.activityCodCli);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Binds every view and creates the client holder and the DB helpers. etCodCidade and
     * atcCidades are bound to the same view id, so both fields refer to one widget.
     */
    public void instanciarObjetos () {

        this.llButtons = findViewById(R.id.ll_detalhe_clientes_buttons_rodape);

        this.tvDataCadastro = findViewById(R.id.tv_detalhe_clientes_data_rcb);
        this.tvLimiteCompras = findViewById(R.id.tv_detalhe_clientes_limcomp_rcb);
        this.tvIeRg = findViewById(R.id.tv_detalhe_clientes_ie_rg);

        this.etCPF = findViewById(R.id.et_detalhe_clientes_cpf);

        this.etNome = findViewById(R.id.et_rl_detalhe_clientes_nome);

        this.etFantasia = findViewById(R.id.et_detalhe_clientes_fantasia);

        this.etCodCidade = findViewById(R.id.act_detalhe_clientes_cidades);

        this.etCEP = findViewById(R.id.et_detalhe_clientes_cep);

        this.etEndereco = findViewById(R.id.et_detalhe_clientes_endereco);

        this.etComplemento = findViewById(R.id.et_detalhe_clientes_complemento);

        this.etNumero = findViewById(R.id.et_detalhe_clientes_numero);

        this.etBairro = findViewById(R.id.et_detalhe_clientes_bairro);

        this.etTelefone1 = findViewById(R.id.et_detalhe_clientes_telefone1);

        this.etTelefone2 = findViewById(R.id.et_detalhe_clientes_telefone2);

        this.etNomeContato = findViewById(R.id.et_detalhe_clientes_nomecontato);

        this.etEmail = findViewById(R.id.et_detalhe_clientes_email);

        this.etTelefoneContato = findViewById(R.id.et_detalhe_clientes_telefone_contato);

        this.etObservacoes = findViewById(R.id.et_detalhe_clientes_obs);

        this.etLatitude = findViewById(R.id.et_detalhe_clientes_latitude);

        this.etLongitude = findViewById(R.id.et_detalhe_clientes_longitude);

        this.etIeRg = findViewById(R.id.et_detalhe_clientes_ie_rg);

        this.radioGroup = findViewById(R.id.radioGroup_detalhe_clientes);

        this.rdCNPJ = findViewById(R.id.rd_detalhe_clientes_cnpj);
        this.rdCPF = findViewById(R.id.rd_detalhe_clientes_cpf);

        this.atcCidades = findViewById(R.id.act_detalhe_clientes_cidades);

        this.atcUF = findViewById(R.id.act_detalhe_clientes_uf);

        this.spGrupo = findViewById(R.id.sp_detalhe_clientes_grupo);

        this.btnVisitar = findViewById(R.id.btn_detalhe_clientes_visitar);
        this.btnCancelar = findViewById(R.id.btn_detalhe_clientes_cancelar);

        this.btnVerNoMapa = findViewById(R.id.btn_detalhe_clientes_ver_maps);

        this.cliente = new Cliente();

        this.dbCliente = new DBCliente();

        this.dbGrupoClientes = new DBGrupoClientes();

        this.dbVisita = new DBVisita();
    }

    //eventos de click
    public void eventoBotoes () {

        // Checks run in order and each can stop the flow: an open visit blocks everything, a visit
        // scheduled for today can be reopened, and only after that is the company's permission to
        // create visits checked.
        this.btnVisitar.setOnClickListener(v -> {

            String[] filtrosExtra = {""};
            // The single empty string is passed as the extra-filter array; any visit in
            // "ANDAMENTO" status is enough to block a new one.
            if(this.dbVisita.getVisitas(0, filtrosExtra, "ANDAMENTO","","","", "",0).size() > 0){

                f.exibeAlerta("Já existe uma visita em aberto.");

                return;
            }

            // Today's date is converted to the database date format; the returned id is greater
            // than zero only when an "AGENDADO" visit exists for this client today.
            final int idVisitaAgendada = this.dbVisita.getVisitaAgendadaClienteHoje("AGENDADO", this.cliente.getCOD_CLI(), f.converterDateEmStringFormatoBanco(new Date()));

            if(idVisitaAgendada > 0){

                // Confirming opens the existing scheduled visit by its id, passed as a string,
                // instead of creating a new one.
                f.exibeAlertaConfirmacao(this, "Já existe um agendamento para o cliente escolhido na data de hoje. Deseja continuar?", () -> {
                    Intent telaVisita = new Intent(this, PaginaVisitaCadastro.class);
                    telaVisita.putExtra("idVisita", Integer.toString(idVisitaAgendada));
                    startActivity(telaVisita);
                }, null);

                return;
            }

            // Because this check comes after the scheduled-visit branch, a scheduled visit can
            // still be opened when creating visits is not allowed.
            if(!Global.getGlobal().getEmpresa().podeCriarVisita()){
                f.exibeAlertaObrigatorio(this, "Não é permitido criar visitas.");
                return;
            }

            f.exibeAlertaConfirmacao(this, "Você tem certeza que deseja criar uma visita para este cliente?", () -> {
                // The global visit object is reset before the registration screen is opened in
                // new-visit mode for this client code.
                Global.getGlobal().visita = new Visita();
                Intent telaVisita = new Intent(this, PaginaVisitaCadastro.class);
                telaVisita.putExtra("codCLi", this.cliente.getCOD_CLI());
                telaVisita.putExtra("novaVisita", "true");
                startActivity(telaVisita);
            }, null);

        });

        this.btnCancelar.setOnClickListener(v -> {

            f.exibeAlertaConfirmacao(this, "Você tem certeza que deseja cancelar?", () -> PaginaClientesDetalhe.this.finish(), null);

        });

        this.btnVerNoMapa.setOnClickListener(v -> {

            // This local bundle hides the unused String field of the same name.
            Bundle bundle = new Bundle();

            bundle.putString("configuracao", "normal");
            bundle.putString("latitude", this.etLatitude.getText().toString());
            bundle.putString("longitude", this.etLongitude.getText().toString());
            bundle.putString("fantasia", this.etFantasia.getText().toString());
            // The address is built from the loaded Cliente rather than from the form fields, in
            // the order number, street, district, city, state, "BRASIL"; for example 120, RUA A,
            // CENTRO, CURITIBA and PR give "120 RUA A CENTRO CURITIBA PR BRASIL".
            bundle.putString("endereco",
                    cliente.getNUMERO() + " " +
                            cliente.getENDERECO() + " " +
                            cliente.getBAIRRO() + " " +
                            cliente.getCIDADE().getNOM_CID() + " " +
                            cliente.getUF_INSC() + " " +
                            "BRASIL");

            Intent i = new Intent(this, PaginaMaps.class);
            i.putExtras(bundle);

            startActivity(i);

        });

    }

    //procedimentos para mostrar mascara nos campos
    public void aplicarMascaras () {

        // Watchers on the text fields force what is typed to uppercase.
        this.etNome.addTextChangedListener(Mascara.converterParaMaisculas(this.etNome));

        this.etFantasia.addTextChangedListener(Mascara.converterParaMaisculas(this.etFantasia));

        this.etEndereco.addTextChangedListener(Mascara.converterParaMaisculas(this.etEndereco));

        this.etBairro.addTextChangedListener(Mascara.converterParaMaisculas(this.etBairro));

        this.etComplemento.addTextChangedListener(Mascara.converterParaMaisculas(this.etComplemento));

        this.etNomeContato.addTextChangedListener(Mascara.converterParaMaisculas(this.etNomeContato));

        // Each mask pattern is handed to Mascara.inserir together with the field it formats, and
        // the returned watcher is attached to that field.
        this.cepMask   = Mascara.inserir("##.###-###", this.etCEP);
        this.etCEP.addTextChangedListener(cepMask);

        // telMask is reassigned three times and in the end holds only the contact-phone watcher.
        // Each phone field still keeps its own watcher because it is attached right after it is
        // created.
        this.telMask    = Mascara.inserir("(##)####-####", this.etTelefone1);
        this.etTelefone1.addTextChangedListener(telMask);

        this.telMask    = Mascara.inserir("(##)####-####", this.etTelefone2);
        this.etTelefone2.addTextChangedListener(telMask);

        this.telMask    = Mascara.inserir("(##)####-####", this.etTelefoneContato);
        this.etTelefoneContato.addTextChangedListener(telMask);

        // Only the CPF mask is attached now. The CNPJ mask is created for the same field but kept
        // detached until regastarCliente picks one of them.
        this.cpfMask   = Mascara.inserir("###.###.###-##", this.etCPF);

        this.etCPF.addTextChangedListener(cpfMask);

        this.cnpjMask  = Mascara.inserir("##.###.###/####-##", this.etCPF);

    }

    /**
     * Loads the client by activityCodCli and copies its data into the form. It relies on adGrupo
     * and on both document masks already existing.
     */
    public void regastarCliente () {

        this.cliente = this.dbCliente.getCliente(this.activityCodCli);

        Log.d("cliente", this.cliente.toString());

        // Documents longer than 11 characters are treated as CNPJ: a 14-character value selects
        // CNPJ, an 11-character value selects CPF.
        if(this.cliente.getCGC_CPF_CL().length() > 11){

            this.rdCNPJ.setChecked(true);

            // The field is cleared before the watchers are changed. Both masks are then removed,
            // so neither can stay attached twice, and exactly one is added back.
            this.etCPF.setText("");

            this.etCPF.removeTextChangedListener(this.cnpjMask);

            this.etCPF.removeTextChangedListener(this.cpfMask);

            this.etCPF.addTextChangedListener(this.cnpjMask);

        } else {

            this.rdCPF.setChecked(true);

            this.etCPF.setText("");

            this.etCPF.removeTextChangedListener(this.cpfMask);

            this.etCPF.removeTextChangedListener(this.cnpjMask);

            this.etCPF.addTextChangedListener(this.cpfMask);

        }

        // The document is set only after the mask swap, so the newly attached watcher formats it.
        this.etCPF.setText(this.cliente.getCGC_CPF_CL());

        this.atcCidades.setText(this.cliente.getCIDADE().getNOM_CID());

        this.etNome.setText(this.cliente.getNOME_CLI());

        this.etFantasia.setText(this.cliente.getFANT_CLI());

        this.tvDataCadastro.setText(f.converterDateEmString(this.cliente.getDATA_INC()));

        // Concatenating with an empty string turns the value into text, so setText receives a
        // CharSequence.
        this.tvLimiteCompras.setText("" + this.cliente.getLIMI_COMP());

        this.etCEP.setText(this.cliente.getCEP());

        this.etEndereco.setText(this.cliente.getENDERECO());

        this.etComplemento.setText(this.cliente.getCOMPLEMENTO());

        this.etNumero.setText(this.cliente.getNUMERO());

        this.etBairro.setText(this.cliente.getBAIRRO());

        this.etTelefone1.setText(this.cliente.getTELEFONE1());

        this.etTelefone2.setText(this.cliente.getTELEFONE2());

        this.etEmail.setText(this.cliente.getEMAIL());

        this.etTelefoneContato.setText(this.cliente.getTEL_CONTATO());

        this.etObservacoes.setText(this.cliente.getOBS());

        // Coordinates are shown as text; the map button later reads them back from these fields.
        this.etLongitude.setText("" + this.cliente.getLONGITUDE());

        this.etLatitude.setText("" + this.cliente.getLATITUDE());

        this.etCodCidade.setText(this.cliente.getCIDADE().getNOM_CID());

        this.etIeRg.setText(this.cliente.getINSC_RG_CL());

        this.atcUF.setText(this.cliente.getUF_INSC());

        // Defaults to the first group, then scans every adapter row; if several rows match, the
        // last one wins, and if none match, index 0 stays selected. The spinner listener then
        // copies the selected row's code into cliente.
        this.spGrupo.setSelection(0);
        for (int i = 0; i < this.adGrupo.getCount(); i++) {
            GrupoCliente grupoCliente = this.adGrupo.getItem(i);
            if (this.cliente.getCOD_GRUP().equals(grupoCliente.getCOD_GRUP())) {

                this.spGrupo.setSelection(i);
            }
        }


        // For clients marked "S", the identity fields are locked again and the radio buttons are
        // made unclickable, so the document type cannot be switched.
        if(this.cliente.getSINCRONIZADO().equals("S")) {
            this.etCPF.setFocusable(false);
            this.rdCNPJ.setClickable(false);
            this.rdCPF.setClickable(false);
            this.etNome.setFocusable(false);
            this.etFantasia.setFocusable(false);
            this.etCodCidade.setFocusable(false);
            this.etIeRg.setFocusable(false);
            this.atcUF.setFocusable(false);
        }



    }

    /**
     * Fills the spinner from every stored group and must run before regastarCliente, which
     * searches adGrupo for the client's group.
     */
    public void comboGrupoClientes () {

        List<GrupoCliente> listaGrupoClientes = new ArrayList<>();

        listaGrupoClientes = this.dbGrupoClientes.getGruposClientes();

        Log.d("cliente detalhe", String.valueOf(listaGrupoClientes.size()));

        this.adGrupo = new GrupoClientesAdapter(getApplicationContext(), listaGrupoClientes);
        this.spGrupo.setAdapter(adGrupo);
        this.spGrupo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The group code is read from the selected row's view, which comes from the
                // adapter's layout, rather than from the GrupoCliente item.
                TextView tempTv = view.findViewById(R.id.tv_grupo_clientes_codigo);

                cliente.setCOD_GRUP(tempTv.getText().toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Makes every input, radio button and the spinner non-focusable so the screen only displays
     * data; together with the hidden soft keyboard set in onCreate, no field can be edited.
     */
    public void retirarFocus () {

        this.rdCNPJ.setFocusable(false);
        this.etCPF.setFocusable(false);
        this.rdCPF.setFocusable(false);
        this.etCPF.setFocusable(false);
        this.atcCidades.setFocusable(false);
        this.etNome.setFocusable(false);
        this.etFantasia.setFocusable(false);
        this.tvDataCadastro.setFocusable(false);
        this.tvLimiteCompras.setFocusable(false);
        this.etCEP.setFocusable(false);
        this.etEndereco.setFocusable(false);
        this.etComplemento.setFocusable(false);
        this.etNumero.setFocusable(false);
        this.etBairro.setFocusable(false);
        this.etTelefone1.setFocusable(false);
        this.etTelefone2.setFocusable(false);
        this.etNomeContato.setFocusable(false);
        this.etEmail.setFocusable(false);
        this.etTelefoneContato.setFocusable(false);
        this.etObservacoes.setFocusable(false);
        this.etLongitude.setFocusable(false);
        this.etLatitude.setFocusable(false);
        this.etCodCidade.setFocusable(false);
        this.etIeRg.setFocusable(false);
        this.atcUF.setFocusable(false);

        this.rdCNPJ.setFocusable(false);
        this.spGrupo.setFocusable(false);
        this.etCPF.setFocusable(false);
        this.rdCPF.setFocusable(false);
        this.etCPF.setFocusable(false);
        this.atcCidades.setFocusable(false);
        this.etNome.setFocusable(false);
        this.etFantasia.setFocusable(false);
        this.tvDataCadastro.setFocusable(false);
        this.tvLimiteCompras.setFocusable(false);
        this.etCEP.setFocusable(false);
        this.etEndereco.setFocusable(false);
        this.etComplemento.setFocusable(false);
        this.etNumero.setFocusable(false);
        this.etBairro.setFocusable(false);
        this.etTelefone1.setFocusable(false);
        this.etTelefone2.setFocusable(false);
        this.etNomeContato.setFocusable(false);
        this.etEmail.setFocusable(false);
        this.etTelefoneContato.setFocusable(false);
        this.etObservacoes.setFocusable(false);
        this.etLongitude.setFocusable(false);
        this.etLatitude.setFocusable(false);
        this.etCodCidade.setFocusable(false);
        this.etIeRg.setFocusable(false);
        this.atcUF.setFocusable(false);
        this.spGrupo.setFocusable(false);
    }

}
