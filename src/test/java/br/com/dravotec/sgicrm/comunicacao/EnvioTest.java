/*
 * Each test logs in as MARIA on MONGOIOS, downloads every table, then writes rows and image files
 * straight through the DB classes and taps "Enviar" or the photo resend menu on PaginaSincronizar.
 * The send runs in the background, so each test waits for the app's final alert with esperar.
 * Results are checked on both sides: the local SINCRONIZADO flags and codes, and the server's data
 * read back through remoto. entrarNaMongoiosESincronizar must run first, since it sets remoto.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.Dialog;
import android.widget.GridView;

import br.com.dravotec.sgicrm.TesteBase;
import br.com.dravotec.sgicrm.bd.DBCliente;
import br.com.dravotec.sgicrm.bd.DBErro;
import br.com.dravotec.sgicrm.bd.DBImagem;
import br.com.dravotec.sgicrm.bd.DBVisita;
import br.com.dravotec.sgicrm.bd.DBVisitaDespesa;
import br.com.dravotec.sgicrm.bd.DBVisitaExpositor;
import br.com.dravotec.sgicrm.beans.Cliente;
import br.com.dravotec.sgicrm.beans.Erro;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Imagem;
import br.com.dravotec.sgicrm.beans.PivotVisitaColetaPrecoItem;
import br.com.dravotec.sgicrm.beans.Visita;
import br.com.dravotec.sgicrm.beans.VisitaDespesa;
import br.com.dravotec.sgicrm.beans.VisitaExpositor;
import br.com.dravotec.sgicrm.paginas.PaginaSincronizar;
import br.com.dravotec.sgicrm.paginas.PaginaVisitaCadastro;
import br.com.dravotec.sgicrm.validacoes.f;

import com.embarcadero.javaandroid.DSProxy;
import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * Sending to the stand-in server (J46-J48): what the server holds afterwards and the rows marked sent.
 */
public class EnvioTest extends TesteBase {

    private DSProxy.TServerMethods1 remoto;

