/*
 * Shows a month calendar of agenda entries and, below it, the list for a chosen day. onCreate
 * finds the views, builds the Caldroid fragment (restoring its saved state or starting at the
 * current month), colours dates from the stored entries, then attaches the fragment and its
 * listener. Tapping a date fills the list from DBAgenda. A long press opens PaginaAgendaCadastro
 * for a new entry when the company allows visits. Tapping a list row asks for confirmation, then
 * opens the same screen in edit mode.
 */
package br.com.dravotec.sgicrm.paginas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import br.com.dravotec.sgicrm.bd.DBAgenda;
import br.com.dravotec.sgicrm.beans.Agenda;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.paginas.adapter.AgendaAdapter;
import br.com.dravotec.sgicrm.validacoes.f;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import sgicrm.sgi.com.br.sgicrm.R;

public class PaginaAgenda extends FragmentActivity {

    private final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");

    private CaldroidFragment caldroidFragment;

    private ListView lvAgendamentos;
    private DBAgenda dbAgenda;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagina_agenda);

        // The crash handler is installed only outside debugging. Each onCreate builds a new one,
        // and its constructor avoids chaining to an earlier instance of itself.
        if (!Global.getGlobal().isDebugging()) {
            new DefaultActivityExceptionHandler(this);
        }

        // Order matters. instanciarObjetos creates dbAgenda, which setarDatasAgendadas uses during
        // iniciarCalendario. caldroidFragment must exist before acaoCalendario attaches it.
        instanciarObjetos();
        iniciarCalendario(savedInstanceState);
        acaoCalendario();

    }

    @Override
    protected void onResume() {
        super.onResume();

        Global.verificaLogin(null);
    }

    public void instanciarObjetos() {
        lvAgendamentos = findViewById(R.id.lv_agenda_lista);
        // The list stays hidden until a date is selected.
        lvAgendamentos.setVisibility(View.INVISIBLE);
        dbAgenda = new DBAgenda();
    }

    private void iniciarCalendario(Bundle savedInstanceState) {
        // Setup caldroid fragment
        caldroidFragment = new CaldroidFragment();

        // Setup arguments

        if (savedInstanceState != null) {
            // The key must match the one the fragment's state was saved under, or nothing is
            // restored.
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH counts from 0 while Caldroid expects 1 to 12, so January (0) is
            // passed as 1.
            args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
            args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
            args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
            args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);
            args.putInt(CaldroidFragment.START_DAY_OF_WEEK, CaldroidFragment.MONDAY);

            caldroidFragment.setArguments(args);
        }

        setarDatasAgendadas();
    }

    public void acaoCalendario() {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // Replacing rather than adding keeps a single calendar in the container.
        t.replace(R.id.ll_agenda_calendar, caldroidFragment);
        t.commit();

        // Setup listener
        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                setarInformacoesDaData(date);
            }

            @Override
            public void onChangeMonth(int month, int year) {

            }


            @Override
            public void onLongClickDate(Date date, View view) {
                // Long press only opens the form when the company allows creating visits. The date
                // travels as a string extra named "data".
                if (Global.getGlobal().getEmpresa().podeCriarVisita()) {
                    Intent intent = new Intent(PaginaAgenda.this, PaginaAgendaCadastro.class);
                    intent.putExtra("data", f.converterDateEmStringSemHora(date));
                    startActivity(intent);
                }
            }

            @Override
            public void onCaldroidViewCreated() {
                caldroidFragment.getLeftArrowButton();

            }

        };

        // Setter to caldroid fragment
        caldroidFragment.setCaldroidListener(listener);
    }

    public void setarDatasAgendadas() {
        // The query is filtered with "PENDENTE", while the loop below still branches on both
        // PENDENTE and CONCLUIDO.
        ArrayList<Agenda> agendamentos = dbAgenda.getAgenda(0, "", "", "", "PENDENTE");
        DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date hoje = new Date();
        Date dtHoje = null;
        try {
            // Formatting and reparsing with dd/MM/yyyy drops the time, so dtHoje is today at
            // midnight and an entry dated today compares equal. If parsing fails, dtHoje stays
            // null.
            dtHoje = sdf.parse(sdf.format(hoje));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        for (Agenda agenda : agendamentos) {
            int compare;
            if (caldroidFragment != null) {
                // Past dates turn red when PENDENTE and teal when CONCLUIDO. An entry dated today
                // shows an alert instead of a colour. Future dates turn teal whatever their
                // status. For example, a pending entry from yesterday is red and one for tomorrow
                // is teal.
                if ((compare = agenda.getData().compareTo(dtHoje)) < 0) {
                    if (agenda.getStatus().equals("PENDENTE")) {
                        caldroidFragment.setBackgroundDrawableForDate(getDrawable(R.color.red), agenda.getData());
                        caldroidFragment.setTextColorForDate(R.color.white, agenda.getData());
                    } else if (agenda.getStatus().equals("CONCLUIDO")) {
                        caldroidFragment.setBackgroundDrawableForDate(getDrawable(R.color.green_teal_500), agenda.getData());
                        caldroidFragment.setTextColorForDate(R.color.white, agenda.getData());
                    }
                } else if (compare == 0) {
                    // The alert fires once per entry dated today, so two entries today show it
                    // twice.
                    f.exibeAlerta("Existem agendamentos pendentes para o dia de hoje!");
                } else if (compare > 0) {
                    caldroidFragment.setBackgroundDrawableForDate(getDrawable(R.color.green_teal_500), agenda.getData());
                    caldroidFragment.setTextColorForDate(R.color.white, agenda.getData());
                }
            }
        }
    }

    public void setarInformacoesDaData(Date data) {
        final DBAgenda dbAgenda1 = new DBAgenda();
        // This query passes an empty status where setarDatasAgendadas passes "PENDENTE", and
        // filters by the selected date.
        final ArrayList<Agenda> lista = dbAgenda1.getAgenda(0, "", "", f.converterDateEmStringFormatoBanco(data), "");
        AgendaAdapter agendaAdapter = new AgendaAdapter(lista, getApplicationContext());
        lvAgendamentos.setAdapter(agendaAdapter);
        // The id is read back from the row's text, so tv_item_agenda_id must hold a number. Other
        // text makes Integer.parseInt throw.
        lvAgendamentos.setOnItemClickListener((adapterView, view, i, l) -> {
            TextView tvID = view.findViewById(R.id.tv_item_agenda_id);
            int idAgenda = Integer.parseInt(tvID.getText().toString());
            editarAgenda(idAgenda);
        });
        lvAgendamentos.setVisibility(View.VISIBLE);
    }

    public void editarAgenda(int idAgenda) {
        // Edit mode is signalled by the string extra "editar" = "true", with the id also sent as a
        // string.
        Runnable simClick = () -> {
            Intent intent = new Intent(PaginaAgenda.this, PaginaAgendaCadastro.class);

            intent.putExtra("editar", "true");
            intent.putExtra("idAgenda", Integer.toString(idAgenda));
            startActivity(intent);
        };
        // The "no" action is null, so declining only closes the alert.
        f.exibeAlertaConfirmacao(PaginaAgenda.this, "Você tem certeza que deseja editar?", simClick, null);
    }

    @Override
    public void onBackPressed() {
        // Back always starts PaginaMenu and does not call super.onBackPressed, so this activity is
        // not finished here.
        Intent intent = new Intent(PaginaAgenda.this, PaginaMenu.class);
        startActivity(intent);
    }

}
