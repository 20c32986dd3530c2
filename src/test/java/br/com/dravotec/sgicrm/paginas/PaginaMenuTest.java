/*
 * Drives the main menu screen. The tests cover logging out, the counters, the last-sync line, the
 * in-progress visit panel, reopening that visit, and the daily analysis report reached from the
 * report menu. Each test logs in as MARIA and writes its own rows into CONFIGURACAO, CLIENTES or
 * VISITA, through gravarVisita or direct updates. It then builds PaginaMenu, which reads those
 * rows during setup. Visits are stamped from the current clock, so today's date and the elapsed
 * time are worked out at run time instead of being fixed.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import br.com.dravotec.sgicrm.TesteBase;
import br.com.dravotec.sgicrm.bd.BancoDeDados;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaginaMenuTest extends TesteBase {

    /**
     * Milliseconds in a day, used to place visits whole days back from now.
     */
    private static final long DIA = 24 * 3600 * 1000L;

    @Test
    public void sairApagaLoginESenhaEVoltaAoLogin() throws Exception {
        entrar("MARIA", "maria123");
        Activity menu = Robolectric.buildActivity(PaginaMenu.class).setup().get();
        menu.findViewById(R.id.btn_sair).performClick();

        SharedPreferences preferencias = menu.getSharedPreferences("INFORMACOES_LOGIN_AUTOMATICO", Context.MODE_PRIVATE);
        assertNull(preferencias.getString("login", null));
        assertNull(preferencias.getString("senha", null));
        // Logging out clears only the credentials, and MARIA's employee code 001 stays in the same
        // preferences.
        assertEquals("001", preferencias.getString("cod_func", null));
        assertEquals(PaginaLogin.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuMostraContadoresUltimaSincronizacaoEVisitaEmAndamento() throws Exception {
        entrar("MARIA", "maria123");
        String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // A sync at 15:56 is shown in 24-hour time.
        ContentValues sincronizacao = new ContentValues();
        sincronizacao.put("DATA_SINCRO", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 15:56");
        // Row 1 of CONFIGURACAO holds the last sync time, which the menu shows as dd/MM/yyyy and
        // HH:mm.
        BancoDeDados.getConexao().update("CONFIGURACAO", sincronizacao, "ID_CONFIGURACAO=1", null);
        ContentValues cliente = new ContentValues();
        cliente.put("COD_CLI", "00001");
        cliente.put("FANT_CLI", "BOM PRECO");
        // This client row gives the in-progress visit the trade name shown on the panel.
        BancoDeDados.getConexao().insert("CLIENTES", null, cliente);
        // Cut to whole seconds because DATA_HORA_INI keeps only seconds, so the stored start and
        // inicio are the same instant and the loop bounds below match what the screen computes.
        long agora = System.currentTimeMillis() / 1000 * 1000;
        // Today's three visits differ in status and SINCRONIZADO, and each counter asserted below
        // counts exactly one of them.
        gravarVisita("FINALIZADO", "001", agora, "N");
        gravarVisita("AGENDADO", "001", agora, null);
        // The visit started 25 h 2 min 9 s ago, which is 90129 seconds.
        long inicio = agora - (25 * 3600 + 2 * 60 + 9) * 1000L;
        long andamento = gravarVisita("ANDAMENTO", "001", inicio, null);

        Activity menu = Robolectric.buildActivity(PaginaMenu.class).setup().get();
        // Idling runs any work the screen posted to the main thread before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Taken after setup so the loop covers every second that may have passed while the screen
        // was built.
        long depois = System.currentTimeMillis();

        assertEquals("1", texto(menu, R.id.tv_menu_visita_dia));
        assertEquals("1", texto(menu, R.id.tv_nr_visitas));
        assertEquals("1", texto(menu, R.id.tv_nr_sincronizar));
        assertEquals("Ultima sincronização: " + hoje + " às 15:56", texto(menu, R.id.tv_menu_data_sincro));

        assertEquals(View.VISIBLE, menu.findViewById(R.id.tr_menu_visita_andamento).getVisibility());
        // The panel shows the row id returned by the insert.
        assertEquals(String.valueOf(andamento), texto(menu, R.id.tv_menu_visita_andamento_id));
        assertEquals("BOM PRECO", texto(menu, R.id.tv_menu_visita_andamento_cliente));
        // DifHoras: whole hours past 24, minutes and seconds below 60.
        List<String> esperados = new ArrayList<>();
        // For 90129 seconds: 90129/3600 = 25, 90129/60 = 1502 and 1502 % 60 = 2, and 90129 % 60 =
        // 9. That gives Decorrido: 25:02:09, and each later second up to depois is accepted too.
        for (long s = (agora - inicio) / 1000; s <= (depois - inicio) / 1000; s++) {
            esperados.add(String.format("Decorrido: %02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
        }
        assertTrue(esperados.toString(), esperados.contains(texto(menu, R.id.tv_menu_visita_andamento_tempo_decorrido)));
    }

    @Test
    public void tocarNaVisitaEmAndamentoReabreAVisita() throws Exception {
        entrar("MARIA", "maria123");
        long andamento = gravarVisita("ANDAMENTO", "001", System.currentTimeMillis(), null);
        Activity menu = Robolectric.buildActivity(PaginaMenu.class).setup().get();

        // The whole in-progress row is clickable and passes the visit id as a string in idVisita.
        menu.findViewById(R.id.tr_menu_visita_andamento).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(PaginaVisitaCadastro.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(andamento), intent.getStringExtra("idVisita"));
        Activity visita = Robolectric.buildActivity(PaginaVisitaCadastro.class, intent).setup().get();
        // The reopened screen loads the stored DESCRICAO, which gravarVisita wrote as VISITA
        // ANDAMENTO.
        assertEquals("VISITA ANDAMENTO", texto(visita, R.id.et_visita_cadastro_descricao_acao));
    }

    @Test
    public void relatorioAnaliseDiariaMostraAsVisitasFinalizadasDeCadaDia() throws Exception {
        entrar("MARIA", "maria123");
        long agora = System.currentTimeMillis();
        // Only the finished visits of seller 001 count in the report: two today, synced or not,
        // and one two days back. The visit of seller 002 and the one in progress are left out.
        gravarVisita("FINALIZADO", "001", agora, "N");
        gravarVisita("FINALIZADO", "001", agora, "S");
        gravarVisita("FINALIZADO", "001", agora - 2 * DIA, "S");
        gravarVisita("FINALIZADO", "002", agora, "N");
        gravarVisita("ANDAMENTO", "001", agora, null);

        Activity menu = Robolectric.buildActivity(PaginaMenu.class).setup().get();
        // Opens the report menu and picks the daily analysis entry.
        clicarNoMenu(menu, R.id.btn_menu_relatorio, R.id.tv_popup_relatorio_analise_diaria);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(PaginaRelatorioAnaliseDiaria.class.getName(), intent.getComponent().getClassName());
        Activity relatorio = Robolectric.buildActivity(PaginaRelatorioAnaliseDiaria.class, intent).setup().get();
        // Opened, it shows today's finished visits.
        assertEquals(Arrays.asList("0.0:2.0"), pontos(relatorio));

        Calendar inicio = Calendar.getInstance();
        inicio.setTimeInMillis(agora - 2 * DIA);
        relatorio.findViewById(R.id.tv_relatorio_analise_diaria_data_ini).performClick();
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        calendario.updateDate(inicio.get(Calendar.YEAR), inicio.get(Calendar.MONTH), inicio.get(Calendar.DAY_OF_MONTH));
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With the start moved two days back, x is the day offset from the start date: day 0 has
        // one visit, day 1 has none and day 2, which is today, has two.
        assertEquals(Arrays.asList("0.0:1.0", "1.0:0.0", "2.0:2.0"), pontos(relatorio));
    }

    /**
     * Reads the first data set of the report chart as x:y strings; the values are floats, so a
     * count prints as 2.0.
     */
    private static List<String> pontos(Activity relatorio) {
        List<String> pontos = new ArrayList<>();
        for (Entry entry : ((LineChart) relatorio.findViewById(R.id.chart)).getData().getDataSets().get(0).getValues()) {
            pontos.add(entry.getX() + ":" + entry.getY());
        }
        return pontos;
    }

    /** A visit of client 00001 as the visit screens leave it, scheduled for and started at inicio. */
    private static long gravarVisita(String status, String codVen, long inicio, String sincronizado) {
        ContentValues visita = new ContentValues();
        visita.put("COD_CLI", "00001");
        visita.put("COD_VEN", codVen);
        visita.put("STATUS", status);
        visita.put("DESCRICAO", "VISITA " + status);
        visita.put("ATIVO", "S");
        // A null sincronizado leaves the column null, which is how these tests write visits that
        // are not finished.
        visita.put("SINCRONIZADO", sincronizado);
        visita.put("DATA_AGENDAMENTO", new SimpleDateFormat("yyyy-MM-dd").format(new Date(inicio)));
        visita.put("DATA_HORA_INI", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(inicio)));
        // Returns the new row id, which the tests compare with what the screens show.
        return BancoDeDados.getConexao().insert("VISITA", null, visita);
    }
}
