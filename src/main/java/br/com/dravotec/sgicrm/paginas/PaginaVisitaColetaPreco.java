/*
 * Lets the user enter collected prices for the items of one visit. The visit id comes from the
 * launching intent as a string, or from the saved state after a recreation, and has to be set
 * before instanciarObjetos loads the items with it. On each resume, once the login check calls
 * back, the list is rebuilt from those items; tapping a row selects it and shows its price, and
 * the confirm button parses the typed price, stores it through DBVisita.gravarPreco and refreshes
 * the list.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import br.com.dravotec.sgicrm.bd.DBColetaPrecoItn;
import br.com.dravotec.sgicrm.bd.DBVisita;
import br.com.dravotec.sgicrm.beans.ColetaPrecoItem;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.paginas.adapter.VisitaColetaPrecoItemAdapter;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;
import java.util.Date;

import sgicrm.sgi.com.br.sgicrm.R;

public class PaginaVisitaColetaPreco extends Activity {

    private ListView lvItemColetaPreco;
    private Button btConfirmar;
    private DBColetaPrecoItn dbColetaPrecoItn;
    private VisitaColetaPrecoItemAdapter adapterColetaPrecoItem;
    private ArrayList<ColetaPrecoItem> itens;
    private int activityIdVisita = 0;
    private ColetaPrecoItem itemAtual = null;
    private EditText etPreco;
    private String TAG = "PG_VISITA_COLETA_PRECO";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagina_visita_coleta_preco_item);

        if (!Global.getGlobal().isDebugging()) {
            new DefaultActivityExceptionHandler(this);
        }

        // The extra is a string parsed with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException; without the extra the id stays 0.
        if (getIntent().getStringExtra("idVisita") != null)
            activityIdVisita = Integer.parseInt(getIntent().getStringExtra("idVisita"));

        // A saved id overrides the intent value, so a recreated activity keeps its visit.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("idVisita"))
                activityIdVisita = savedInstanceState.getInt("idVisita");
        }

        instanciarObjetos();
        eventoBotoes();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Only a positive id is saved; with 0 nothing is stored and a restore falls back to the
        // intent value.
        if (activityIdVisita > 0)
            outState.putInt("idVisita", activityIdVisita);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The list is shown only through the verificaLogin callback; each resume builds a new
        // adapter over the same itens list, so items are not reread from the database here.
        Global.verificaLogin(() -> {
            apresentarColetaPrecoItens();
        });
    }

    private void instanciarObjetos() {

        lvItemColetaPreco = findViewById(R.id.lv_visita_coleta_preco_item_coleta_preco_item);
        btConfirmar = findViewById(R.id.btn_visita_coleta_preco_item_confirmar);
        etPreco = findViewById(R.id.et_visita_coleta_preco_item_preco);
        dbColetaPrecoItn = new DBColetaPrecoItn();
        // Loaded once per creation with the id resolved in onCreate; later price saves change
        // these objects in memory rather than reloading them.
        itens = dbColetaPrecoItn.getColetaPrecoItens(0, activityIdVisita, 0, "", "", "", true);
    }

    private void eventoBotoes() {
        btConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG,"AATUALIZA");
                if (itemAtual != null) {
                    // precoNovo starts at 0 and is reset to 0 on a parse error, which leads to the
                    // enter-price alert. Example: "12.5" saves 12.5 if it differs from the stored
                    // price; "abc" or "0" shows the alert; a value equal to the stored one also
                    // shows it and writes nothing.
                    Double precoNovo = 0.0;

                    if (!etPreco.getText().toString().isEmpty() && etPreco.getText().toString() != " ") {
                        try {
                            precoNovo = Double.parseDouble(etPreco.getText().toString());
                        } catch (Exception e) {
                            precoNovo = 0.0;
                        }
                        if (precoNovo > 0 && !itemAtual.getPivotVisita().getPRECO().equals(precoNovo)) {
                            itemAtual.getPivotVisita().setPRECO(precoNovo);
                            // The visit id written comes from the current visita in Global, not
                            // from activityIdVisita.
                            itemAtual.getPivotVisita().setID_VISITA(Global.getGlobal().visita.getID());
                            itemAtual.getPivotVisita().setDATA_HORA(new Date());

                            DBVisita dbVisita = new DBVisita();
                            // Only a positive result from gravarPreco refreshes the list and
                            // clears the selection and the field; otherwise nothing changes on
                            // screen and no message appears.
                            if (dbVisita.gravarPreco(itemAtual.getPivotVisita()) > 0) {
                                int index = itens.indexOf(itemAtual);
                                Log.d(TAG,index+"");
                                itens.get(index).getPivotVisita().setColetaPrecoItem(itemAtual);
                                adapterColetaPrecoItem.refresh(itens);
                                itemAtual = null;
                                etPreco.setText("");
                                f.exibeAlerta("Operação feita com sucesso!");
                            }
                        } else {
                            f.exibeAlerta("Digite o preço do produto!");
                        }
                    } else {
                        f.exibeAlerta("Digite o preço do produto!");

                    }

                } else {
                    f.exibeAlerta("Escolha um item.");
                }

            }
        });
    }

    public void apresentarColetaPrecoItens() {

        adapterColetaPrecoItem = new VisitaColetaPrecoItemAdapter(PaginaVisitaColetaPreco.this, itens, true);
        lvItemColetaPreco.setAdapter(adapterColetaPrecoItem);
        Log.d(TAG,"apresentando coleta");
        lvItemColetaPreco.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position i indexes itens directly, the same list the adapter was built
                // with. A stored price of 0 or less shows an empty field.
                itemAtual = itens.get(i);
                if (itemAtual.getPivotVisita().getPRECO() > 0) {
                    etPreco.setText(itemAtual.getPivotVisita().getPRECO().toString());
                } else {
                    etPreco.setText("");
                }
            }
        });
    }

    private void configurarTabs() {
    }

    public void iniciarComponentes() {
    }
}
