/*
 * Covers the Expositores tab of a visit started by JOAO. The tests photograph an exhibitor picked
 * from a list after the camera returns, and photograph the still pending exhibitor from its
 * reference row. They also mark an exhibitor as absent and delete a photo. Each test starts from
 * expositoresDaVisita. It then checks the VISITA_EXPOSITOR row for the current visit, the picture
 * file on disk, the grid cell and the pending button. esperarExpositor waits on the grid because
 * the saved exhibitor reaches it later than the click that saves it.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.exifinterface.media.ExifInterface;

import br.com.dravotec.sgicrm.TesteBase;
import br.com.dravotec.sgicrm.beans.AutoCompleteItem;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.paginas.adapter.VisitaAvisosExpositorAdapter;

import com.embarcadero.javaandroid.DSProxy;

import org.junit.Test;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import sgicrm.sgi.com.br.sgicrm.R;

import static br.com.dravotec.sgicrm.paginas.PaginaVisitaFotosTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exhibitors of a visit in progress (J33-J36): JOAO starts visit 3 to client 00003, which should show one ILHA PROMOCIONAL. */
public class PaginaVisitaExpositoresTest extends TesteBase {

    @Test
    public void fotografarExpositorEscolhidoNaLista() throws Exception {
        PaginaVisitaCadastro tela = expositoresDaVisita();

        tela.findViewById(R.id.btn_visita_cadastro_tirar_expositor).performClick();
        // The picture is taken before the exhibitor is chosen, and its returned name lets the test
        // find the file.
        String descartada = fotografar(tela, ExifInterface.ORIENTATION_NORMAL);
        androidx.appcompat.app.AlertDialog expositores = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("ILHA PROMOCIONAL", "PONTA DE GONDOLA"), textos(expositores.getListView()));
        // no exhibitor chosen: the camera's picture is thrown away
        expositores.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The discarded picture was kept under temp, and cancelling deletes it.
        assertFalse(imagem("temp/" + descartada).exists());

        tela.findViewById(R.id.btn_visita_cadastro_tirar_expositor).performClick();
        String nome = fotografar(tela, ExifInterface.ORIENTATION_NORMAL);
        escolherNaLista("ILHA PROMOCIONAL");
        esperarExpositor(tela);

