package br.com.dravotec.sgicrm;

import android.os.Looper;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.beans.Configuracao;
import br.com.dravotec.sgicrm.beans.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import servidor.ServidorStandIn;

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
        long limite = System.currentTimeMillis() + 20000;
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
}
