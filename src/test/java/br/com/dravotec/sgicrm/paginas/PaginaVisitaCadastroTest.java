/*
 * Walks a visit through its screens. It opens today's scheduled visit from the client detail or
 * the client list, creates a new visit and chooses its client, and starts a visit with GPS. It
 * also finishes a visit after the exhibitor-photo and photo-tag checks, and cancels one with a
 * reason. Most tests log in as JOAO and sync, which brings visit 3 of client 00003, scheduled for
 * today. They then press buttons through clicar and answer confirmation dialogs through responder
 * by their exact text. Results are checked on screen, in toasts and alerts, and by reading the
 * VISITA row back through visita3, or through daVisita, which follows the visit held in Global.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.app.AlertDialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import br.com.dravotec.sgicrm.TesteBase;
import br.com.dravotec.sgicrm.beans.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PaginaVisitaCadastroTest extends TesteBase {

    /**
     * Exact dialog messages the tests expect, so any change in the screens' wording must be copied
     * here.
     */
    private static final String AGENDAMENTO = "Já existe um agendamento para o cliente escolhido na data de hoje. Deseja continuar?";
    private static final String INICIAR = "Você tem certeza que deseja iniciar a visita?";
    private static final String FINALIZAR = "Você tem certeza que deseja finalizar a visita?";
    /**
     * The message lists each exhibitor without a photo on its own line, and here that is only ILHA
     * PROMOCIONAL.
     */
    private static final String EXPOSITORES = "Os seguintes expositores estão sem fotos cadastradas. \nILHA PROMOCIONAL \nDeseja continuar assim mesmo?";

    @Test
    public void visitarPeloDetalheDoClienteReabreOAgendamentoDeHoje() throws Exception {
        entrar("JOAO", "joao456");
        sincronizar();
        PaginaClientesDetalhe detalhe = Robolectric.buildActivity(PaginaClientesDetalhe.class,
                new Intent().putExtra("codCLi", "00003")).setup().get();
        clicar(detalhe, R.id.btn_detalhe_clientes_visitar);
        // Confirming the warning about today's existing schedule reuses that visit instead of
        // creating a new one.
        responder(AGENDAMENTO, true);
        PaginaVisitaCadastro visita = abrir(detalhe, PaginaVisitaCadastro.class);

        assertEquals(visita3("ID_VISITA"), String.valueOf(Global.getGlobal().visita.getID()));
        assertEquals("VISITA DE ROTINA AGENDADO", texto(visita, R.id.et_visita_cadastro_descricao_acao) + " " + texto(visita, R.id.et_visita_cadastro_status));
        // No visit was deactivated, so the existing schedule was kept as it was.
        assertEquals("0", consultar("SELECT COUNT(*) FROM VISITA WHERE ATIVO='N'"));
    }

    @Test
    public void visitarPelaListaDeClientes() throws Exception {
        PaginaLogin login = entrar("JOAO", "joao456");
        sincronizar();
        // After company 1 is chosen, creating visits is refused from both the client list and the
        // visit list. A client with a schedule for today can still be visited.
        selecionarEmpresa(login, 1);
        clicar(listaDeClientes("00004"), R.id.btn_lista_clientes_visitar);
        assertEquals("Não é permitido criar visitas.", ultimoAlerta());
        clicar(Robolectric.buildActivity(PaginaVisitaLista.class).setup().get(), R.id.btn_visita_lista_visitar);
        assertEquals("Função desabilitada", ultimoAlerta());

        PaginaClientesLista clientes = listaDeClientes("00003");
        clicar(clientes, R.id.btn_lista_clientes_visitar);
        responder(AGENDAMENTO, true);
        PaginaVisitaCadastro visita = abrir(clientes, PaginaVisitaCadastro.class);
        assertEquals("VISITA DE ROTINA AGENDADO", texto(visita, R.id.et_visita_cadastro_descricao_acao) + " " + texto(visita, R.id.et_visita_cadastro_status));
    }

    @Test
    public void novaVisitaPelaListaDeVisitasEscolhendoOClienteEGravada() throws Exception {
        entrar("JOAO", "joao456");
        sincronizar();
        PaginaVisitaLista lista = Robolectric.buildActivity(PaginaVisitaLista.class).setup().get();
        clicar(lista, R.id.btn_visita_lista_visitar);
        PaginaVisitaCadastro visita = abrir(lista, PaginaVisitaCadastro.class);
        // Saving while the description and client are empty is refused with an alert.
        clicar(visita, R.id.btn_visita_cadastro_salvar);
        assertEquals("Verifique se há campos vazio.", ultimoAlerta());

        digitar(visita, R.id.et_visita_cadastro_descricao_acao, "repor gondola");
        clicar(visita, R.id.et_visita_cadastro_cliente);
        PaginaClientesLista clientes = abrir(visita, PaginaClientesLista.class);
        // When the list is opened to pick a client, it hides its own visit button.
        assertEquals(View.GONE, clientes.findViewById(R.id.btn_lista_clientes_visitar).getVisibility());
        pesquisarCliente(clientes, "00004");
        clicar(clientes, R.id.btn_lista_clientes_confirmar);
        visita = abrir(clientes, PaginaVisitaCadastro.class);
        assertEquals("00004 - ATACADO MARINGA", texto(visita, R.id.et_visita_cadastro_cliente));
        assertEquals("repor gondola", texto(visita, R.id.et_visita_cadastro_descricao_acao));

        clicar(visita, R.id.btn_visita_cadastro_salvar);
        assertEquals("Visita salva com sucesso.", ultimoToast());
        // Saving uppercases the description and stores the visit as active and scheduled, with
        // visit type 2.
        assertEquals("00004 AGENDADO S 2 REPOR GONDOLA", daVisita("COD_CLI || ' ' || STATUS || ' ' || ATIVO || ' ' || ID_VISITA_TIPO || ' ' || DESCRICAO"));
        // Once the visit is saved, the tabs and the start button appear.
        assertEquals(View.VISIBLE, visita.getTabHost().getTabWidget().getVisibility());
        assertEquals(View.VISIBLE, visita.findViewById(R.id.ll_visita_cadastro_button_iniciar).getVisibility());
    }

    @Test
    public void iniciarVisitaComGps() throws Exception {
        entrar("JOAO", "joao456");
        sincronizar();
        PaginaVisitaCadastro outra = novaVisita("00004");
        assertEquals("00004 - ATACADO MARINGA", texto(outra, R.id.et_visita_cadastro_cliente));
        // Before saving, the new visit already has a row, inactive (ATIVO N) and owned by seller
        // 002.
        assertEquals("00004 N 002", daVisita("COD_CLI || ' ' || ATIVO || ' ' || COD_VEN"));
        assertEquals(View.GONE, outra.getTabHost().getTabWidget().getVisibility());
        digitar(outra, R.id.et_visita_cadastro_descricao_acao, "reposicao");
        clicar(outra, R.id.btn_visita_cadastro_salvar);
        // Kept so this second visit can be reopened after visit 3 is started.
        String idOutra = String.valueOf(Global.getGlobal().visita.getID());
        PaginaVisitaCadastro visita = abrirVisita(visita3("ID_VISITA")).get();

        clicar(visita, R.id.btn_visita_cadastro_iniciar);
        responder(INICIAR, true);
        // With no position set yet, starting fails with a toast.
        assertEquals("Não foi possivel iniciar visita! Favor ative o GPS e aguarde alguns estantes.", ultimoToast());
        posicionar(-23.3045, -51.1706);
        clicar(visita, R.id.btn_visita_cadastro_iniciar);
        responder(INICIAR, true);
        assertEquals("Latitude: -23.3045 Longitude: -51.1706", ultimoToast());
        // The start point lies 102 m (rounded) from client 00003, and the stored date is compared
        // by its first ten characters, yyyy-MM-dd.
        assertEquals("ANDAMENTO -23.3045 -51.1706 102.0 " + hoje(), visita3("STATUS || ' ' || LATITUDE_INI || ' ' || LONGITUDE_INI || ' ' || ROUND(DISTANCIA_INI) || ' ' || substr(DATA_HORA_INI, 1, 10)"));
        assertEquals(View.VISIBLE, visita.findViewById(R.id.ll_visita_cadastro_button_confirmar).getVisibility());
        assertEquals(View.GONE, visita.findViewById(R.id.ll_visita_cadastro_button_iniciar).getVisibility());

        // Only one visit may be in progress, so starting the second visit is refused.
        clicar(abrirVisita(idOutra).get(), R.id.btn_visita_cadastro_iniciar);
        responder(INICIAR, true);
        assertEquals("Já existe uma visita em andamento.", ultimoToast());
        clicar(listaDeClientes("00004"), R.id.btn_lista_clientes_visitar);
        assertEquals("Já existe uma visita em aberto.", ultimoToast());
        // Neither refusal changed the status of the visit held in Global.
        assertEquals("AGENDADO", daVisita("STATUS"));
    }

    @Test
    public void finalizarVisitaPerguntaPelosExpositoresSemFoto() throws Exception {
        PaginaVisitaCadastro visita = visitaEmAndamento();
        clicar(visita, R.id.btn_visita_cadastro_confirmar);
        responder(FINALIZAR, true);
        // Declining moves to the Expositores tab and leaves the visit in progress.
        responder(EXPOSITORES, false);
        assertEquals("Expositores", visita.getTabHost().getCurrentTabTag());
        assertEquals("ANDAMENTO", visita3("STATUS"));

        // A position 11 m from the client is recorded as the end point.
        posicionar(-23.3046, -51.1696);
        clicar(visita, R.id.btn_visita_cadastro_confirmar);
        responder(FINALIZAR, true);
        responder(EXPOSITORES, true);
        assertEquals("FINALIZADO -23.3046 -51.1696 11.0 " + hoje(), visita3("STATUS || ' ' || LATITUDE_FIM || ' ' || LONGITUDE_FIM || ' ' || ROUND(DISTANCIA_FIM) || ' ' || substr(DATA_HORA_FIM, 1, 10)"));
        assertEquals(PaginaVisitaLista.class.getName(), shadowOf(visita).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void finalizarVisitaExigeGpsETagEmTodasAsFotos() throws Exception {
        PaginaVisitaCadastro visita = visitaEmAndamento();
        clicar(visita, R.id.btn_visita_cadastro_tirar_foto);
        // The camera intent carries the target file in the extra path, and a 64x48 JPEG is written
        // there before the result comes back.
        Intent camera = shadowOf(visita).getNextStartedActivityForResult().intent;
        try (FileOutputStream foto = new FileOutputStream(camera.getStringExtra("path"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, foto);
        }
        shadowOf(visita).receiveResult(camera, Activity.RESULT_OK, null);
        // Confirms the dialog shown after the picture; the IMAGEM row appears later, so the test
        // waits for it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar(() -> "1".equals(consultar("SELECT COUNT(*) FROM IMAGEM WHERE ID_VISITA=" + Global.getGlobal().visita.getID())));
        shadowOf(Looper.getMainLooper()).idle();

        // GPS is switched off to show that the position check comes before the photo-tag check.
        shadowOf((LocationManager) visita.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        clicar(visita, R.id.btn_visita_cadastro_confirmar);
        responder(FINALIZAR, true);
        responder(EXPOSITORES, true);
        assertEquals("Não foi possivel finalizar visita! Favor ative o GPS e aguarde alguns estantes!", ultimoToast());

        posicionar(-23.3045, -51.1696);
        clicar(visita, R.id.btn_visita_cadastro_confirmar);
        responder(FINALIZAR, true);
        responder(EXPOSITORES, true);
        // Once a position is known, the untagged photo blocks finishing and the visit stays in
        // progress.
        assertEquals("Todas as fotos devem possuir tag!", ultimoAlerta());
        assertEquals("ANDAMENTO", visita3("STATUS"));
    }

    @Test
    public void cancelarVisitaAgendadaComMotivo() throws Exception {
        entrar("JOAO", "joao456");
        sincronizar();
        PaginaVisitaCadastro visita = abrirVisita(visita3("ID_VISITA")).get();
        clicar(visita, R.id.btn_visita_cadastro_cancelar);
        responder("Você tem certeza que deseja cancelar a visita?", true);
        // The reason is typed into the second dialog, which follows the confirmation.
        AlertDialog motivo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) motivo.findViewById(R.id.et_descricao_cancelamento)).setText("Loja fechada");
        motivo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Visita cancelada com sucesso!", ultimoToast());
        // The cancelled visit records employee 002, the reason and today's date.
        assertEquals("CANCELADO 002 Loja fechada " + hoje(), visita3("STATUS || ' ' || CANCELADO_COD_FUNC || ' ' || CANCELADO_DESCRICAO || ' ' || substr(CANCELADO_DATA_HORA, 1, 10)"));
        assertEquals(PaginaVisitaLista.class.getName(), shadowOf(visita).getNextStartedActivity().getComponent().getClassName());
    }

    /** Visit 3 started about 100 m from the client. */
    private PaginaVisitaCadastro visitaEmAndamento() throws Exception {
        entrar("JOAO", "joao456");
        sincronizar();
        return iniciarVisita("3", -23.3045, -51.1706).get();
    }

    /**
     * Clicks the view with this id on the given screen.
     */
    private static void clicar(Activity tela, int id) {
        tela.findViewById(id).performClick();
    }

    /**
     * Today's date as yyyy-MM-dd, the prefix of the stored timestamps.
     */
    private static String hoje() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** JOAO's visit scheduled for today (server code 3, client 00003). */
    private static String visita3(String colunas) {
        // The column text is placed straight into the SQL, so callers can pass expressions joined
        // with ||.
        return consultar("SELECT " + colunas + " FROM VISITA WHERE CODIGO='3'");
    }

    private static String daVisita(String colunas) {
        // Reads the visit Global holds at the moment of the call.
        return consultar("SELECT " + colunas + " FROM VISITA WHERE ID_VISITA=" + Global.getGlobal().visita.getID());
    }
}
