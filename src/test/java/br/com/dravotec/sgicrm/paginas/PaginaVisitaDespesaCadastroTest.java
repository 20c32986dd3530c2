/*
 * Adds an expense to JOAO's visit 3 in progress through the Despesas tab. It checks the stored
 * VISITA_DESPESA row and the row shown in the visit's expense list. A second test runs in
 * Brazilian Portuguese and follows the value field's currency mask as digits are typed one at a
 * time.
 */
package br.com.dravotec.sgicrm.paginas;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.dravotec.sgicrm.TesteBase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PaginaVisitaDespesaCadastroTest extends TesteBase {

    @Test
    public void adicionarDespesaEVerNaAbaDespesas() throws Exception {
        ActivityController<PaginaVisitaCadastro> visita = visitaEmAndamento();
        PaginaVisitaDespesaCadastro despesa = novaDespesa(visita);
        despesa.findViewById(R.id.btn_visita_despesa_confirmar).performClick();
        // Confirming with no value is refused with an alert.
        assertEquals("Favor inserir o valor da Despesa", ultimoAlerta());
        // Digits are read as cents, so 1250 is stored as 12.5.
        digitar(despesa, R.id.et_visita_depesa_valor, "1250");
        // Listed by name: ALIMENTACAO, COMBUSTIVEL, ESTACIONAMENTO.
        ((Spinner) despesa.findViewById(R.id.sp_visita_depesa_categoria)).setSelection(1);
        digitar(despesa, R.id.et_visita_depesa_obs, "posto do centro");
        despesa.findViewById(R.id.btn_visita_despesa_confirmar).performClick();

        assertEquals("Despesa cadastrada com sucesso!", ultimoToast());
        // Confirming closes the expense screen.
        assertTrue(despesa.isFinishing());
        // The expense is stored as not yet synced, with category 02 from spinner position 1.
        assertEquals("12.5 02 posto do centro N", consultar("SELECT VALOR || ' ' || CD_CATEG || ' ' || OBS || ' ' || DSP.SINCRONIZADO"
                + " FROM VISITA_DESPESA DSP JOIN VISITA VST ON VST.ID_VISITA=DSP.ID_VISITA AND VST.CODIGO='3'"));
        visita.pause().resume();
        ListView despesas = visita.get().findViewById(R.id.lv_visita_cadastro_despesas);
        assertEquals(1, despesas.getAdapter().getCount());
        View linha = despesas.getAdapter().getView(0, null, despesas);
        assertEquals("posto do centro", texto(linha, R.id.tv_item_despesa_item_obs));
        assertEquals("Categoria: 02", texto(linha, R.id.tv_item_despesa_item_categoria));
        // The list prints the value with two decimals.
        assertEquals("Valor: R$ 12.50", texto(linha, R.id.tv_item_despesa_item_valor));
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void valorDigitadoNumAparelhoEmPortugues() throws Exception {
        PaginaVisitaDespesaCadastro despesa = novaDespesa(visitaEmAndamento());
        EditText valor = despesa.findViewById(R.id.et_visita_depesa_valor);
        // Clearing the field after a digit restarts the mask, so the next digit shows alone as
        // cents.
        valor.append("9");
        valor.setText("");
        valor.append("4");
        // The Brazilian format puts a non-breaking space after R$ and uses a comma for decimals.
        assertEquals("R$\u00A00,04", valor.getText().toString());
        // Each digit shifts the value left: 0,43, then 4,35, then 43,50.
        for (char digito : "350".toCharArray()) {
            valor.append(String.valueOf(digito));
        }
        assertEquals("R$\u00A043,50", valor.getText().toString());
        despesa.findViewById(R.id.btn_visita_despesa_confirmar).performClick();

        assertEquals("Despesa cadastrada com sucesso!", ultimoToast());
        assertEquals("43.5", consultar("SELECT VALOR FROM VISITA_DESPESA"));
    }

    /** The download, then JOAO's visit for today (server code 3) started on the client's spot. */
    private ActivityController<PaginaVisitaCadastro> visitaEmAndamento() throws Exception {
        entrar("JOAO", "joao456");
        sincronizar();
        return iniciarVisita("3", -23.3045, -51.1696);
    }

    private static PaginaVisitaDespesaCadastro novaDespesa(ActivityController<PaginaVisitaCadastro> visita) {
        // Switches to the Despesas tab before its add button is used.
        visita.get().getTabHost().setCurrentTabByTag("Despesas");
        visita.get().findViewById(R.id.btn_visita_cadastro_adicionar_despesa).performClick();
        return abrir(visita.get(), PaginaVisitaDespesaCadastro.class);
    }
}
