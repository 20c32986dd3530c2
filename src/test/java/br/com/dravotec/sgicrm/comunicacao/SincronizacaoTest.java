/*
 * Drives downloads from the server that the base class starts into the local SQLite tables,
 * through the login screen, PaginaSincronizar and the Json* download classes. Each test logs in
 * first and checks the result by querying tables through contar, consultar and linha, or by
 * reading the last alert or toast. Where a test needs a different server, apontarPara rewrites the
 * configured port and saves it before the screen is built, so the app then talks to that port. The
 * cases cover a full promoter sync, refusal while unsent records exist, a mandatory update, photo
 * and tag downloads, server failure, and the connection check's 403 and no-answer paths.
 * servidorArquivo reads a file back from the server to compare bytes.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.Spinner;

import br.com.dravotec.sgicrm.TesteBase;
import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBImagem;
import br.com.dravotec.sgicrm.bd.DBVisita;
import br.com.dravotec.sgicrm.bd.DBVisitaExpositor;
import br.com.dravotec.sgicrm.beans.Configuracao;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Imagem;
import br.com.dravotec.sgicrm.beans.Visita;
import br.com.dravotec.sgicrm.beans.VisitaExpositor;
import br.com.dravotec.sgicrm.paginas.PaginaLogin;
import br.com.dravotec.sgicrm.paginas.PaginaMenu;
import br.com.dravotec.sgicrm.paginas.PaginaSincronizar;

import com.embarcadero.javaandroid.DSProxy;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import servidor.ServidorStandIn;
import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads from the stand-in server (J3, J42-J45) and the connection check in front of them (J49).
 */
public class SincronizacaoTest extends TesteBase {

    @Test
    public void sincronizarNoLoginBaixaPromotoresEEmpresas() throws Exception {
        PaginaLogin tela = entrar("JOAO", "joao456");

        // JOAO's login sync stores two promoters and two companies, and the company spinner lists
        // both.
        assertEquals(2, contar("SELECT COUNT(*) FROM USUARIOS"));
        assertEquals(2, contar("SELECT COUNT(*) FROM EMPRESA"));
        assertEquals(2, ((Spinner) tela.findViewById(R.id.sp_empresas)).getCount());
        Intent proxima = shadowOf(tela).getNextStartedActivity();
        assertEquals(PaginaMenu.class.getName(), proxima.getComponent().getClassName());
        // The global user after login is JOAO, whose code is 002.
        assertEquals("002", Global.getGlobal().getUsuario().getCOD_FUNC());
    }