    @Test
    public void enviarMandaClientesVisitasFotosEErros() throws Exception {
        entrarNaMongoiosESincronizar();
        Cliente posicionado = new DBCliente().getCliente("00001");
        posicionado.setLATITUDE(-25.5);
        posicionado.setLONGITUDE(-49.3);
        // Marking the downloaded client "N" makes it one of the changed clients that the send
        // uploads with its new position.
        posicionado.setSINCRONIZADO("N");
        new DBCliente().gravarCliente(posicionado);
        // A client made on the device gets a code from 90001 on; the server gives it its own code.
        Cliente novo = new DBCliente().getCliente("00002");
        novo.setCOD_CLI(new DBCliente().getCodigoCliente());
        novo.setNOME_CLI("EMPORIO NOVO");
        new DBCliente().gravarCliente(novo);
        // Visit 2, finished with one photo plus a price, an exhibitor and an expense.
        Visita visita = finalizarVisita("foto1.jpg");
        // An unsent error row, so the same send also uploads errors.
        Erro erro = new Erro(RuntimeEnvironment.getApplication());
        erro.setMENSAGEM("FALHA DE TESTE");
        new DBErro().gravarErro(erro);

        enviar();
        // enviar only taps the button; esperar runs the main looper until the background send
        // posts its success alert.
        esperar(() -> "Dados enviados com sucesso!".equals(ultimoAlerta()));

        // The comparison is textual, so device codes such as '90001' sort above '90000', while
        // five-digit server codes such as '00005' do not.
        assertEquals(0, contar("SELECT COUNT(*) FROM CLIENTES WHERE SINCRONIZADO = 'N' OR COD_CLI > '90000'"));
        assertEquals("EMPORIO NOVO", new DBCliente().getCliente("00005").getNOME_CLI());
        TJSONObject clienteServidor = procurar(remoto.GetJSONListaClientePromotor("001"), "COD_CLI", "00001");
        assertEquals(-25.5, clienteServidor.getDouble("LATITUDE"), 0.0001);
        assertNotNull(procurar(remoto.GetJSONListaClientePromotor("001"), "COD_CLI", "00005"));

        // After the send, the visit keeps its local ID, carries the server code '2' and is flagged
        // as sent.
        assertEquals(1, contar("SELECT COUNT(*) FROM VISITA WHERE ID_VISITA = " + visita.getID()
                + " AND SINCRONIZADO = 'S' AND CODIGO = '2'"));
        TJSONObject visitaServidor = procurar(remoto.GetJSONListaVisitas("001"), "CODIGO", "2");
        assertEquals("FINALIZADO", visitaServidor.getString("STATUS"));
        // substring(11) drops the first 11 characters, the date part, leaving only the time of
        // day.
        assertEquals("12:00:00", visitaServidor.getString("DATA_CADASTRO").substring(11));
        assertEquals("foto1.jpg", visitaServidor.getJSONArray("IMAGENS").getAsJsonObject(0).getString("CAMINHO"));
        assertEquals(23.9, visitaServidor.getJSONArray("PRECOS").getAsJsonObject(0).getDouble("PRECO"), 0.001);
        assertEquals("expositor-foto1.jpg", visitaServidor.getJSONArray("EXPOSITORES").getAsJsonObject(0).getString("IMG"));
        assertEquals(45.5, visitaServidor.getJSONArray("DESPESAS").getAsJsonObject(0).getDouble("VALOR"), 0.001);
        assertEquals(0, contar("SELECT TOTAL_VISITAS_AGENDADAS2 FROM USUARIOS WHERE COD_FUNC = '001'"));

        // Each file must arrive byte for byte as it is on the device.
        assertArquivoNoServidor("foto1.jpg");
        assertArquivoNoServidor("expositor-foto1.jpg");
        // The sent photos' files are closed again.
        List<String> abertos = new ArrayList<>();
        // On Linux, /proc/self/fd holds one symbolic link per descriptor the JVM has open,
        // pointing at the opened file, so the test needs Linux.
        try (DirectoryStream<Path> descritores = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descritor : descritores) {
                try {
                    abertos.add(Files.readSymbolicLink(descritor).toString());
                } catch (IOException fechado) {
                    // Closed while listed.
                }
            }
        }
        // endsWith("foto1.jpg") also matches expositor-foto1.jpg, so both the photo and the
        // exhibitor photo must be closed.
        assertFalse(abertos.stream().anyMatch(aberto -> aberto.endsWith("foto1.jpg")));
        assertEquals(0, contar("SELECT COUNT(*) FROM IMAGEM WHERE SINCRONIZADO != 'S'"));
        assertEquals(0, contar("SELECT COUNT(*) FROM VISITA_EXPOSITOR WHERE SINCRONIZADO != 'S'"));
        assertEquals(0, new DBErro().getErrosNaoSincronizados().size());
        // A new client of another promoter on this device is not sent under this one.
        Cliente outro = new DBCliente().getCliente("00001");
        // A device code with promoter 002: the logged promoter is 001, so getClientesNovos must
        // return nothing even though a new client exists.
        outro.setCOD_CLI(new DBCliente().getCodigoCliente());
        outro.setCOD_PROMOTOR("002");
        new DBCliente().gravarCliente(outro);
        assertEquals(0, new DBCliente().getClientesNovos().size());
        // The sent visit opens again with its exhibitor.
        PaginaVisitaCadastro aberta = abrirVisita(String.valueOf(visita.getID())).get();
        // The exhibitor that finalizarVisita wrote still shows after the visit is marked sent.
        assertEquals(1, ((GridView) aberta.findViewById(R.id.gv_visita_cadastro_expositors)).getAdapter().getCount());
    }

    @Test
    public void fotoAusenteNoEnvioTentaDeNovoOuIgnora() throws Exception {
        entrarNaMongoiosESincronizar();
        Visita visita = finalizarVisita("foto1.jpg", "foto2.jpg");
        File pasta = Global.getGlobal().getDiretorioImagens();
        // foto1's bytes are kept so the file can be restored while the first missing-photo alert
        // is open.
        byte[] foto1 = Files.readAllBytes(new File(pasta, "foto1.jpg").toPath());
        new File(pasta, "foto1.jpg").delete();
        new File(pasta, "foto2.jpg").delete();
        // The message is built with the app's own date formatter, so it matches the alert text
        // exactly.
        String aviso = "Imagem da visita SAO JOSE no dia " + f.converterDateEmString(visita.getDATA_AGENDAMENTO())
                + " não foi encontrada.";

        enviar();
        esperar(() -> aviso.equals(ultimoAlerta()));
        // The file is written back before "sim" is tapped, so the retry finds foto1 and sends it.
        Files.write(new File(pasta, "foto1.jpg").toPath(), foto1);
        Dialog primeiro = ShadowDialog.getLatestDialog();
        primeiro.findViewById(R.id.alerta_btn_sim).performClick();
        // foto2 is still missing, so the same text appears again; checking for a new dialog object
        // keeps the wait from passing at once on the old dialog.
        esperar(() -> ShadowDialog.getLatestDialog() != primeiro && aviso.equals(ultimoAlerta()));
        assertArquivoNoServidor("foto1.jpg");
        // "não" skips foto2: the server never receives it, yet its row is flagged as sent and an
        // ERRO row naming it is written and sent in the same run.
        ShadowDialog.getLatestDialog().findViewById(R.id.alerta_btn_nao).performClick();
        esperar(() -> "Dados enviados com sucesso!".equals(ultimoAlerta()));

        assertEquals("N", remoto.ArquivoExiste("foto2.jpg", Global.getGlobal().getDiretorioImagensServidor()));
        assertEquals(0, contar("SELECT COUNT(*) FROM IMAGEM WHERE SINCRONIZADO != 'S'"));
        // Only the prefix up to the file name and ';' is matched.
        assertEquals(1, contar("SELECT COUNT(*) FROM ERRO WHERE MENSAGEM LIKE 'IMAGEM IGNORADA PELO USUARIO (foto2.jpg;%'"
                + " AND SINCRONIZADO = 'S'"));
        assertEquals(0, new DBErro().getErrosNaoSincronizados().size());
    }

    @Test
    public void reenviarFotosMandaTodasAsFotosQueFaltamNoServidor() throws Exception {
        entrarNaMongoiosESincronizar();
        // Every photo row and exhibitor photo is re-sent; the downloaded visit's photo is not on the device.
        File pasta = Global.getGlobal().getDiretorioImagens();
        // An image row already flagged "S" whose file is on the device but not on the server,
        // which the check just below confirms; the resend must send it regardless of the flag.
        Imagem enviada = new Imagem();
        enviada.setCAMINHO("reenvio.jpg");
        enviada.setID_VISITA(new DBVisita().getVisitaCodigo2("1").getID());
        enviada.setSINCRONIZADO("S");
        new DBImagem().gravarImagem(enviada);
        Files.write(new File(pasta, "reenvio.jpg").toPath(), "reenvio".getBytes(StandardCharsets.UTF_8));
        assertEquals("N", remoto.ArquivoExiste("reenvio.jpg", Global.getGlobal().getDiretorioImagensServidor()));
        VisitaExpositor expositor = new VisitaExpositor();
        expositor.setUUID("expositor-reenvio");
        expositor.setID_VISITA(enviada.getID_VISITA());
        expositor.setID_EXPOSITOR(1);
        expositor.setIMG("reenvio-expositor.jpg");
        expositor.setDT_CADASTRO(new Date());
        // The exhibitor is also flagged "S", so the resend covers exhibitor photos whatever their
        // flag.
        expositor.setSINCRONIZADO("S");
        DBVisitaExpositor.gravar(expositor);
        Files.write(new File(pasta, "reenvio-expositor.jpg").toPath(), "expositor".getBytes(StandardCharsets.UTF_8));

        PaginaSincronizar tela = Robolectric.buildActivity(PaginaSincronizar.class).setup().get();
        clicarNoMenu(tela, R.id.btn_sincronizar_menu, R.id.tv_popup_menu_sincronizar_reenviar_fotos);
        esperar(() -> "Tem certeza que deseja fazer reenviar de todas as fotos?".equals(ultimoAlerta()));
        ShadowDialog.getLatestDialog().findViewById(R.id.alerta_btn_sim).performClick();
        // Visit 1 as downloaded has a photo that is not on the device, which triggers this alert;
        // "não" skips it so the resend can finish.
        String aviso = "Imagem da visita BOM PRECO no dia " + f.converterDateEmString(new DBVisita().getVisitaCodigo2("1").getDATA_AGENDAMENTO())
                + " não foi encontrada.";
        esperar(() -> aviso.equals(ultimoAlerta()));
        ShadowDialog.getLatestDialog().findViewById(R.id.alerta_btn_nao).performClick();
        esperar(() -> "Dados enviados com sucesso!".equals(ultimoAlerta()));

        assertArquivoNoServidor("reenvio.jpg");
        assertArquivoNoServidor("reenvio-expositor.jpg");
    }

    /** Login as MARIA with MONGOIOS (the company with the promoter counters) and the full download. */
    private void entrarNaMongoiosESincronizar() throws Exception {
        // Position 1 of the company spinner is MONGOIOS; it is chosen on the login screen that
        // entrar returns, before the full download.
        selecionarEmpresa(entrar("MARIA", "maria123"), 1);
        sincronizar();
        remoto = new DSProxy.TServerMethods1(Global.getGlobal().getConnection());
    }

    /**
     * The scheduled visit 2 (client SAO JOSE, in two days) finished with the given photos, a price,
     * an exhibitor with its photo and an expense, as the visit screens store them.
     */
    private Visita finalizarVisita(String... fotos) throws Exception {
        Visita visita = new DBVisita().getVisitaCodigo2("2");
        visita.setSTATUS("FINALIZADO");
        // Started one hour (3600000 ms) ago and ended now, flagged "N" so the send picks it up.
        visita.setDATA_HORA_INI(new Date(System.currentTimeMillis() - 3600000L));
        visita.setDATA_HORA_FIM(new Date());
        visita.setSINCRONIZADO("N");
        new DBVisita().gravarVisita(visita);
        File pasta = Global.getGlobal().getDiretorioImagens();
        for (String foto : fotos) {
            // Each file's content is its own name in UTF-8, so the byte comparison on the server
            // tells the files apart.
            Files.write(new File(pasta, foto).toPath(), foto.getBytes(StandardCharsets.UTF_8));
            Imagem imagem = new Imagem();
            imagem.setCAMINHO(foto);
            imagem.setDESCRICAO("gondola");
            imagem.setTAGS("GONDOLA,");
            imagem.setID_VISITA(visita.getID());
            imagem.setDATA_HORA_CADASTRO(new Date());
            new DBImagem().gravarImagem(imagem);
        }
        PivotVisitaColetaPrecoItem preco = new PivotVisitaColetaPrecoItem();
        preco.setID_VISITA(visita.getID());
        preco.setID_COLETA_PRECO_ITN(1);
        preco.setPRECO(23.9);
        preco.setDATA_HORA(new Date());
        new DBVisita().gravarPreco(preco);
        // This name also ends with "foto1.jpg", which the open-descriptor check relies on.
        Files.write(new File(pasta, "expositor-foto1.jpg").toPath(), "expositor".getBytes(StandardCharsets.UTF_8));
        VisitaExpositor expositor = new VisitaExpositor();
        expositor.setUUID("expositor-1");
        expositor.setID_VISITA(visita.getID());
        expositor.setID_EXPOSITOR(1);
        expositor.setQTD(1.0);
        expositor.setIMG("expositor-foto1.jpg");
        expositor.setDT_CADASTRO(new Date());
        expositor.setSINCRONIZADO("N");
        DBVisitaExpositor.gravar(expositor);
        VisitaDespesa despesa = new VisitaDespesa();
        despesa.setUUID("despesa-1");
        despesa.setID_VISITA(visita.getID());
        despesa.setCD_CATEG("02");
        despesa.setVALOR(45.5);
        despesa.setDT_CADASTRO(new Date());
        despesa.setSINCRONIZADO("N");
        DBVisitaDespesa.gravar(despesa);
        return visita;
    }

    private void enviar() {
        PaginaSincronizar tela = Robolectric.buildActivity(PaginaSincronizar.class).setup().get();
        // Only taps "Enviar"; callers wait for the result alert themselves.
        tela.findViewById(R.id.btn_sincronizar_enviar).performClick();
    }

    private void assertArquivoNoServidor(String nome) throws Exception {
        // The server path is the server directory string followed directly by the name, with
        // nothing added between them.
        assertArrayEquals(nome, Files.readAllBytes(new File(Global.getGlobal().getDiretorioImagens(), nome).toPath()),
                remoto.GetArquivo(Global.getGlobal().getDiretorioImagensServidor() + nome).asByteArray());
    }

    /**
     * Linear scan returning the first object whose field equals valor, or null when none does;
     * calling valor.equals also handles a missing field.
     */
    private static TJSONObject procurar(TJSONArray lista, String campo, String valor) {
        for (int i = 0; i < lista.size(); i++) {
            if (valor.equals(lista.getAsJsonObject(i).getString(campo))) {
                return lista.getAsJsonObject(i);
            }
        }
        return null;
    }
}
