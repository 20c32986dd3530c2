/*
 * Tests the client list: text search, filtering by active status, logged promoter and configured
 * row limit, and the position action that writes the device location onto a client. Results are
 * read from the list's adapter through codigos. pesquisar types into the search field and idles
 * the main looper before reading, so the filter has been applied. trocarEmpresa changes the
 * company through the login screen's stored choice and reloads it into Global; whether positioning
 * is allowed depends on that company.
 */
package br.com.dravotec.sgicrm.paginas;

import android.os.Looper;
import android.widget.ListView;

import br.com.dravotec.sgicrm.TesteBase;
import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBCliente;
import br.com.dravotec.sgicrm.beans.Cliente;
import br.com.dravotec.sgicrm.beans.Configuracao;
import br.com.dravotec.sgicrm.beans.Global;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PaginaClientesListaTest extends TesteBase {

    @Test
    public void pesquisarClientesPorNomeFantasiaCidadeOuCodigo() throws Exception {
        PaginaLogin login = entrar("MARIA", "maria123");
        sincronizar();
        PaginaMenu menu = abrir(login, PaginaMenu.class);
        menu.findViewById(R.id.btn_menu_cliente).performClick();
        PaginaClientesLista lista = abrir(menu, PaginaClientesLista.class);
        // Half a second of main-looper time lets the screen's initial load reach the adapter
        // before codigos reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The unfiltered order is 00002 before 00001.
        assertEquals(Arrays.asList("00002", "00001"), codigos(lista));
        assertEquals(Arrays.asList("00001"), pesquisar(lista, "supermercado"));
        assertEquals(Arrays.asList("00002"), pesquisar(lista, "sao jose"));
        assertEquals(Arrays.asList("00002", "00001"), pesquisar(lista, "curitiba"));
        assertEquals(Arrays.asList("00002"), pesquisar(lista, "2"));
        // Every word of the query must match. "preco curitiba 1" keeps only 00001, "preco 2"
        // matches nothing, and an empty query restores the full list.
        assertEquals(Arrays.asList("00001"), pesquisar(lista, "preco curitiba 1"));
        assertEquals(Arrays.asList(), pesquisar(lista, "preco 2"));
        assertEquals(Arrays.asList(), pesquisar(lista, "padaria"));
        assertEquals(Arrays.asList("00002", "00001"), pesquisar(lista, ""));
    }

    @Test
    public void listarSoClientesAtivosDoPromotorLogadoAteOLimiteConfigurado() throws Exception {
        entrar("MARIA", "maria123");
        sincronizar();
        PaginaClientesLista lista = abrirListaDeClientes();
        Configuracao configuracao = Global.getGlobal().getConfiguracao();
        // A limit of 1 cuts the list to its first entry, 00002. The limit is saved so the screen's
        // next query reads it.
        configuracao.setNR_REGISTROS("1");
        configuracao.gravar();
        assertEquals(Arrays.asList("00002"), pesquisar(lista, ""));

        // The sample server sends MARIA only her own active clients.
        BancoDeDados.execSQL("UPDATE CLIENTES SET SITUACAO = '2' WHERE COD_CLI = '00002'");
        // With 00002 marked SITUACAO '2', it drops out as inactive and 00001 becomes the single
        // allowed row. Moving 00001 to promoter 002 then leaves the list empty.
        assertEquals(Arrays.asList("00001"), pesquisar(lista, ""));
        BancoDeDados.execSQL("UPDATE CLIENTES SET COD_PROMOTOR = '002' WHERE COD_CLI = '00001'");
        assertEquals(Arrays.asList(), pesquisar(lista, ""));
    }

    @Test
    public void posicionarClienteGravaAPosicaoDoAparelhoParaEnviar() throws Exception {
        entrar("MARIA", "maria123");
        sincronizar();
        // Company 1 allows positioning, and the device position is set before the list opens.
        trocarEmpresa(1);
        posicionar(-25.4500, -49.2900);
        PaginaClientesLista lista = abrirListaDeClientes();
        tocar(lista, "00002");
        lista.findViewById(R.id.btn_lista_clientes_posicionar).performClick();
        responder("Você tem certeza que deseja posicionar o cliente?", true);

        assertEquals("Cliente posicionado com sucesso!.", ultimoToast());
        Cliente cliente = new DBCliente().getCliente("00002");
        // The stored coordinates are the device's rounded values. SINCRONIZADO turns to N, which
        // marks the change for sending.
        assertEquals(-25.45, cliente.getLATITUDE(), 0.0001);
        assertEquals(-49.29, cliente.getLONGITUDE(), 0.0001);
        assertEquals("N", cliente.getSINCRONIZADO());
    }

    @Test
    public void posicionarRecusaSemClienteSemPosicaoOuComEmpresaSemPermissao() throws Exception {
        entrar("MARIA", "maria123");
        sincronizar();
        PaginaClientesLista lista = abrirListaDeClientes();
        // Without a selected row, the button only shows a toast.
        lista.findViewById(R.id.btn_lista_clientes_posicionar).performClick();
        assertEquals("Selecione o cliente.", ultimoToast());

        trocarEmpresa(1);
        tocar(lista, "00002");
        lista.findViewById(R.id.btn_lista_clientes_posicionar).performClick();
        responder("Você tem certeza que deseja posicionar o cliente?", true);
        // Company 1 with no device position yet makes the confirmed action report the GPS message.
        assertEquals("Não foi possivel posicionar o cliente! Favor ative o GPS e aguarde alguns estantes.", ultimoToast());

        trocarEmpresa(2);
        posicionar(-25.4500, -49.2900);
        lista.findViewById(R.id.btn_lista_clientes_posicionar).performClick();
        responder("Você tem certeza que deseja posicionar o cliente?", true);
        // Company 2 refuses with an alert even once a position exists.
        assertEquals("Função desabilitada!", ultimoAlerta());

        Cliente cliente = new DBCliente().getCliente("00002");
        // The client keeps its synced latitude and its S flag, so none of the refused attempts
        // wrote anything.
        assertEquals(-25.4411, cliente.getLATITUDE(), 0.0001);
        assertEquals("S", cliente.getSINCRONIZADO());
    }

    private static List<String> pesquisar(PaginaClientesLista lista, String texto) {
        digitar(lista, R.id.et_lista_clientes_pesquisa, texto);
        shadowOf(Looper.getMainLooper()).idle();
        return codigos(lista);
    }

    private static List<String> codigos(PaginaClientesLista lista) {
        ListView lv = lista.findViewById(R.id.lv_lista_clientes_lista);
        List<String> codigos = new ArrayList<>();
        // Items come from the adapter, so rows that are not laid out on screen still count.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            codigos.add(((Cliente) lv.getAdapter().getItem(i)).getCOD_CLI());
        }
        return codigos;
    }

    private static void tocar(PaginaClientesLista lista, String codigo) {
        // indexOf returns -1 for an unlisted code, so callers pass codes the list is known to
        // contain.
        clicarLinha(lista.findViewById(R.id.lv_lista_clientes_lista), codigos(lista).indexOf(codigo));
    }

    /** The company the login screen's spinner stores and loads. */
    private static void trocarEmpresa(int codigo) {
        escolherEmpresa(codigo);
        Global.getGlobal().carregarEmpresa();
    }
}
