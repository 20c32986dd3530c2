/*
 * Shows the user's visits in a list and filters them by one of four search modes chosen in a
 * spinner: appointment date, visit date, status or free-text description. Each change to the
 * search text, either date field or the status spinner calls pesquisar, which picks a DBVisita
 * query by tipoPesquisa and rebinds the ListView through VisitaAdapter. Tapping a row stores its
 * id text in idVisita, which the edit, delete and view-client buttons read. The order of setup in
 * onCreate matters: the dates are filled before their watchers attach, and tipoPesquisa stays 0
 * until the key spinner reports a selection, so no query runs before then.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.dravotec.sgicrm.bd.DBVisita;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Visita;
import br.com.dravotec.sgicrm.paginas.adapter.VisitaAdapter;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;
import java.util.Date;

import sgicrm.sgi.com.br.sgicrm.R;

public class PaginaVisitaLista extends Activity {

    private EditText etPesquisa;
    private TextView tvDataFinal;
    private TextView tvDataInicial;
    private Spinner spChavePesquisa;
    private Spinner spSituacao;
    private RelativeLayout rlpesquisaDatas;
    private TableRow trSituacao;

    private Button btNovaVisita;
    private Button btExcluir;
    private Button btEditar;
    private Button btVerCliente;
    private ListView lvVisitas;

    /**
     * Id text of the last tapped row, or null if no row has been tapped; it is reset to null after
     * a delete is confirmed, and the delete and view-client handlers parse it with
     * Integer.parseInt.
     */
    private String  idVisita;

    /**
     * Codes stored in tipoPesquisa. Key-spinner positions 0 to 3 map to codes 1 to 4 in
     * apresentarItemPesquisa; the constructor's 0 matches no case in pesquisar, so nothing is
     * queried.
     */
    private final int PESQUISAR_AGENDAMENTO   = 1;
    private final int PESQUISAR_VISITA        = 2;
    private final int PESQUISAR_STATUS        = 3;
    private final int PESQUISAR_DESCRICAO     = 4;
    private int     tipoPesquisa;

    private DBVisita dbVisita;

    public PaginaVisitaLista(){
        super();
        tipoPesquisa = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Android requires requestWindowFeature to be called before setContentView, which is why
        // it comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagina_visita_lista);

        // The activity exception handler is installed only when the app is not in debugging mode.
        if (!Global.getGlobal().isDebugging()) {
            new DefaultActivityExceptionHandler(this);
        }

        instanciarObjetos();
        eventoBotoes();
        eventoEditText();
        configurarComboChavePesquisa();
        configurarComboPesquisaStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Global.verificaLogin(null);
    }

    public void instanciarObjetos()
    {
        etPesquisa          = findViewById(R.id.et_visita_lista_pesquisa);
        tvDataFinal         = findViewById(R.id.tv_visita_lista_data_fim);
        tvDataInicial       = findViewById(R.id.tv_visita_lista_data_ini);
        spChavePesquisa     = findViewById(R.id.sp_visita_lista_chave_pesquisa);
        spSituacao          = findViewById(R.id.sp_visita_lista_pesquisa_situacao);
        rlpesquisaDatas     = findViewById(R.id.ll_visita_lista_data);
        trSituacao          = findViewById(R.id.tr_visita_lista_pesquisa_situacao);
        btNovaVisita        = findViewById(R.id.btn_visita_lista_visitar);
        btExcluir           = findViewById(R.id.btn_visita_lista_excluir);
        btEditar            = findViewById(R.id.btn_visita_lista_editar);
        btVerCliente        = findViewById(R.id.btn_visita_lista_ver_cliente);
        lvVisitas           = findViewById(R.id.lv_visita_lista_lista);

        spChavePesquisa.setSelection(0);
        dbVisita = new DBVisita();
        // The dates are set here, before eventoEditText attaches their watchers, so filling them
        // with today's date does not start a search.
        setarDatasIniciasNaPesquisa();
    }

    private void eventoBotoes()
    {
        btNovaVisita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String [] parametros = {""};
                // Only visits with status ANDAMENTO are fetched; if any exist, a new visit is
                // refused. This check runs before the company permission check.
                ArrayList<Visita> visitasAberto = dbVisita.getVisitas(0, parametros, "ANDAMENTO", "", "", "", "", 0);
                if (visitasAberto != null && visitasAberto.size() > 0) {
                    f.exibeAlerta("Já existe uma visita em aberto.");
                    return;
                }

                if (!Global.getGlobal().getEmpresa().podeCriarVisita()) {
                    f.exibeAlertaObrigatorio(PaginaVisitaLista.this, "Função desabilitada");
                    return;
                }

                // A fresh Visita is placed in Global and no idVisita extra is sent, unlike the
                // edit button, which passes the selected id.
                Global.getGlobal().visita = new Visita();
                Intent             intent = new Intent(PaginaVisitaLista.this, PaginaVisitaCadastro.class);
                PaginaVisitaLista.this.startActivity(intent);
            }
        });

        btExcluir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idVisita == null) {
                    f.exibeAlerta("Por favor, selecione um item.");
                    return;
                }

                int    idVis = Integer.parseInt(idVisita);
                String[] parametros = {""};

                // The visit is looked up by its id and the first element of the result is taken;
                // its canDelete decides whether deletion is offered at all.
                Visita v1 = dbVisita.getVisitas(idVis, parametros, "", "", "", "", "", 0).get(0);
                if (!v1.canDelete()) {
                    f.exibeAlertaObrigatorio(PaginaVisitaLista.this, "Esta visita não pode ser excluída!");
                    return;
                }

                excluirVisita(idVis);
            }
        });

        btEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(idVisita != null){
                    Intent intent = new Intent(PaginaVisitaLista.this, PaginaVisitaCadastro.class);
                    intent.putExtra("idVisita", idVisita);
                    PaginaVisitaLista.this.startActivity(intent);
                }else{
                    f.exibeAlerta("Por favor, selecione um item.");
                }
            }
        });

        btVerCliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idVisita != null) {
                    // This local DBVisita shadows the field of the same name. The visit must have
                    // a client with a COD_CLI before the client screen opens, with apenasVis set
                    // to "S".
                    DBVisita dbVisita = new DBVisita();
                    int id = Integer.parseInt(idVisita);
                    Visita visita = dbVisita.getVisita(id);
                    if (visita == null || visita.getCliente() == null || visita.getCliente().getCOD_CLI() == null) {
                        f.exibeAlerta("Visita inválida.");
                        return;
                    }
                    Intent intent = new Intent(PaginaVisitaLista.this, PaginaClientesDetalhe.class);
                    intent.putExtra("codCLi", visita.getCOD_CLI());
                    intent.putExtra("apenasVis", "S");
                    PaginaVisitaLista.this.startActivity(intent);
                }else{
                    f.exibeAlerta("Por favor, selecione um item.");
                }
            }
        });
    }

    public void eventoEditText()
    {
        // Every keystroke reruns pesquisar, so each character typed queries the database; the text
        // is used only by description mode.
        etPesquisa.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pesquisar();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        // Any change this causes goes through the watcher to pesquisar, which does nothing while
        // tipoPesquisa is still 0.
        etPesquisa.setText("");

        tvDataInicial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                f.dataPicker(PaginaVisitaLista.this, tvDataInicial);
            }
        });
        // Whenever the start date's text changes, for example when a picked date is written into
        // it, the current search reruns. The end date below works the same way.
        tvDataInicial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                pesquisar();
            }
        });

        tvDataFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                f.dataPicker(PaginaVisitaLista.this, tvDataFinal);
            }
        });
        tvDataFinal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                pesquisar();
            }
        });
    }

    public void excluirVisita(final int id) {
        // Deletion happens only inside the confirmation's Runnable. idVisita is cleared whatever
        // the outcome, so the buttons need a new selection; a count of 0 means no row was removed,
        // otherwise the list is refreshed in the current mode.
        f.exibeAlertaConfirmacao(PaginaVisitaLista.this, "Você tem certeza que deseja excluir a visita?", new Runnable() {
            public void run() {
                int deleted = dbVisita.deleteVisita(id);
                idVisita = null;
                if (deleted == 0) {
                    f.exibeAlerta("Ocorreu um erro inesperado ao tentar deletar a visita!");
                } else {
                    pesquisar();
                }
            }
        }, null);
    }

    public void configurarComboChavePesquisa(){
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.visita_pesquisa, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spChavePesquisa.setAdapter(adapter);
        // Android also reports the spinner's initial selection once it is laid out, so position 0
        // runs the first search by appointment date. apresentarItemPesquisa must run before
        // pesquisar because it sets tipoPesquisa.
        spChavePesquisa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                apresentarItemPesquisa(position);
                pesquisar();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    public void configurarComboPesquisaStatus(){
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.visita_status, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSituacao.setAdapter(adapter);
        spSituacao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pesquisar();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    /**
     * Shows the controls for the chosen key and sets tipoPesquisa; any position outside 0 to 3
     * leaves both unchanged. Positions 0 and 1 share the date row and differ only in the query
     * they lead to.
     */
    public void apresentarItemPesquisa(int position){
        switch (position) {
            case 2:
                trSituacao.setVisibility(View.VISIBLE);
                etPesquisa.setVisibility(View.GONE);
                rlpesquisaDatas.setVisibility(View.GONE);
                tipoPesquisa = PESQUISAR_STATUS;
                break;
            case 3:
                etPesquisa.setVisibility(View.VISIBLE);
                rlpesquisaDatas.setVisibility(View.GONE);
                trSituacao.setVisibility(View.GONE);
                // Clearing the text fires the watcher while tipoPesquisa still holds the previous
                // mode, so one search runs in the old mode before the caller runs pesquisar again
                // in description mode.
                etPesquisa.setText("");
                tipoPesquisa = PESQUISAR_DESCRICAO;
                break;
            case 1:
                rlpesquisaDatas.setVisibility(View.VISIBLE);
                etPesquisa.setVisibility(View.GONE);
                trSituacao.setVisibility(View.GONE);
                tipoPesquisa = PESQUISAR_VISITA;
                break;
            case 0:
                rlpesquisaDatas.setVisibility(View.VISIBLE);
                etPesquisa.setVisibility(View.GONE);
                trSituacao.setVisibility(View.GONE);
                tipoPesquisa = PESQUISAR_AGENDAMENTO;
                break;

        }
    }

    public void setarDatasIniciasNaPesquisa(){
        // Both dates start as today, so the default range covers a single day.
        tvDataFinal.setText(f.converterDateEmString(new Date()));
        tvDataInicial.setText(f.converterDateEmString(new Date()));
    }

    @Override
    public void onBackPressed() {
        // Instead of calling super.onBackPressed, this opens PaginaMenu, so this activity is not
        // finished here.
        Intent intent = new Intent(this,PaginaMenu.class);
        startActivity(intent);
    }

    public void pesquisar(){
        // A tipoPesquisa of 0, as set by the constructor, matches no case and leaves the list as
        // it is.
        switch (tipoPesquisa){
            case PESQUISAR_AGENDAMENTO:pesquisaPorDataDoAgendamento();break;
            case PESQUISAR_VISITA:pesquisaPorDataDaVisita();break;
            case PESQUISAR_STATUS:pesquisarPorStatus();break;
            case PESQUISAR_DESCRICAO:pesquisarPorDescricao();break;
        }
    }

    public void pesquisarPorDescricao(){
        // Termos de pesquisa separados por vírgula
        String[] parametros = etPesquisa.getText().toString().split(",");
        apresentaPesquisa(dbVisita.getVisitas(0, parametros, "", "", "", "", "" , 0));
    }

    public void pesquisarPorStatus(){
        String[] parametros = {""};
        // Status spinner positions 0 to 3 map to AGENDADO, ANDAMENTO, FINALIZADO and CANCELADO in
        // that order; any other position leaves the list unchanged.
        switch (spSituacao.getSelectedItemPosition()){
            case 0:apresentaPesquisa(dbVisita.getVisitas(0, parametros, "AGENDADO", "", "", "", "" , 0));break;
            case 1:apresentaPesquisa(dbVisita.getVisitas(0, parametros, "ANDAMENTO", "", "", "", "" , 0));break;
            case 2:apresentaPesquisa(dbVisita.getVisitas(0, parametros, "FINALIZADO", "", "", "", "" , 0));break;
            case 3:apresentaPesquisa(dbVisita.getVisitas(0, parametros, "CANCELADO", "", "", "", "" , 0));break;
        }

    }

    public void pesquisaPorDataDaVisita(){
        String[] parametros = {""};
        // Dates shown in Brazilian format without time are converted to the database format. The
        // only difference from pesquisaPorDataDoAgendamento is the final argument: 2 here, 1
        // there.
        String dataIni = f.converterStringDeDataFormatoBrSemHoraEmStringFormatoBanco(tvDataInicial.getText().toString());
        String dataFin = f.converterStringDeDataFormatoBrSemHoraEmStringFormatoBanco(tvDataFinal.getText().toString());
        apresentaPesquisa(dbVisita.getVisitas(0, parametros, "", "", dataIni, dataFin, "" , 2));

    }

    public void pesquisaPorDataDoAgendamento(){
        String[] parametros = {""};
        String dataIni = f.converterStringDeDataFormatoBrSemHoraEmStringFormatoBanco(tvDataInicial.getText().toString());
        String dataFin = f.converterStringDeDataFormatoBrSemHoraEmStringFormatoBanco(tvDataFinal.getText().toString());
        apresentaPesquisa(dbVisita.getVisitas(0, parametros, "", "", dataIni, dataFin, "" , 1));
    }

    public void apresentaPesquisa(ArrayList<Visita> visitas){
        // The row listener is registered again on every search. It reads the id from the row's
        // tv_item_visita_id text rather than from the position. Replacing the adapter does not
        // clear idVisita, so a row picked from an earlier result stays selected.
        lvVisitas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = view.findViewById(R.id.tv_item_visita_id);
                Log.i("ID", textView.getText().toString());
                idVisita = textView.getText().toString();
            }
        });
        // The adapter is built with the application context rather than the activity.
        lvVisitas.setAdapter(new VisitaAdapter(getApplicationContext(), visitas));
    }

}
