package br.com.dravotec.sgicrm;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.beans.Configuracao;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.paginas.PaginaLogin;
import br.com.dravotec.sgicrm.paginas.PaginaSincronizar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import servidor.ServidorStandIn;
import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the Robolectric tests: each test starts with a new database and an empty Global (both
 * are static singletons that outlive a test), can start the stand-in server and point the app's
 * configuration at it, and can wait for the app's AsyncTasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteBase {

    protected ServidorStandIn servidor;

    @Before
    public void limparEstado() throws Exception {
        // The app leaves many cursors open; the leak reports would bury the test output.
        CloseGuard.setEnabled(false);
        Field instancia = BancoDeDados.class.getDeclaredField("instancia");
        instancia.setAccessible(true);
        instancia.set(null, null);
        for (Field campo : Global.class.getDeclaredFields()) {
            if (!Modifier.isStatic(campo.getModifiers())) {
                campo.setAccessible(true);
                campo.set(Global.getGlobal(), campo.getType() == ArrayList.class ? new ArrayList<>() : null);
            }
        }
    }

    @After
    public void pararServidor() {
        if (servidor != null) {
            servidor.parar();
        }
    }

    /** Starts the stand-in server on a free port and saves 127.0.0.1 and that port as the app's server. */
    protected void iniciarServidor() throws Exception {
        File pasta = Files.createTempDirectory("servidor-arquivos").toFile();
        servidor = ServidorStandIn.iniciar(0, new File("stubs/servidor/dados.json"), pasta);
        Configuracao configuracao = Global.getGlobal().getConfiguracao();
        configuracao.setIP("127.0.0.1");
        configuracao.setPORTA(String.valueOf(servidor.getPorta()));
        configuracao.gravar();
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    protected static void esperar(BooleanSupplier condicao) {
        long limite = System.currentTimeMillis() + 60000;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                fail("A condição não foi atingida a tempo");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The texts of the app's toast and alert (f.exibeAlerta / f.exibeAlertaObrigatorio) shown last. */
    protected static String ultimoToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String ultimoAlerta() {
        Dialog alerta = ShadowDialog.getLatestDialog();
        TextView texto = alerta == null ? null : (TextView) alerta.findViewById(R.id.alerta_texto);
        return texto == null ? null : texto.getText().toString();
    }

    /** Grants every permission the login checks (f.verificaPermissoes). */
    protected static void concederPermissoes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE);
    }

    /**
     * The way a promoter starts: on the login screen, "Sincronizar" in its menu downloads the
     * promoters and companies from the stand-in server (J3), then the promoter logs in (J1).
     * Returns the login screen; the menu is the next activity it started.
     */
    protected PaginaLogin entrar(String login, String senha) throws Exception {
        if (servidor == null) {
            iniciarServidor();
        }
        PaginaLogin tela = Robolectric.buildActivity(PaginaLogin.class).setup().get();
        tela.findViewById(R.id.menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_popup_window_sincron).performClick();
        esperar(() -> "Download finalizado!".equals(ultimoToast()));
        concederPermissoes();
        ((EditText) tela.findViewById(R.id.et_login_login)).setText(login);
        ((EditText) tela.findViewById(R.id.et_login_senha)).setText(senha);
        tela.findViewById(R.id.bt_login_logar).performClick();
        return tela;
    }

    /** "Sincronizar" on PaginaSincronizar (J42): downloads every table for the logged promoter. */
    protected void sincronizar() {
        PaginaSincronizar tela = Robolectric.buildActivity(PaginaSincronizar.class).setup().get();
        tela.findViewById(R.id.btn_sincronizar_sincron).performClick();
        esperar(() -> "Download finalizado!".equals(ultimoAlerta()));
        assertEquals("Download finalizado!", ultimoAlerta());
    }
}