    @Test
    public void sincronizarBaixaTodasAsTabelasDoPromotor() throws Exception {
        // MONGOIOS, the company with the promoter counters.
        selecionarEmpresa(entrar("MARIA", "maria123"), 1);
        assertEquals("MONGOIOS", Global.getGlobal().getEmpresa().getFANTASIA());
        sincronizar();

        String[] tabelas = {"CLIENTES", "CIDADES", "FORM_PAG", "FORNECEDORES", "VISITA_TIPOS", "CATEGOR",
                "GRUPOS", "GRUPOS_CLIENTES", "MARCAS", "EMP_LOGO", "PRODUTOS", "TIPOS_PAGAMENTO", "VENDA_CAB",
                "VENDA_ITN", "TAG_FORN", "COLETA_PRECO", "COLETA_PRECO_ITN", "EXPOSITORES", "CLI_EXPOSITOR",
                "VISITA", "IMAGEM", "TAG", "EMPRESA"};
        // Counts line up with tabelas by index; for example, CLIENTES is 2 and the last entry,
        // EMPRESA, is 2. assertArrayEquals names the first index that differs.
        int[] esperado = {2, 3, 2, 2, 2, 3, 2, 3, 2, 2, 3, 2, 2, 3, 2, 1, 2, 2, 2, 2, 1, 3, 2};
        int[] linhas = new int[tabelas.length];
        for (int i = 0; i < tabelas.length; i++) {
            linhas[i] = contar("SELECT COUNT(*) FROM " + tabelas[i]);
        }
        assertArrayEquals(esperado, linhas);
        // Only clients of promoter 001, which is MARIA, are downloaded.
        assertEquals(0, contar("SELECT COUNT(*) FROM CLIENTES WHERE COD_PROMOTOR != '001'"));
        // contar reads the first column as a number, so this checks the counter's value, 1, rather
        // than a row count.
        assertEquals(1, contar("SELECT TOTAL_VISITAS_AGENDADAS2 FROM USUARIOS WHERE COD_FUNC = '001'"));
        // After a sync the date is no longer the all-zero placeholder.
        assertNotEquals("00/00/00 00:00:00", consultar("SELECT DATA_SINCRO FROM CONFIGURACAO"));
        // The finished visit keeps its start and end times and its start coordinates.
        String ontem = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));
        assertEquals(Arrays.asList(ontem + " 09:00:00", ontem + " 09:40:00", "-49.2712"),
                linha("SELECT DATA_HORA_INI, DATA_HORA_FIM, LONGITUDE_INI FROM VISITA WHERE CODIGO = '1'"));

        // Visits saved before the EXCLUIDO column (NULL there) outlive another promoter's sync.
        BancoDeDados.execSQL("UPDATE VISITA SET EXCLUIDO = NULL");
        // A different promoter's login and sync must not delete MARIA's visit 1.
        entrar("JOAO", "joao456");
        sincronizar();
        assertEquals(1, contar("SELECT COUNT(*) FROM VISITA WHERE CODIGO = '1'"));
    }

    @Test
    public void sincronizarRecusaEnquantoHaDadosNaoEnviados() throws Exception {
        entrar("MARIA", "maria123");
        sincronizar();
        PaginaSincronizar tela = Robolectric.buildActivity(PaginaSincronizar.class).setup().get();

        // The checks run in order: visits, then images, then expositor photos. Each step sets the
        // previous record back to S so that the next check is reached.
        Visita visita = new DBVisita().getVisitaCodigo2("1");
        visita.setSINCRONIZADO("N");
        new DBVisita().gravarVisita(visita);
        tela.findViewById(R.id.btn_sincronizar_sincron).performClick();
        assertEquals("Existem visitas não enviadas. Favor verificar!", ultimoAlerta());

        visita.setSINCRONIZADO("S");
        new DBVisita().gravarVisita(visita);
        // This needs at least one image downloaded for visit 1; get(0) throws on an empty list.
        Imagem imagem = new DBImagem().getImagens(visita.getID(), 0).get(0);
        imagem.setSINCRONIZADO("N");
        new DBImagem().gravarImagem(imagem);
        tela.findViewById(R.id.btn_sincronizar_sincron).performClick();
        assertEquals("Existem imagens não enviadas. Favor verificar!", ultimoAlerta());

        imagem.setSINCRONIZADO("S");
        new DBImagem().gravarImagem(imagem);
        VisitaExpositor expositor = new VisitaExpositor();
        expositor.setUUID("exp-1");
        expositor.setID_VISITA(visita.getID());
        expositor.setID_EXPOSITOR(1);
        expositor.setDT_CADASTRO(new Date());
        expositor.setSINCRONIZADO("N");
        DBVisitaExpositor.gravar(expositor);
        tela.findViewById(R.id.btn_sincronizar_sincron).performClick();
        assertEquals("Existem fotos de expositores não enviadas. Favor verificar!", ultimoAlerta());
    }

    @Test
    public void atualizacaoObrigatoriaBloqueiaASincronizacao() throws Exception {
        entrar("MARIA", "maria123");
        File dados = File.createTempFile("dados", ".json");
        String texto = new String(Files.readAllBytes(new File("stubs/servidor/dados.json").toPath()), StandardCharsets.UTF_8);
        // The replace only works if dados.json contains exactly "atualizacoes": [] with that
        // spacing; otherwise the file is unchanged and the wait for the update alert never
        // succeeds. OBRIGATORIO S with VERSAO_APP 999999 is meant to make the update mandatory.
        Files.write(dados.toPath(), texto.replace("\"atualizacoes\": []",
                "\"atualizacoes\": [{\"APP\": \"sgicrm\", \"VERSAO_APP\": 999999, \"OBRIGATORIO\": \"S\"}]")
                .getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port, which is read back through getPorta.
        ServidorStandIn comAtualizacao = ServidorStandIn.iniciar(0, dados, Files.createTempDirectory("arquivos").toFile());
        try {
            apontarPara(comAtualizacao.getPorta());
            PaginaSincronizar tela = Robolectric.buildActivity(PaginaSincronizar.class).setup().get();
            tela.findViewById(R.id.btn_sincronizar_sincron).performClick();
            esperar(() -> "Para continuar você deve atualizar o aplicativo.".equals(ultimoAlerta()));
            // Idling lets any work queued after the alert run before the table is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // No clients means the sync stopped at the update check.
            assertEquals(0, contar("SELECT COUNT(*) FROM CLIENTES"));
        } finally {
            // The second server is stopped in finally so it does not outlive a failed assertion.
            comAtualizacao.parar();
        }
    }

    @Test
    public void baixarFotosGravaOsArquivosDoServidor() throws Exception {
        entrar("MARIA", "maria123");
        sincronizar();
        PaginaSincronizar tela = Robolectric.buildActivity(PaginaSincronizar.class).setup().get();
        File pasta = Global.getGlobal().getDiretorioImagens();
        // The photo must be absent beforehand, so the download is what creates it.
        assertFalse(new File(pasta, "visita1.png").exists());
        // A photo the server lacks stops the download with the retry question.
        Imagem ausente = new Imagem();
        ausente.setCAMINHO("ausente.png");
        ausente.setID_VISITA(new DBVisita().getVisitaCodigo2("1").getID());
        new DBImagem().gravarImagem(ausente);

        clicarNoMenu(tela, R.id.btn_sincronizar_menu, R.id.tv_popup_menu_sincronizar_baixar_fotos);
        esperar(() -> "Tem certeza que deseja fazer download de todas as fotos?".equals(ultimoAlerta()));
        // The first Sim confirms the download, which fails on ausente.png.
        ShadowDialog.getLatestDialog().findViewById(R.id.alerta_btn_sim).performClick();
        esperar(() -> "Falha ao sincronizar imagens.".equals(ultimoAlerta()));
        // Once the row with no server file is removed, the second Sim on the retry question
        // repeats the download, which then finishes.
        BancoDeDados.getConexao().delete("IMAGEM", "CAMINHO = ?", new String[]{"ausente.png"});
        ShadowDialog.getLatestDialog().findViewById(R.id.alerta_btn_sim).performClick();
        esperar(() -> "Download finalizado!".equals(ultimoAlerta()));

        for (String nome : new String[]{"visita1.png", "expositor1.png", "expositor2.png"}) {
            // Each saved file must match the server's bytes exactly.
            assertArrayEquals(nome, servidorArquivo(nome), Files.readAllBytes(new File(pasta, nome).toPath()));
        }
    }

    @Test
    public void baixarTagsGravaAsTags() throws Exception {
        entrar("MARIA", "maria123");
        PaginaSincronizar tela = Robolectric.buildActivity(PaginaSincronizar.class).setup().get();

        clicarNoMenu(tela, R.id.btn_sincronizar_menu, R.id.tv_popup_menu_sincronizar_baixar_tags);
        esperar(() -> "Tags baixadas com sucesso!".equals(ultimoAlerta()));

        assertEquals(3, contar("SELECT COUNT(*) FROM TAG"));
        // Tags are downloaded on their own: three TAG rows arrive and no clients.
        assertEquals(0, contar("SELECT COUNT(*) FROM CLIENTES"));
    }

    @Test
    public void falhaDoServidorMantemOsDadosEPedeNovaTentativa() throws Exception {
        entrar("MARIA", "maria123");
        sincronizar();
        PaginaSincronizar tela = Robolectric.buildActivity(PaginaSincronizar.class).setup().get();
        // The base server is stopped after a full sync, so every download below fails against data
        // already stored.
        servidor.parar();

        new JsonEmpresa(tela, null);
        esperar(() -> "Falha ao sincronizar Empresas.".equals(ultimoAlerta()));
        // The counts 2, 2 and 3 equal those left by the full sync, so a failed download leaves the
        // tables untouched.
        assertEquals(2, contar("SELECT COUNT(*) FROM EMPRESA"));
        new JsonFormaPagamento(tela, null);
        esperar(() -> "Falha ao sincronizar Formas de Pagamento.".equals(ultimoAlerta()));
        assertEquals(2, contar("SELECT COUNT(*) FROM FORM_PAG"));
        new JsonProduto(tela, null);
        esperar(() -> "Falha ao sincronizar Produtos.".equals(ultimoAlerta()));
        assertEquals(3, contar("SELECT COUNT(*) FROM PRODUTOS"));
    }

    @Test
    public void verificaConexaoNaoAutorizadoESemResposta() throws Exception {
        entrar("MARIA", "maria123");
        HttpServer recusa = HttpServer.create(new InetSocketAddress(0), 0);
        // Every path answers 403 with length -1, which means no response body.
        recusa.createContext("/", troca -> {
            troca.sendResponseHeaders(403, -1);
            troca.close();
        });
        recusa.start();
        try {
            apontarPara(recusa.getAddress().getPort());
            PaginaSincronizar tela = Robolectric.buildActivity(PaginaSincronizar.class).setup().get();
            tela.findViewById(R.id.btn_sincronizar_sincron).performClick();
            esperar(() -> ultimoAlerta() != null && ultimoAlerta().startsWith("Seu dispositivo ainda não possui autorização"));
            Dialog dialogo = ShadowDialog.getLatestDialog();
            assertEquals("Enviar", ((Button) dialogo.findViewById(R.id.alerta_btn_sim)).getText().toString());
            dialogo.findViewById(R.id.alerta_btn_sim).performClick();
            // The Enviar button opens a chooser, and the chooser's EXTRA_INTENT holds the
            // ACTION_SEND intent with the message text.
            Intent escolha = shadowOf(tela).getNextStartedActivity();
            Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, envio.getAction());
            String texto = envio.getStringExtra(Intent.EXTRA_TEXT);
            // The message must carry the device identifier and the configured port, each on its
            // own line.
            assertTrue(texto, texto.contains("Identificador: " + Global.getGlobal().getIdDevice() + "\n"));
            assertTrue(texto, texto.contains("Porta: " + recusa.getAddress().getPort() + "\n"));
        } finally {
            recusa.stop(0);
        }

        int portaFechada;
        // Opening and closing a ServerSocket on port 0 yields a port with nothing listening, so
        // the connection is refused.
        try (ServerSocket livre = new ServerSocket(0)) {
            portaFechada = livre.getLocalPort();
        }
        apontarPara(portaFechada);
        PaginaSincronizar tela = Robolectric.buildActivity(PaginaSincronizar.class).setup().get();
        tela.findViewById(R.id.btn_sincronizar_sincron).performClick();
        esperar(() -> "Falha de conexão servidor. Verifique sua internet e configurações.".equals(ultimoAlerta()));
        // Zero clients means the failed check stopped the sync.
        assertEquals(0, contar("SELECT COUNT(*) FROM CLIENTES"));
    }

    /**
     * The port is written into the shared Configuracao and saved with gravar; screens built
     * afterwards use it.
     */
    private static void apontarPara(int porta) {
        Configuracao configuracao = Global.getGlobal().getConfiguracao();
        configuracao.setPORTA(String.valueOf(porta));
        configuracao.gravar();
    }

    private static byte[] servidorArquivo(String nome) throws Exception {
        // The file is read through the app's own connection and DSProxy call, giving the reference
        // bytes for the saved file.
        return new DSProxy.TServerMethods1(Global.getGlobal().getConnection()).GetArquivo(nome).asByteArray();
    }
}
