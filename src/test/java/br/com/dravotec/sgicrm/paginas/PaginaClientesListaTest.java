package br.com.dravotec.sgicrm.paginas;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import br.com.dravotec.sgicrm.TesteBase;
import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBCliente;
import br.com.dravotec.sgicrm.beans.Cliente;
import br.com.dravotec.sgicrm.beans.Configuracao;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.SharedPreferencesKeys;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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
        PaginaMenu menu = Robolectric.buildActivity(PaginaMenu.class, shadowOf(login).getNextStartedActivity()).setup().get();
        menu.findViewById(R.id.btn_menu_cliente).performClick();
        PaginaClientesLista lista = Robolectric.buildActivity(PaginaClientesLista.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(Arrays.asList("00002", "00001"), codigos(lista));
        assertEquals(Arrays.asList("00001"), pesquisar(lista, "supermercado"));
        assertEquals(Arrays.asList("00002"), pesquisar(lista, "sao jose"));
        assertEquals(Arrays.asList("00002", "00001"), pesquisar(lista, "curitiba"));
        assertEquals(Arrays.asList("00002"), pesquisar(lista, "2"));
        assertEquals(Arrays.asList("00001"), pesquisar(lista, "preco curitiba 1"));
        assertEquals(Arrays.asList(), pesquisar(lista, "preco 2"));
        assertEquals(Arrays.asList(), pesquisar(lista, "padaria"));
        assertEquals(Arrays.asList("00002", "00001"), pesquisar(lista, ""));
    }

    @Test
    public void listarSoClientesAtivosDoPromotorLogadoAteOLimiteConfigurado() throws Exception {
        entrar("MARIA", "maria123");
        sincronizar();
        PaginaClientesLista lista = abrirLista();
        Configuracao configuracao = Global.getGlobal().getConfiguracao();
        configuracao.setNR_REGISTROS("1");
        configuracao.gravar();
        assertEquals(Arrays.asList("00002"), pesquisar(lista, ""));

        // The sample server sends MARIA only her own active clients.
        BancoDeDados.execSQL("UPDATE CLIENTES SET SITUACAO = '2' WHERE COD_CLI = '00002'");
        assertEquals(Arrays.asList("00001"), pesquisar(lista, ""));
        BancoDeDados.execSQL("UPDATE CLIENTES SET COD_PROMOTOR = '002' WHERE COD_CLI = '00001'");
        assertEquals(Arrays.asList(), pesquisar(lista, ""));
    }

    @Test
    public void posicionarClienteGravaAPosicaoDoAparelhoParaEnviar() throws Exception {
        entrar("MARIA", "maria123");
        sincronizar();
        escolherEmpresa(1);
        posicaoDoAparelho(-25.4500, -49.2900);
        PaginaClientesLista lista = abrirLista();
        tocar(lista, "00002");
        lista.findViewById(R.id.btn_lista_clientes_posicionar).performClick();
        responder("Você tem certeza que deseja posicionar o cliente?");

        assertEquals("Cliente posicionado com sucesso!.", ultimoToast());
        Cliente cliente = new DBCliente().getCliente("00002");
        assertEquals(-25.45, cliente.getLATITUDE(), 0.0001);
        assertEquals(-49.29, cliente.getLONGITUDE(), 0.0001);
        assertEquals("N", cliente.getSINCRONIZADO());
    }

    @Test
    public void posicionarRecusaSemClienteSemPosicaoOuComEmpresaSemPermissao() throws Exception {
        entrar("MARIA", "maria123");
        sincronizar();
        PaginaClientesLista lista = abrirLista();
        lista.findViewById(R.id.btn_lista_clientes_posicionar).performClick();
        assertEquals("Selecione o cliente.", ultimoToast());

        escolherEmpresa(1);
        tocar(lista, "00002");
        lista.findViewById(R.id.btn_lista_clientes_posicionar).performClick();
        responder("Você tem certeza que deseja posicionar o cliente?");
        assertEquals("Não foi possivel posicionar o cliente! Favor ative o GPS e aguarde alguns estantes.", ultimoToast());

        escolherEmpresa(2);
        posicaoDoAparelho(-25.4500, -49.2900);
        lista.findViewById(R.id.btn_lista_clientes_posicionar).performClick();
        responder("Você tem certeza que deseja posicionar o cliente?");
        assertEquals("Função desabilitada!", ultimoAlerta());

        Cliente cliente = new DBCliente().getCliente("00002");
        assertEquals(-25.4411, cliente.getLATITUDE(), 0.0001);
        assertEquals("S", cliente.getSINCRONIZADO());
    }

    private PaginaClientesLista abrirLista() {
        PaginaClientesLista lista = Robolectric.buildActivity(PaginaClientesLista.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return lista;
    }

    private static List<String> pesquisar(PaginaClientesLista lista, String texto) {
        ((EditText) lista.findViewById(R.id.et_lista_clientes_pesquisa)).setText(texto);
        shadowOf(Looper.getMainLooper()).idle();
        return codigos(lista);
    }

    private static List<String> codigos(PaginaClientesLista lista) {
        ListView lv = lista.findViewById(R.id.lv_lista_clientes_lista);
        List<String> codigos = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            codigos.add(((Cliente) lv.getAdapter().getItem(i)).getCOD_CLI());
        }
        return codigos;
    }

    private static void tocar(PaginaClientesLista lista, String codigo) {
        ListView lv = lista.findViewById(R.id.lv_lista_clientes_lista);
        int posicao = codigos(lista).indexOf(codigo);
        lv.performItemClick(lv.getChildAt(posicao), posicao, posicao);
    }

    private static void responder(String pergunta) {
        assertEquals(pergunta, ultimoAlerta());
        Dialog dialogo = ShadowDialog.getLatestDialog();
        dialogo.findViewById(R.id.alerta_btn_sim).performClick();
    }

    /** The company the login screen's spinner stores and loads. */
    private static void escolherEmpresa(int codigo) {
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPreferencesKeys.GP_LOGIN, Context.MODE_PRIVATE)
                .edit().putString(SharedPreferencesKeys.KEY_EMPRESA, String.valueOf(codigo)).commit();
        Global.getGlobal().carregarEmpresa();
    }

    private static void posicaoDoAparelho(double latitude, double longitude) {
        LocationManager gerenciador = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gerenciador).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location posicao = new Location(LocationManager.GPS_PROVIDER);
        posicao.setLatitude(latitude);
        posicao.setLongitude(longitude);
        posicao.setTime(System.currentTimeMillis());
        shadowOf(gerenciador).simulateLocation(posicao);
    }
}
