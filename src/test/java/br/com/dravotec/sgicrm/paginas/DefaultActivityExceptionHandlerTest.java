/*
 * Checks that an uncaught crash in a screen's background task is saved once in the error table and
 * then passed on once to the previous default handler. The test removes SENHA from the second
 * promoter in a copy of the server data and starts the server with it. It then swaps the default
 * handler for a recorder and opens two login screens. Syncing from the menu throws, and the test
 * waits until the recorder sees the crash before restoring the handler.
 */
package br.com.dravotec.sgicrm.paginas;

import br.com.dravotec.sgicrm.TesteBase;
import br.com.dravotec.sgicrm.bd.DBErro;
import br.com.dravotec.sgicrm.beans.Erro;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DefaultActivityExceptionHandlerTest extends TesteBase {

    @Test
    public void erroNaoTratadoDaTelaFicaNaTabelaErroParaEnvio() throws Exception {
        // A promoter without a password makes the login screen's download throw in its background task.
        JSONObject dados = new JSONObject(new String(Files.readAllBytes(new File("stubs/servidor/dados.json").toPath()), StandardCharsets.UTF_8));
        // Index 1 is the second promoter in the list.
        dados.getJSONArray("promotores").getJSONObject(1).remove("SENHA");
        File arquivo = File.createTempFile("dados", ".json");
        Files.write(arquivo.toPath(), dados.toString().getBytes(StandardCharsets.UTF_8));
        iniciarServidor(arquivo);
        // The platform's handler, which ends the app: it gets the crash once it is stored.
        List<Throwable> repassados = new ArrayList<>();
        Thread.UncaughtExceptionHandler anterior = Thread.getDefaultUncaughtExceptionHandler();
        // The recorder replaces the handler that would end the process, so the test run survives.
        Thread.setDefaultUncaughtExceptionHandler((thread, erro) -> repassados.add(erro));

        PaginaLogin tela;
        try {
            // Each screen installs a handler; the crash is still stored once.
            Robolectric.buildActivity(PaginaLogin.class).setup();
            tela = Robolectric.buildActivity(PaginaLogin.class).setup().get();
            clicarNoMenu(tela, R.id.menu, R.id.tv_popup_window_sincron);
            esperar(() -> !repassados.isEmpty());
        } finally {
            // The handler is restored in finally so later tests get the platform's handler back.
            Thread.setDefaultUncaughtExceptionHandler(anterior);
        }

        List<Erro> erros = new DBErro().getErrosNaoSincronizados();
        assertEquals(1, erros.size());
        // ARQUIVOS lists stack frames as index:Class.method(): joined by "|", and frame 0 must be
        // the Usuario constructor.
        assertTrue(erros.get(0).getARQUIVOS(), erros.get(0).getARQUIVOS().startsWith("0:Usuario.<init>():"));
        assertTrue(erros.get(0).getARQUIVOS(), erros.get(0).getARQUIVOS().contains("|1:PaginaLogin$JsonUsuarioSinc.doInBackground():"));
        assertEquals(tela.getPackageName(), erros.get(0).getAPP());
        assertEquals("N", erros.get(0).getSINCRONIZADO());
        assertEquals(1, repassados.size());
    }
}
