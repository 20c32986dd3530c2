/*
 * Exercises the client detail screen in two modes. Opened from the client list, its fields are
 * filled but not focusable and the footer buttons show. Opened from the visit list, the footer is
 * hidden. Each test logs in and synchronises with the sample server first, so the client rows the
 * screens read come from that download.
 */
package br.com.dravotec.sgicrm.paginas;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import br.com.dravotec.sgicrm.TesteBase;
import br.com.dravotec.sgicrm.beans.GrupoCliente;

import org.junit.Test;
import org.robolectric.Robolectric;

import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaginaClientesDetalheTest extends TesteBase {

    @Test
    public void verClienteDaListaMostraSeusDadosSemEdicao() throws Exception {
        entrar("MARIA", "maria123");
        sincronizar();
        PaginaClientesLista lista = abrirListaDeClientes();
        // Pressing view with no row selected only shows a toast, so a row is clicked before the
        // second press.
        lista.findViewById(R.id.btn_lista_clientes_ver).performClick();
        assertEquals("Selecione o cliente.", ultimoToast());

        clicarLinha(lista.findViewById(R.id.lv_lista_clientes_lista), 0);
        lista.findViewById(R.id.btn_lista_clientes_ver).performClick();
        PaginaClientesDetalhe detalhe = abrir(lista, PaginaClientesDetalhe.class);

        // The expected texts are the sample server's record for the first listed client.
        assertEquals("MERCEARIA SAO JOSE", texto(detalhe, R.id.et_rl_detalhe_clientes_nome));
        assertEquals("SAO JOSE", texto(detalhe, R.id.et_detalhe_clientes_fantasia));
        assertEquals("123.456.789-09", texto(detalhe, R.id.et_detalhe_clientes_cpf));
        assertTrue(((RadioButton) detalhe.findViewById(R.id.rd_detalhe_clientes_cpf)).isChecked());
        assertEquals("CURITIBA", texto(detalhe, R.id.act_detalhe_clientes_cidades));
        assertEquals("02/05/2024", texto(detalhe, R.id.tv_detalhe_clientes_data_rcb));
        assertEquals("AVENIDA SETE DE SETEMBRO", texto(detalhe, R.id.et_detalhe_clientes_endereco));
        assertEquals("(41)3222-5555", texto(detalhe, R.id.et_detalhe_clientes_telefone1));
        assertEquals("(41)3222-5556", texto(detalhe, R.id.et_detalhe_clientes_telefone2));
        // Latitude is parsed and compared within 0.0001, so only the value is checked, not its
        // text form.
        assertEquals(-25.4411, Double.parseDouble(texto(detalhe, R.id.et_detalhe_clientes_latitude)), 0.0001);
        Spinner grupo = detalhe.findViewById(R.id.sp_detalhe_clientes_grupo);
        assertEquals("MERCEARIA", ((GrupoCliente) grupo.getSelectedItem()).getDESCRICAO());
        // Each of these fields must be non-focusable; this is how view mode blocks editing.
        for (int id : new int[] {R.id.et_rl_detalhe_clientes_nome, R.id.et_detalhe_clientes_cpf,
                R.id.et_detalhe_clientes_endereco, R.id.et_detalhe_clientes_latitude, R.id.et_detalhe_clientes_obs}) {
            assertFalse(detalhe.findViewById(id).isFocusable());
        }
        // In this mode the footer with the cancel button stays visible.
        assertEquals(View.VISIBLE, detalhe.findViewById(R.id.ll_detalhe_clientes_buttons_rodape).getVisibility());

        detalhe.findViewById(R.id.btn_detalhe_clientes_cancelar).performClick();
        // Cancel asks for confirmation, and answering yes finishes the detail screen.
        responder("Você tem certeza que deseja cancelar?", true);
        assertTrue(detalhe.isFinishing());
    }

    @Test
    public void pressaoLongaNaListaEVerClienteDaVisitaAbremODetalhe() throws Exception {
        entrar("JOAO", "joao456");
        sincronizar();
        PaginaClientesLista lista = abrirListaDeClientes();
        ListView lv = lista.findViewById(R.id.lv_lista_clientes_lista);
        // The long-click listener is called directly with position 1 and id 1 for the second row.
        // For this login, that row is the client with a CNPJ.
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, 1);
        PaginaClientesDetalhe detalhe = abrir(lista, PaginaClientesDetalhe.class);
        assertEquals("MERCADO NORTE LTDA", texto(detalhe, R.id.et_rl_detalhe_clientes_nome));
        assertEquals("60.701.190/0001-04", texto(detalhe, R.id.et_detalhe_clientes_cpf));
        // A CNPJ-formatted document selects the CNPJ radio button instead of CPF.
        assertTrue(((RadioButton) detalhe.findViewById(R.id.rd_detalhe_clientes_cnpj)).isChecked());

        // The visit scheduled for today, for client 00003, is listed by default.
        PaginaVisitaLista visitas = Robolectric.buildActivity(PaginaVisitaLista.class).setup().get();
        // Idling lets the visit list finish loading before its first row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        clicarLinha(visitas.findViewById(R.id.lv_visita_lista_lista), 0);
        visitas.findViewById(R.id.btn_visita_lista_ver_cliente).performClick();
        PaginaClientesDetalhe somenteVer = abrir(visitas, PaginaClientesDetalhe.class);
        assertEquals("MERCADO NORTE LTDA", texto(somenteVer, R.id.et_rl_detalhe_clientes_nome));
        // Opened from the visit list, the footer is gone, so the screen is view-only.
        assertEquals(View.GONE, somenteVer.findViewById(R.id.ll_detalhe_clientes_buttons_rodape).getVisibility());
    }
}
