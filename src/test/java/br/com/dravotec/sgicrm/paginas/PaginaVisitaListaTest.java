/*
 * Tests PaginaVisitaLista: searching by each of the four keys of the key spinner, opening a
 * finished visit read-only, and deleting only a scheduled visit that was never sent. Each test
 * logs in and syncs, builds the list activity, then reads its ListView through descricoes, which
 * idles the main looper first so spinner and text changes have taken effect. The date fields are
 * set as text in the dd/MM/yyyy form that dia builds.
 */
package br.com.dravotec.sgicrm.paginas;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.dravotec.sgicrm.TesteBase;
import br.com.dravotec.sgicrm.beans.Global;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import sgicrm.sgi.com.br.sgicrm.R;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PaginaVisitaListaTest extends TesteBase {

    @Test
    public void pesquisarPelasQuatroChaves() throws Exception {
        entrar("MARIA", "maria123");
        sincronizar();
        gravarNovaVisita("00001", "conferir estoque");
        iniciarVisita("2", -25.4411, -49.2765);

        PaginaVisitaLista lista = Robolectric.buildActivity(PaginaVisitaLista.class).setup().get();
        ListView visitas = lista.findViewById(R.id.lv_visita_lista_lista);
        // With the initial dates only the visit saved in this test is listed.
        assertEquals(asList("CONFERIR ESTOQUE"), descricoes(visitas));
        ((TextView) lista.findViewById(R.id.tv_visita_lista_data_ini)).setText(dia(-1));
        ((TextView) lista.findViewById(R.id.tv_visita_lista_data_fim)).setText(dia(2));
        // From yesterday to two days ahead, the visit started today and the one finished yesterday
        // are listed too.
        assertEquals(asList("CONFERIR ESTOQUE", "REPOSICAO DE MERCADORIA", "VISITA DE ROTINA"), descricoes(visitas));

        Spinner chave = lista.findViewById(R.id.sp_visita_lista_chave_pesquisa);
        // By start date: the one started today and the downloaded one finished yesterday.
        chave.setSelection(1);
        assertEquals(asList("REPOSICAO DE MERCADORIA", "VISITA DE ROTINA"), descricoes(visitas));

        chave.setSelection(2);
        assertEquals(asList("CONFERIR ESTOQUE"), descricoes(visitas));
        ((Spinner) lista.findViewById(R.id.sp_visita_lista_pesquisa_situacao)).setSelection(2);
        assertEquals(asList("VISITA DE ROTINA"), descricoes(visitas));

        chave.setSelection(3);
        assertEquals(asList("CONFERIR ESTOQUE", "REPOSICAO DE MERCADORIA", "VISITA DE ROTINA"), descricoes(visitas));
        EditText termos = lista.findViewById(R.id.et_visita_lista_pesquisa);
        // Key 3 takes comma-separated terms that must all appear: "reposicao,mercadoria" keeps one
        // visit while "rotina,mercadoria" keeps none, and lowercase terms match the uppercase
        // descriptions.
        termos.setText("reposicao,mercadoria");
        assertEquals(asList("REPOSICAO DE MERCADORIA"), descricoes(visitas));
        termos.setText("rotina,mercadoria");
        assertEquals(asList(), descricoes(visitas));
    }

    @Test
    public void editarAbreAVisitaFinalizadaSomenteParaLeitura() throws Exception {
        entrar("MARIA", "maria123");
        sincronizar();
        PaginaVisitaLista lista = Robolectric.buildActivity(PaginaVisitaLista.class).setup().get();
        ((TextView) lista.findViewById(R.id.tv_visita_lista_data_ini)).setText(dia(-1));
        tocar(lista.findViewById(R.id.lv_visita_lista_lista), "VISITA DE ROTINA");
        lista.findViewById(R.id.btn_visita_lista_editar).performClick();

        PaginaVisitaCadastro visita = abrir(lista, PaginaVisitaCadastro.class);
        assertEquals("FINALIZADO", texto(visita, R.id.et_visita_cadastro_status));
        // Read-only shows as a description field that takes no focus, a disabled scheduling date
        // and the visit buttons row gone.
        assertFalse(visita.findViewById(R.id.et_visita_cadastro_descricao_acao).isFocusable());
        assertFalse(visita.findViewById(R.id.et_visita_cadastro_data_agendamento).isEnabled());
        assertEquals(View.GONE, visita.findViewById(R.id.ll_visita_cadastro_buttons_visita).getVisibility());
    }

    @Test
    public void excluirSomenteVisitaAgendadaNuncaEnviada() throws Exception {
        entrar("JOAO", "joao456");
        sincronizar();
        int idNova = gravarNovaVisita("00004", "conferir estoque");

        PaginaVisitaLista lista = Robolectric.buildActivity(PaginaVisitaLista.class).setup().get();
        ListView visitas = lista.findViewById(R.id.lv_visita_lista_lista);
        lista.findViewById(R.id.btn_visita_lista_excluir).performClick();
        // With no row selected, delete only shows a toast.
        assertEquals("Por favor, selecione um item.", ultimoToast());
        tocar(visitas, "VISITA DE ROTINA");
        lista.findViewById(R.id.btn_visita_lista_excluir).performClick();
        // The visit from the server is refused with an alert, not a confirmation.
        assertEquals("Esta visita não pode ser excluída!", ultimoAlerta());

        tocar(visitas, "CONFERIR ESTOQUE");
        lista.findViewById(R.id.btn_visita_lista_excluir).performClick();
        responder("Você tem certeza que deseja excluir a visita?", true);

        assertEquals(asList("VISITA DE ROTINA"), descricoes(visitas));
        // The new visit's row is gone by its ID, while a visit with CODIGO '3' still has its row.
        assertEquals("0", consultar("SELECT COUNT(*) FROM VISITA WHERE ID_VISITA=" + idNova));
        assertEquals("1", consultar("SELECT COUNT(*) FROM VISITA WHERE CODIGO='3'"));
    }

    /** "Visitar" on the client list, confirmed, then a description and "Gravar". */
    private static int gravarNovaVisita(String cliente, String descricao) {
        PaginaVisitaCadastro visita = novaVisita(cliente);
        digitar(visita, R.id.et_visita_cadastro_descricao_acao, descricao);
        visita.findViewById(R.id.btn_visita_cadastro_salvar).performClick();
        // Global holds the visit just saved, so its ID identifies the new row.
        return Global.getGlobal().visita.getID();
    }

    /** The descriptions the list shows, top to bottom. */
    private static List<String> descricoes(ListView lista) {
        // A spinner reports its new selection after the next layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> descricoes = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            View linha = lista.getAdapter().getView(i, null, lista);
            descricoes.add(texto(linha, R.id.tv_item_visita_observacoes));
        }
        return descricoes;
    }

    private static void tocar(ListView lista, String descricao) {
        clicarLinha(lista, descricoes(lista).indexOf(descricao));
    }

    /** Today plus some days, as the date fields show it. */
    private static String dia(int dias) {
        Calendar data = Calendar.getInstance();
        data.add(Calendar.DAY_OF_MONTH, dias);
        // Calendar.add carries over month and year ends, so dia(-1) on the first of a month gives
        // the last day of the month before.
        return new SimpleDateFormat("dd/MM/yyyy").format(data.getTime());
    }
}
