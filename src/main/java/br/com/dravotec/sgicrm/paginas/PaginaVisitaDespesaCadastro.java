/*
 * Records one expense for a visit: a category chosen in a spinner, a money value typed in a masked
 * field and an optional note. Confirm validates value and category, builds a VisitaDespesa with a
 * random UUID and SINCRONIZADO "N", saves it through DBVisitaDespesa.gravar and closes with
 * RESULT_OK; cancel closes without setting a result.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.dravotec.sgicrm.bd.DBCategor;
import br.com.dravotec.sgicrm.bd.DBVisitaDespesa;
import br.com.dravotec.sgicrm.beans.Categor;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.VisitaDespesa;
import br.com.dravotec.sgicrm.paginas.adapter.CategorAdapter;
import br.com.dravotec.sgicrm.validacoes.Mascara;
import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import sgicrm.sgi.com.br.sgicrm.R;

public class PaginaVisitaDespesaCadastro extends Activity {


    private Spinner spCateg;
    private EditText etValor, etObs;
    private Button btConfirmar, btCancelar;
    private int activityIdVisita = 0;
    /**
     * Filled when the activity object is constructed, before onCreate. The spinner adapter and the
     * confirm handler both use this same list, so spinner positions match list positions.
     */
    private ArrayList<Categor> categorias = DBCategor.list("", "1");
    private TextWatcher ValorMask;
    private String TAG = "PG_VISITA_COLETA_PRECO";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagina_visita_despesa_cadastro);

        if (!Global.getGlobal().isDebugging()) {
            new DefaultActivityExceptionHandler(this);
        }

        // The id comes from a string extra and is overridden by saved state; with neither it stays
        // 0, and 0 is then written into the expense.
        if (getIntent().getStringExtra("idVisita") != null)
            activityIdVisita = Integer.parseInt(getIntent().getStringExtra("idVisita"));

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("idVisita"))
                activityIdVisita = savedInstanceState.getInt("idVisita");
        }

        instanciarObjetos();
        eventoBotoes();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (activityIdVisita > 0)
            outState.putInt("idVisita", activityIdVisita);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    private void instanciarObjetos() {
        etValor = findViewById(R.id.et_visita_depesa_valor);
        etObs = findViewById(R.id.et_visita_depesa_obs);
        spCateg = findViewById(R.id.sp_visita_depesa_categoria);
        spCateg.setAdapter(new CategorAdapter(PaginaVisitaDespesaCadastro.this, categorias));
        btConfirmar = findViewById(R.id.btn_visita_despesa_confirmar );
        btCancelar = findViewById(R.id.btn_visita_despesa_cancelar);
        // The text is set to 0 before the mask watcher is attached, so the watcher does not react
        // to this first value; later edits pass through it.
        etValor.setText("0");
        ValorMask = Mascara.monetaria(etValor);
        etValor.addTextChangedListener(ValorMask);

    }

    public boolean validarComponentes() {
        // The value is read back without its mask as a number; zero or less, as with the initial
        // "0", blocks saving.
        if (Mascara.removerMascaraMonetaria(etValor.getText().toString()) <= 0) {
            f.exibeAlertaObrigatorio(PaginaVisitaDespesaCadastro.this, "Favor inserir o valor da Despesa");
            return false;
        }

        // AdapterView.INVALID_POSITION occurs when the spinner has no items, for
        // example when categorias is empty.
        if (spCateg.getSelectedItemPosition() == AdapterView.INVALID_POSITION) {
            f.exibeAlertaObrigatorio(PaginaVisitaDespesaCadastro.this, "Favor inserir a categoria da Despesa");
            return false;
        }

        return true;
    }

    private void eventoBotoes() {

        btConfirmar.setOnClickListener(v -> {
            if(!validarComponentes()){
                return;
            }
            // After the position check in validarComponentes, the selected position falls inside
            // categorias, since the spinner is backed by that list.
            Double valor = Mascara.removerMascaraMonetaria(etValor.getText().toString());
            String categId = categorias.get(spCateg.getSelectedItemPosition()).getCD_CATEG();
            VisitaDespesa visitaDespesa = new VisitaDespesa();
            visitaDespesa.setUUID(UUID.randomUUID().toString());
            visitaDespesa.setID_VISITA(activityIdVisita);
            visitaDespesa.setCD_CATEG(categId);
            visitaDespesa.setOBS(etObs.getText().toString());
            visitaDespesa.setVALOR(valor);
            visitaDespesa.setDT_CADASTRO(new Date());
            visitaDespesa.setSINCRONIZADO("N");

            DBVisitaDespesa.gravar(visitaDespesa);

            f.exibeAlerta("Despesa cadastrada com sucesso!");

            // the result must be set before finish() to reach the caller
            setResult(Activity.RESULT_OK);
            finish();
        });

        // finish without setResult leaves the caller with the default Activity.RESULT_CANCELED.
        btCancelar.setOnClickListener(v -> finish());

    }

}
