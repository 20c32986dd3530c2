/*
 * Drives the database maintenance screens under Robolectric: wiping local data, importing a
 * database file through a hidden tap sequence on the header, and exporting a copy by e-mail. Each
 * test logs in first through entrar, so the sample users and the logged promoter's code exist
 * before the screens read them. The import test runs export, a failing import, then a successful
 * import of the exported copy, and it depends on that order. The private helper traps the exit
 * request made on restart and returns its status, so the test JVM keeps running.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.core.content.FileProvider;

import br.com.dravotec.sgicrm.TesteBase;
import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBErro;
import br.com.dravotec.sgicrm.bd.DBUsuario;
import br.com.dravotec.sgicrm.beans.Erro;
import br.com.dravotec.sgicrm.beans.Global;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.security.Permission;
import java.util.List;

import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaginaBancoDeDadosTest extends TesteBase {

    @Test
    public void limparDadosApagaOsDadosLocaisEDeixaOAvisoParaEnvio() throws Exception {
        entrar("MARIA", "maria123");
        // A finished visit is inserted directly so the wipe has local data to remove; the later
        // count of zero shows it was deleted.
        ContentValues visita = new ContentValues();
        visita.put("COD_CLI", "00001");
        visita.put("COD_VEN", "001");
        visita.put("STATUS", "FINALIZADO");
        BancoDeDados.getConexao().insert("VISITA", null, visita);

        // The database screen is reached through the configuration screen's clean button rather
        // than being built on its own.
        Activity configuracao = Robolectric.buildActivity(PaginaConfiguracaoApp.class).setup().get();
        configuracao.findViewById(R.id.btn_configuracao_limpar_banco_de_dados).performClick();
        Activity tela = abrir(configuracao, PaginaBancoDeDados.class);
        tela.findViewById(R.id.btn_banco_de_dados_limpar).performClick();
        responder("ESTA AÇÃO NÃO PODERÁ SER DESFEITA. Tem certeza que deseja fazer isto?", true);

        assertEquals("Operação concluida!", ultimoToast());
        assertTrue(tela.isFinishing());
        // VISITA ends empty while USUARIOS keeps its two rows, so the wipe leaves the users table
        // alone. One unsynchronised error record remains, carrying the logged user's code 001.
        // That record is the notice kept for sending.
        assertEquals(0, DatabaseUtils.queryNumEntries(BancoDeDados.getConexao(), "VISITA"));
        assertEquals(2, DatabaseUtils.queryNumEntries(BancoDeDados.getConexao(), "USUARIOS"));
        List<Erro> erros = new DBErro().getErrosNaoSincronizados();
        assertEquals(1, erros.size());
        assertTrue(erros.get(0).getMENSAGEM().startsWith("Usuario limpou dados"));
        assertEquals("001", erros.get(0).getCOD_FUNC());
    }

    @Test
    public void nonoToqueNoCabecalhoImportaOArquivoEscolhidoEReiniciaOApp() throws Exception {
        entrar("MARIA", "maria123");
        Context app = RuntimeEnvironment.getApplication();
        // Export writes SGICrm.db into the attachments directory. Deleting every user afterwards
        // makes the later import visible: validation succeeds again only once the exported copy,
        // which still holds the users, is loaded.
        BancoDeDados.getInstancia().exportarBancoDeDados(app);
        File arquivo = new File(Global.getGlobal().getDiretorioAnexos(), "SGICrm.db");
        BancoDeDados.getConexao().delete("USUARIOS", null, null);

        Activity tela = Robolectric.buildActivity(PaginaBancoDeDados.class).setup().get();
        // Eight taps on the header must not raise the import question; the ninth tap is the one
        // that asks it.
        for (int i = 0; i < 8; i++) {
            tela.findViewById(R.id.tv_header_banco_dados).performClick();
        }
        assertNotEquals("Deseja importar um banco de dados?", ultimoAlerta());
        tela.findViewById(R.id.tv_header_banco_dados).performClick();
        responder("Deseja importar um banco de dados?", true);
        // The picker is started for a result and wraps a GET_CONTENT intent in EXTRA_INTENT.
        ShadowActivity.IntentForResult seletor = shadowOf(tela).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) seletor.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // The first answer points at outro.db, a file that was never written. The copy fails with
        // a toast, and the users table stays empty.
        shadowOf(tela).receiveResult(seletor.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(arquivo.getParent(), "outro.db"))));
        assertEquals("Erro ao copiar banco", ultimoToast());
        assertNull(new DBUsuario().validarUsuario("MARIA", "maria123"));

        // The second answer points at the exported copy. The restart asks to exit with status 0,
        // which the helper traps. The user then validates again, and the scheduled alarm's saved
        // intent targets the login screen.
        int saida = semEncerrarAJvm(() -> shadowOf(tela).receiveResult(seletor.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(arquivo))));
        assertEquals(0, saida);
        assertNotNull(new DBUsuario().validarUsuario("MARIA", "maria123"));
        ShadowAlarmManager alarmes = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Intent reinicio = shadowOf(alarmes.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(PaginaLogin.class.getName(), reinicio.getComponent().getClassName());
    }

    @Test
    public void exportarBancoEntregaACopiaAoEmail() throws Exception {
        entrar("MARIA", "maria123");
        Activity tela = Robolectric.buildActivity(PaginaSincronizar.class).setup().get();
        tela.findViewById(R.id.btn_sincronizar_exportar_banco).performClick();

        // The sync screen's export button opens a chooser wrapping a SEND intent to the support
        // address. The stream extra is the copy's URI from the app's FileProvider authority. The
        // copy is opened read-only to confirm it holds both user rows.
        Intent escolha = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        Intent email = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"suporte@exemplo.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        File copia = new File(Global.getGlobal().getDiretorioAnexos(), "SGICrm.db");
        assertEquals(FileProvider.getUriForFile(tela, "sgicrm.sgi.com.br.sgicrm.provider", copia),
                email.getParcelableExtra(Intent.EXTRA_STREAM));
        SQLiteDatabase exportado = SQLiteDatabase.openDatabase(copia.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(2, DatabaseUtils.queryNumEntries(exportado, "USUARIOS"));
        exportado.close();
        assertTrue(tela.isFinishing());
    }

    /** App.restartApp ends in System.exit: refused here (restartApp catches it), its status is returned. */
    @SuppressWarnings("removal")
    private static int semEncerrarAJvm(Runnable acao) {
        // The status starts at -1, so an action that never asks to exit returns -1. A one-element
        // array lets the anonymous class write the status.
        int[] status = {-1};
        SecurityManager anterior = System.getSecurityManager();
        // Both checkPermission overrides allow everything, so exit is the only thing refused while
        // this manager is installed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permissao) {
            }

            @Override
            public void checkPermission(Permission permissao, Object contexto) {
            }

            @Override
            public void checkExit(int codigo) {
                status[0] = codigo;
                // The code is recorded before throwing, so it survives the exception that stops
                // the exit.
                throw new SecurityException("System.exit(" + codigo + ")");
            }
        });
        try {
            acao.run();
        } finally {
            // Restoring the previous manager in finally keeps later tests unaffected even when the
            // action throws.
            System.setSecurityManager(anterior);
        }
        return status[0];
    }
}
