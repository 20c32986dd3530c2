/*
 * Verifies that the app configuration screen shows the current server settings and saves edits to
 * the database. It also verifies that Global builds its REST connection from what was saved.
 * Setting Global's cached configuration to null forces the next read from the database, as after a
 * restart. salvar does this after each save, so the following getConnection sees the new values.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import br.com.dravotec.sgicrm.TesteBase;
import br.com.dravotec.sgicrm.beans.App;
import br.com.dravotec.sgicrm.beans.Global;

import com.embarcadero.javaandroid.DSRESTConnection;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaginaConfiguracaoAppTest extends TesteBase {

    @Test
    public void configuracaoGravadaVoltaNaProximaAberturaEServeAConexao() throws Exception {
        // The sample server is started first; its port is the one prefilled on the screen and
        // later used for the download.
        iniciarServidor();
        String porta = String.valueOf(servidor.getPorta());
        PaginaLogin login = Robolectric.buildActivity(PaginaLogin.class).setup().get();
        // The screen is opened through the login popup's config entry. The same intent is reused
        // for the second opening.
        clicarNoMenu(login, R.id.menu, R.id.tv_popup_window_config);
        Intent intent = shadowOf(login).getNextStartedActivity();
        Activity tela = Robolectric.buildActivity(PaginaConfiguracaoApp.class, intent).setup().get();
        assertEquals("127.0.0.1", texto(tela, R.id.et_configuracao_ip));
        assertEquals(porta, texto(tela, R.id.et_configuracao_porta));

        digitar(tela, R.id.et_configuracao_ip, "");
        digitar(tela, R.id.et_configuracao_host, "localhost");
        ((Spinner) tela.findViewById(R.id.sp_configuracao_nr_registro)).setSelection(3);
        ((Spinner) tela.findViewById(R.id.sp_configuracao_tipo_teclado)).setSelection(1);
        ((Spinner) tela.findViewById(R.id.sp_configuracao_tipo_impressao)).setSelection(1);
        // Spinner selection listeners run through the main looper, so idling applies them before
        // the save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tela.findViewById(R.id.btn_configuracao_salvar).performClick();
        assertEquals("Informações gravadas com sucesso!", ultimoToast());
        assertTrue(tela.isFinishing());

        // As after a restart: the configuration comes from the database again.
        Global.getGlobal().setConfiguracao(null);
        tela = Robolectric.buildActivity(PaginaConfiguracaoApp.class, intent).setup().get();
        assertEquals("", texto(tela, R.id.et_configuracao_ip));
        assertEquals("localhost", texto(tela, R.id.et_configuracao_host));
        assertEquals(porta, texto(tela, R.id.et_configuracao_porta));
        assertEquals(3, ((Spinner) tela.findViewById(R.id.sp_configuracao_nr_registro)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) tela.findViewById(R.id.sp_configuracao_tipo_teclado)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) tela.findViewById(R.id.sp_configuracao_tipo_impressao)).getSelectedItemPosition());
        assertEquals("60", consultar("SELECT VISITA_DISTANCIA_MAXIMA FROM CONFIGURACAO"));

        // With the IP field empty, the host field supplies the connection address, and the port
        // stays the sample server's.
        DSRESTConnection conexao = Global.getGlobal().getConnection();
        assertEquals("localhost", conexao.getHost());
        assertEquals(servidor.getPorta(), conexao.getPort());
        clicarNoMenu(login, R.id.menu, R.id.tv_popup_window_sincron);
        // The sync popup entry uses that connection, and the test waits for the download toast.
        esperar(() -> "Download finalizado!".equals(ultimoToast()));
    }

    @Test
    public void conexaoUsaOPrimeiroEnderecoPreenchidoEHttpsNoNgrok() {
        // With IP and host empty, the secondary address takes precedence over the SGI address. An
        // empty port falls back to App.PORTA_SERVIDOR.
        salvar("", "", "secundario.example", "sgi.example", "");
        DSRESTConnection conexao = Global.getGlobal().getConnection();
        assertEquals("secundario.example", conexao.getHost());
        assertEquals(App.PORTA_SERVIDOR, conexao.getPort());

        // A host containing ngrok switches the protocol to https with port 0, ignoring the typed
        // 9090 and the filled secondary address.
        salvar("", "empresa.ngrok.example", "secundario.example", "", "9090");
        conexao = Global.getGlobal().getConnection();
        assertEquals("https", conexao.getProtocol());
        assertEquals("empresa.ngrok.example", conexao.getHost());
        assertEquals(0, conexao.getPort());
    }

    /** Types the addresses and port on the configuration screen and saves. */
    private static void salvar(String ip, String host, String ipSecundario, String ipSgi, String porta) {
        Activity tela = Robolectric.buildActivity(PaginaConfiguracaoApp.class).setup().get();
        digitar(tela, R.id.et_configuracao_ip, ip);
        digitar(tela, R.id.et_configuracao_host, host);
        digitar(tela, R.id.et_configuracao_ip_secundario, ipSecundario);
        digitar(tela, R.id.et_configuracao_ip_sgi, ipSgi);
        digitar(tela, R.id.et_configuracao_porta, porta);
        tela.findViewById(R.id.btn_configuracao_salvar).performClick();
        // Clearing the cache makes the next getConnection read the row just saved.
        Global.getGlobal().setConfiguracao(null);
    }
}
