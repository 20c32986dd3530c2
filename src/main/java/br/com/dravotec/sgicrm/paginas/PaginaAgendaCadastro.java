/*
 * Activity that creates or edits an agenda entry with a title, client, message, date, time and
 * status, and stores it through DBAgenda. onCreate reads the client code, edit flag and entry id
 * from the launching Intent, and a saved instance state overrides them. It then binds the views
 * and either seeds a fresh date and time or loads an existing entry. Global.getGlobal().agenda is
 * the shared state: it carries the client and id across the trip to PaginaClientesLista and back,
 * while the local agenda field collects the form values that setarValores merges with it. Save,
 * cancel and back all start PaginaAgenda instead of returning to a caller.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.dravotec.sgicrm.bd.DBAgenda;
import br.com.dravotec.sgicrm.bd.DBCliente;
import br.com.dravotec.sgicrm.beans.Agenda;
import br.com.dravotec.sgicrm.beans.Cliente;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.f;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import sgicrm.sgi.com.br.sgicrm.R;

public class PaginaAgendaCadastro extends Activity {
    private EditText etTitulo, etCliente, etMensagem;
    private Button btCancelar, btSalvar;
    private TextView tvData, tvHora;
    private Spinner spStatus;
    /**
     * The object handed to gravarAgenda; it starts empty, gets its status only from setarStatus
     * and the form values from setarValores, while the loaded or carried entry stays in
     * Global.getGlobal().agenda.
     */
    private Agenda agenda;
    private DBAgenda dbAgenda;
    private DBCliente dbCliente;

    /**
     * Launch parameters: the client code, edit mode and the id of the entry to load, where 0 means
     * no id.
     */
    private String activityCodCli;
    private boolean activityEditar = false;
    private int activityIdAgenda = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pagina_agenda_cadastro);
        // The exception handler is installed only when the app is not debugging.
        if (!Global.getGlobal().isDebugging()) {
            new DefaultActivityExceptionHandler(this);
        }

        activityCodCli = getIntent().getStringExtra("codCLi");
		// Edit mode is on whenever an "editar" extra is present, whatever its value.
		activityEditar = (getIntent().getStringExtra("editar")==null?false:true);
        if (getIntent().getStringExtra("idAgenda") != null) {
            // idAgenda travels as a String extra and is parsed here; a non-numeric value makes
            // parseInt throw NumberFormatException.
            activityIdAgenda = Integer.parseInt(getIntent().getStringExtra("idAgenda"));
        }

        // A restored state wins over the Intent, for example after a rotation the bundle's
        // idAgenda 12 replaces whatever the Intent carried.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("codCLi"))
                activityCodCli = savedInstanceState.getString("codCLi");

            if (savedInstanceState.containsKey("editar"))
                activityEditar = savedInstanceState.getBoolean("editar");

            if (savedInstanceState.containsKey("idAgenda"))
                activityIdAgenda = savedInstanceState.getInt("idAgenda");
        }

        // Order matters: instanciarObjetos must bind the views and may select a status before the
        // listeners and the spinner adapter are attached, and configurarComboStatus reads the
        // selection it leaves.
        instanciarObjetos();
        eventoTextView();
        eventoBotoes();
        eventoEditText();
        configurarComboStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Global.verificaLogin(null);
    }

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only non-default values are written, so the containsKey checks in onCreate leave the
        // Intent values in place for anything absent.
        if (activityCodCli != null && !activityCodCli.isEmpty())
            savedInstanceState.putString("codCLi", activityCodCli);

        if (activityEditar)
            savedInstanceState.putBoolean("editar", activityEditar);

        if (activityIdAgenda > 0)
            savedInstanceState.putInt("idAgenda", activityIdAgenda);

		super.onSaveInstanceState(savedInstanceState);
	}

    //Método que instancia os objetos do layout
    public void instanciarObjetos(){
        etTitulo = findViewById(R.id.et_agenda_cadastro_titulo);
        etCliente = findViewById(R.id.et_agenda_cadastro_cliente);
        etMensagem = findViewById(R.id.et_agenda_cadastro_mensagem);
        tvData = findViewById(R.id.tv_agenda_cadastro_data);
        tvHora = findViewById(R.id.tv_agenda_cadastro_hora);
        btCancelar = findViewById(R.id.btn_agenda_cadastro_cancel);
        btSalvar = findViewById(R.id.btn_agenda_cadastro_salvar);
        spStatus = findViewById(R.id.sp_agenda_cadastro_status);
        // The client field can't take focus, so a tap reaches the click listener in eventoEditText
        // instead of opening the keyboard.
        etCliente.setFocusable(false);

        agenda = new Agenda();
        dbAgenda = new DBAgenda();
        dbCliente = new DBCliente();

        Agenda agendaAux = Global.getGlobal().agenda;
        // A new entry starts only when there is neither a client code nor edit mode; any client
        // code or edit flag goes through resgatarInformacoes instead.
        if (activityCodCli==null&&activityEditar==false) {
            iniciarAgenda();
        } else {
            resgatarInformacoes();
        }
    }

    //Método de eventos das TextViews
    public void eventoTextView(){
        tvData.setClickable(true);
        tvData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                f.dataPicker(PaginaAgendaCadastro.this, tvData);
            }
        });

        tvHora.setClickable(true);
        tvHora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                f.datePickerHora(PaginaAgendaCadastro.this, tvHora);
            }
        });
    }

    //Método que monitora eventos dos EditText
    private void eventoEditText(){
        etCliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current form is pushed into the shared Global entry before leaving, so
                // resgatarInformacoes can refill the fields from it when this page is started
                // again.
                Global.getGlobal().agenda = setarValores();
                Agenda agendaAux = Global.getGlobal().agenda;
                Intent intent = new Intent(PaginaAgendaCadastro.this, PaginaClientesLista.class);
                intent.putExtra("agenda", "true");

                if(activityEditar)
                    intent.putExtra("editar", "true");

                // The id is always sent, as the text "0" for a new entry.
                intent.putExtra("idAgenda", Integer.toString(activityIdAgenda));
                startActivity(intent);
            }
        });
    }

    //Método de eventos dos botoes
    public void eventoBotoes(){
        //Botão Salvar
        btSalvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty title blocks saving; every other field is stored as typed.
                if(!etTitulo.getText().toString().equals("")){
                    // A result above 0 counts as success, and both outcomes end on PaginaAgenda.
                    long retorno = new DBAgenda().gravarAgenda(setarValores());
                    if(retorno > 0){
                        f.exibeAlerta("Agendamento gravado!");
                        Intent intent = new Intent(PaginaAgendaCadastro.this, PaginaAgenda.class);
                        startActivity(intent);
                    } else {
                        f.exibeAlerta("Não foi possivel gravar este agendamento!");
                        Intent intent = new Intent(PaginaAgendaCadastro.this, PaginaAgenda.class);
                        startActivity(intent);
                    }
                } else {
                    etTitulo.setError("Sem título");
                    etTitulo.setFocusable(true);
                    etTitulo.requestFocus();
                    f.exibeAlerta("É necessário adicionar um título!");
                }
            }
        });

        //Botão Cancelar
        btCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // acaoEdit opens PaginaAgenda and is handed to the confirmation call with the
                // question text and null for the other action.
                Runnable acaoEdit = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(PaginaAgendaCadastro.this, PaginaAgenda.class);
                        startActivity(intent);
                    }
                };
                f.exibeAlertaConfirmacao(PaginaAgendaCadastro.this,
                        "Você tem certeza que deseja cancelar?",
                        acaoEdit,
                        null);
            }
        });
    }

    //Método de configuração do status
    public void configurarComboStatus() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(PaginaAgendaCadastro.this,
                R.array.tipo_status, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // setAdapter resets the selection to 0, so the status set by resgatarInformacoes is put
        // back.
        int statusResgatado = spStatus.getSelectedItemPosition();
        spStatus.setAdapter(adapter);
        // Position 0 is what setAdapter leaves, so only a later position needs restoring, for
        // example 1 for an entry loaded as concluded.
        if (statusResgatado > 0)
            spStatus.setSelection(statusResgatado);
        spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This listener is the only place agenda gets its status, so every selection,
                // including the one the spinner reports after setup, is written through
                // setarStatus.
                setarStatus(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //Método que inicia uma nova agenda
    public void iniciarAgenda(){
        Global.getGlobal().agenda = new Agenda();
        Date dataAtual = new Date();
        // A "data" extra replaces the date text, and only an Intent with no extras gets today's
        // date; extras without "data" leave tvData as the layout has it.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            String passarData = bundle.getString("data");
            if(passarData != null) {
                tvData.setText(passarData);
            }
        } else {
            tvData.setText(f.converterDateEmStringSemHora(dataAtual));
        }
        // The time is always the current time in 24-hour HH:mm form, for example 14:05.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        tvHora.setText(String.valueOf(sdf.format(dataAtual)));
    }

    //Método que resgata dos dados para a edição
    private void resgatarInformacoes(){
        if(activityEditar) {
            // In edit mode the entry is loaded by id with the other filters empty, and the first
            // match becomes the shared Global entry; an empty result makes get(0) throw
            // IndexOutOfBoundsException.
            ArrayList<Agenda> pesquisa = dbAgenda.getAgenda(activityIdAgenda, "", "", "", "");
            Global.getGlobal().agenda = pesquisa.get(0);
        }

        // A client code, when present, replaces the entry's client, so a client passed in wins
        // over the stored one.
        if(activityCodCli != null && !activityCodCli.isEmpty()) {
            Cliente cliente = dbCliente.getCliente(activityCodCli);
            Global.getGlobal().agenda.setCliente(cliente);
        }

        if(Global.getGlobal().agenda.getCliente() != null){
            etCliente.setText(Global.getGlobal().agenda.getCliente().getNOME_CLI());
        }

        etTitulo.setText(Global.getGlobal().agenda.getTitulo());
        etMensagem.setText(Global.getGlobal().agenda.getMensagem());
        tvData.setText(f.converterDateEmString(Global.getGlobal().agenda.getData()));
        tvHora.setText(Global.getGlobal().agenda.getHora());

        // Any status other than PENDENTE selects position 1.
        if(Global.getGlobal().agenda.getStatus().equals("PENDENTE")){
            spStatus.setSelection(0);
        } else {
            spStatus.setSelection(1);
        }
    }

    //Método que seta o status do agendamento
    private void setarStatus(int valor){
        // Position 0 maps to PENDENTE and every other position to CONCLUIDO, the mirror of the
        // choice in resgatarInformacoes.
        if(valor == 0){
            agenda.setStatus("PENDENTE");
        } else {
            agenda.setStatus("CONCLUIDO");
        }
    }

    //Método que retorna os dados da agenda
    public Agenda setarValores(){
        agenda.setTitulo(etTitulo.getText().toString());
        // The date is parsed back from the displayed text, so the stored date follows whatever
        // tvData shows.
        agenda.setData(f.converterStringEmDateSemHora(tvData.getText().toString()));
        agenda.setHora(tvHora.getText().toString());
        agenda.setMensagem(etMensagem.getText().toString());

        // Without a client in the Global entry, a Cliente with code "0" is attached, so the saved
        // entry always carries a client object.
        if(Global.getGlobal().agenda.getCliente()==null){
            Cliente c = new Cliente();
            c.setCOD_CLI("0");
            agenda.setCliente(c);
        } else {
            agenda.setCliente(Global.getGlobal().agenda.getCliente());
        }

        // An id above 0 marks a loaded entry and is copied so gravarAgenda receives it; a new
        // entry keeps agenda's own id.
        if(Global.getGlobal().agenda.getId() > 0){
            agenda.setId(Global.getGlobal().agenda.getId());
        }

        return agenda;
    }

    @Override
    public void onBackPressed() {
        // Back starts PaginaAgenda without a confirmation instead of finishing this page.
        Intent intent = new Intent(this, PaginaAgenda.class);
        this.startActivity(intent);
    }
}
