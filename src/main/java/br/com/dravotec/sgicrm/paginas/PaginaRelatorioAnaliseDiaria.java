/*
 * Draws a line chart of daily visit counts between two dates picked on screen. onCreate finds the
 * views, fills both date fields with today, attaches tap listeners that open a date picker and
 * text watchers that rerun the query, then calls pesquisar once so the chart shows today on
 * opening. pesquisar reads both date fields, walks day by day from the first date to the last, and
 * replaces the chart data with one point per day. Any later edit of either date redraws the whole
 * range.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import br.com.dravotec.sgicrm.bd.DBVisita;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.f;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sgicrm.sgi.com.br.sgicrm.R;

public class PaginaRelatorioAnaliseDiaria extends Activity {

    private LineChart chart;
    private DBVisita dbVisita;
    private TextView tvDataFinal, tvDataInicial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before content is added to the window, so it precedes
        // setContentView and here also super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagina_relatorio_analise_diaria);
        if (!Global.getGlobal().isDebugging()) {
            new DefaultActivityExceptionHandler(this);
        }

        instanciarObjetos();
        eventoEditText();
        pesquisar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing null gives verificaLogin no follow-up action, so the chart is not reloaded on
        // resume.
        Global.verificaLogin(null);
    }

    public void instanciarObjetos() {

        tvDataFinal = findViewById(R.id.tv_relatorio_analise_diaria_data_fim);
        tvDataInicial = findViewById(R.id.tv_relatorio_analise_diaria_data_ini);

        chart = findViewById(R.id.chart);

        // The chart first gets a data set of two equal points at x 10, y 12, one per element of
        // labels; pesquisar, run later in onCreate, replaces it before the screen is shown.
        String labels[] = new String[2];
        labels[0] = "teste";
        labels[1] = "teste";

        List<Entry> entries = new ArrayList<Entry>();

        for (int i = 0; i < labels.length; i++) {
            entries.add(
                    new Entry(10,12)
            );
        }

        LineDataSet set = new LineDataSet(entries, "Label");
        LineData data = new LineData(set);
        chart.setData(data);
        chart.invalidate(); // refresh



        dbVisita = new DBVisita();
        // Runs before eventoEditText attaches the TextWatchers; onCreate then runs pesquisar() once
        // for today.
        setarDatasIniciasNaPesquisa();
    }

    public void eventoEditText() {

        // If the picker changes the field's text, the watcher below runs pesquisar, so picking a
        // date is enough to redraw.
        tvDataInicial.setOnClickListener(v -> {
            f.dataPicker(PaginaRelatorioAnaliseDiaria.this, tvDataInicial);
        });
        tvDataInicial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                pesquisar();
            }
        });

        tvDataFinal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                f.dataPicker(PaginaRelatorioAnaliseDiaria.this, tvDataFinal);
            }
        });
        tvDataFinal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                pesquisar();
            }
        });

    }

    public void setarDatasIniciasNaPesquisa() {
        tvDataFinal.setText(f.converterDateEmString(new Date()));
        tvDataInicial.setText(f.converterDateEmString(new Date()));

    }

    @Override
    public void onBackPressed() {

        // Opens the menu screen in place of the default back handling; super is not called and
        // this activity is not finished here.
        Intent intent = new Intent(PaginaRelatorioAnaliseDiaria.this, PaginaMenu.class);

        startActivity(intent);
    }

    /**
     * One point per day of the chosen range: the day's position in the range and the finished
     * visits DBVisita counts for that day.
     */
    public void pesquisar() {
        // dia starts at the first date and moves forward one day per pass, and the loop runs while
        // dia is not after dataFinal, so both ends are included. Example: day 01 to day 03 gives x
        // values 0, 1, 2. If the first date is after the last, no entry is added and the chart
        // gets an empty set.
        Calendar dia = Calendar.getInstance();
        dia.setTime(f.converterStringEmDateSemHora(tvDataInicial.getText().toString()));
        Date dataFinal = f.converterStringEmDateSemHora(tvDataFinal.getText().toString());

        List<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; !dia.getTime().after(dataFinal); i++) {
            // The day is converted to the database format and passed as both start and end, so
            // each query covers a single day; a range of n days makes n queries.
            String data = f.converterDateEmStringFormatoBanco(dia.getTime());
            entries.add(new Entry(i, dbVisita.getNumeroVisitas(data, data)));
            dia.add(Calendar.DAY_OF_MONTH, 1);
        }

        // A new LineData replaces the previous data as a whole, and invalidate makes the chart
        // redraw with it.
        LineDataSet set = new LineDataSet(entries, "Visitas finalizadas");
        chart.setData(new LineData(set));
        chart.invalidate();
    }
}
