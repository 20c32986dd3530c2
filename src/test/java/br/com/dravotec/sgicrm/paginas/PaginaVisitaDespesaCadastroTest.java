package br.com.dravotec.sgicrm.paginas;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.dravotec.sgicrm.TesteBase;
import br.com.dravotec.sgicrm.bd.BancoDeDados;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowDialog;

import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaginaVisitaDespesaCadastroTest extends TesteBase {

    @Test
    public void adicionarDespesaEVerNaAbaDespesas() throws Exception {
        entrar("JOAO", "joao456");
        ActivityController<PaginaVisitaCadastro> visita = visitaEmAndamento();
        visita.get().getTabHost().setCurrentTabByTag("Despesas");
        visita.get().findViewById(R.id.btn_visita_cadastro_adicionar_despesa).performClick();
        PaginaVisitaDespesaCadastro despesa = Robolectric.buildActivity(PaginaVisitaDespesaCadastro.class,
                shadowOf(visita.get()).getNextStartedActivity()).setup().get();
        despesa.findViewById(R.id.btn_visita_despesa_confirmar).performClick();
        assertEquals("Favor inserir o valor da Despesa", ultimoAlerta());
        ((EditText) despesa.findViewById(R.id.et_visita_depesa_valor)).setText("1250");
        // Listed by name: ALIMENTACAO, COMBUSTIVEL, ESTACIONAMENTO.
        ((Spinner) despesa.findViewById(R.id.sp_visita_depesa_categoria)).setSelection(1);
        ((EditText) despesa.findViewById(R.id.et_visita_depesa_obs)).setText("posto do centro");
        despesa.findViewById(R.id.btn_visita_despesa_confirmar).performClick();

        assertEquals("Despesa cadastrada com sucesso!", ultimoToast());
        assertTrue(despesa.isFinishing());
        assertEquals("12.5 02 posto do centro N", consultar("SELECT VALOR || ' ' || CD_CATEG || ' ' || OBS || ' ' || DSP.SINCRONIZADO"
                + " FROM VISITA_DESPESA DSP JOIN VISITA VST ON VST.ID_VISITA=DSP.ID_VISITA AND VST.CODIGO='3'"));
        visita.pause().resume();
        ListView despesas = visita.get().findViewById(R.id.lv_visita_cadastro_despesas);
        assertEquals(1, despesas.getAdapter().getCount());
        View linha = despesas.getAdapter().getView(0, null, despesas);
        assertEquals("posto do centro", ((TextView) linha.findViewById(R.id.tv_item_despesa_item_obs)).getText().toString());
        assertEquals("Categoria: 02", ((TextView) linha.findViewById(R.id.tv_item_despesa_item_categoria)).getText().toString());
        assertEquals("Valor: R$ 12.50", ((TextView) linha.findViewById(R.id.tv_item_despesa_item_valor)).getText().toString());
    }

    /** The download, then JOAO's visit for today (server code 3) started on the client's spot. */
    private ActivityController<PaginaVisitaCadastro> visitaEmAndamento() {
        sincronizar();
        ActivityController<PaginaVisitaCadastro> visita = Robolectric.buildActivity(PaginaVisitaCadastro.class,
                new Intent().putExtra("idVisita", consultar("SELECT ID_VISITA FROM VISITA WHERE CODIGO='3'"))).setup();
        Location local = new Location(LocationManager.GPS_PROVIDER);
        local.setLatitude(-23.3045);
        local.setLongitude(-51.1696);
        local.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) visita.get().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(local);
        visita.get().findViewById(R.id.btn_visita_cadastro_iniciar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alerta_btn_sim).performClick();
        return visita;
    }

    private static String consultar(String sql) {
        try (Cursor cursor = BancoDeDados.query(sql)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