        // One row holds the picture name, exhibitor 2, quantity 1, not synced, and SITUACAO 1,
        // where a removed exhibitor gets 0.
        assertEquals(Arrays.asList(nome, "2", "1", "N", "1"), linha(
                "SELECT IMG, ID_EXPOSITOR, QTD, SINCRONIZADO, SITUACAO FROM VISITA_EXPOSITOR WHERE ID_VISITA=?", idVisita()));
        File arquivo = imagem(nome);
        assertTrue(arquivo.exists());
        View celula = celulaExpositor(tela);
        assertEquals("ILHA PROMOCIONAL", texto(celula, R.id.tv_item_expositor_descricao));
        assertEquals(View.INVISIBLE, celula.findViewById(R.id.gv_item_expositor_texto_removido).getVisibility());
        // With exhibitor 2 photographed nothing is pending, so the pending button is hidden.
        assertEquals(View.GONE, tela.findViewById(R.id.btn_visita_cadastro_abrir_alerta_expositor).getVisibility());
        celula.findViewById(R.id.gv_item_expositor_imagem).performClick();
        // Tapping the picture starts an activity with the file path in the extra imagem.
        assertEquals(arquivo.getPath(), shadowOf(tela).getNextStartedActivity().getStringExtra("imagem"));
    }

    @Test
    public void fotoPeloExpositorPendente() throws Exception {
        PaginaVisitaCadastro tela = expositoresDaVisita();
        View botaoPendentes = tela.findViewById(R.id.btn_visita_cadastro_abrir_alerta_expositor);
        ListView pendentes = tela.findViewById(R.id.lv_visita_cadastro_avisos_expositor);
        // Exhibitor 2 has no photo yet, so the pending button shows and opens the pending list.
        assertEquals(View.VISIBLE, botaoPendentes.getVisibility());
        botaoPendentes.performClick();
        assertTrue(pendentes.isShown());
        assertEquals(1, pendentes.getAdapter().getCount());
        // The exhibitor's reference picture, as "Baixar fotos" brings it.
        Files.write(imagem("expositor2.png").toPath(),
                new DSProxy.TServerMethods1(Global.getGlobal().getConnection()).GetArquivo("expositor2.png").asByteArray());
        View pendente = pendentes.getAdapter().getView(0, null, pendentes);
        assertEquals("2", texto(pendente, R.id.item_listview_avisos_expositores_id_expositor));
        assertEquals("01/01 ILHA PROMOCIONAL", texto(pendente, R.id.item_listview_avisos_expositores_descricao));
        ImageView referencia = pendente.findViewById(R.id.iv_item_listview_avisos_expositores_img_ex);
        // The reference picture loads after the row is built, so the test waits for the drawable.
        esperar(() -> referencia.getDrawable() instanceof BitmapDrawable);
        // the same row, reused for an exhibitor that has no picture, shows none
        new VisitaAvisosExpositorAdapter(tela, new ArrayList<>(Arrays.asList(new AutoCompleteItem("1", "01/01 PONTA DE GONDOLA"))))
                .getView(0, pendente, pendentes);
        assertNull(referencia.getDrawable());

        // Tapping the pending row goes straight to the camera for that exhibitor, with no list to
        // choose from.
        clicarLinha(pendentes, 0);
        String nome = fotografar(tela, ExifInterface.ORIENTATION_NORMAL);
        esperarExpositor(tela);

        assertEquals(Arrays.asList(nome, "2"), linha("SELECT IMG, ID_EXPOSITOR FROM VISITA_EXPOSITOR WHERE ID_VISITA=?", idVisita()));
        assertEquals(View.GONE, botaoPendentes.getVisibility());
    }

    @Test
    public void removerExpositorRegistraAusencia() throws Exception {
        PaginaVisitaCadastro tela = expositoresDaVisita();

        tela.findViewById(R.id.btn_visita_cadastro_remover_expositor).performClick();
        escolherNaLista("ILHA PROMOCIONAL");

        assertEquals("Expositor removido com sucesso!", ultimoToast());
        // Removal stores a row with an empty picture name and SITUACAO 0, which also clears the
        // pending state.
        assertEquals(Arrays.asList("", "2", "0"), linha("SELECT IMG, ID_EXPOSITOR, SITUACAO FROM VISITA_EXPOSITOR WHERE ID_VISITA=?", idVisita()));
        View celula = celulaExpositor(tela);
        assertEquals(View.VISIBLE, celula.findViewById(R.id.gv_item_expositor_texto_removido).getVisibility());
        // A removed exhibitor's cell shows the removed text in place of a picture.
        assertEquals(View.INVISIBLE, celula.findViewById(R.id.gv_item_expositor_imagem).getVisibility());
        assertEquals(View.GONE, tela.findViewById(R.id.btn_visita_cadastro_abrir_alerta_expositor).getVisibility());
    }

    @Test
    public void excluirFotoDoExpositor() throws Exception {
        PaginaVisitaCadastro tela = expositoresDaVisita();
        clicarLinha(tela.findViewById(R.id.lv_visita_cadastro_avisos_expositor), 0);
        String nome = fotografar(tela, ExifInterface.ORIENTATION_NORMAL);
        esperarExpositor(tela);

        // The cell's options button offers Remover item, which asks for confirmation before
        // deleting.
        celulaExpositor(tela).findViewById(R.id.bt_item_tag_dialog_lista_editar_opcoes).performClick();
        escolherNaLista("Remover item");
        responder("Você tem certeza que deseja excluir esta imagem?", true);

        assertEquals("Imagem excluída com sucesso!", ultimoToast());
        assertFalse(imagem(nome).exists());
        // Deleting the picture removes the exhibitor row as well, so exhibitor 2 is pending again.
        assertEquals(Arrays.asList("0"), linha("SELECT COUNT(*) FROM VISITA_EXPOSITOR WHERE ID_VISITA=?", idVisita()));
        assertEquals(0, ((GridView) tela.findViewById(R.id.gv_visita_cadastro_expositors)).getAdapter().getCount());
        assertEquals(View.VISIBLE, tela.findViewById(R.id.btn_visita_cadastro_abrir_alerta_expositor).getVisibility());
    }

    private PaginaVisitaCadastro expositoresDaVisita() throws Exception {
        // entrar gets the extra argument 1 as it stands, and visit 3 is then started at -25.43,
        // -49.27.
        entrar("JOAO", "joao456", 1);
        sincronizar();
        PaginaVisitaCadastro tela = iniciarVisita("3", -25.43, -49.27).get();
        abrirAba(tela, "Expositores");
        return tela;
    }

    /**
     * The saved exhibitor reaches the grid later than the photo does, so callers wait here for the
     * first cell.
     */
    private static void esperarExpositor(PaginaVisitaCadastro tela) {
        GridView grade = tela.findViewById(R.id.gv_visita_cadastro_expositors);
        esperar(() -> grade.getAdapter().getCount() == 1);
    }

    private static View celulaExpositor(PaginaVisitaCadastro tela) {
        GridView grade = tela.findViewById(R.id.gv_visita_cadastro_expositors);
        // Builds a fresh view for position 0 on each call, so it shows the adapter's current data.
        return grade.getAdapter().getView(0, null, grade);
    }
}
