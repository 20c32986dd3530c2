/*
 * Exercises the photo tab of a visit in progress through Robolectric, driving the real buttons and
 * dialogs of PaginaVisitaCadastro and then checking both the IMAGEM rows and the grid of photos.
 * Camera and gallery answers are fed back with shadowOf(...).receiveResult on the intent the app
 * itself started. The helpers chain in a fixed order: a click starts the camera, fotografar writes
 * a JPEG where the app asked and answers, descrever fills and confirms the description dialog, and
 * esperarFotos waits until the grid's adapter holds the expected count. Shared state lives in
 * Global (current visit, images directory) and in the dialogs the shadows last recorded, so every
 * dialog helper acts on the most recently shown dialog.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.exifinterface.media.ExifInterface;

import br.com.dravotec.sgicrm.TesteBase;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Imagem;
import br.com.dravotec.sgicrm.paginas.adapter.GridViewImagensAdapter;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import me.gujun.android.taggroup.TagGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photos of a visit in progress (J22-J28): MARIA, in company 1, starts visit 2 to client 00002,
 * whose supplier tag is GONDOLA.
 */
public class PaginaVisitaFotosTest extends TesteBase {

    /**
     * Runs the camera path twice: first the description dialog is cancelled, then a sideways
     * picture is described and must reach IMAGEM, the disk and the grid upright and resized.
     */
    @Test
    public void tirarFotoGravaAImagemTratadaNaVisita() throws Exception {
        PaginaVisitaCadastro tela = visitaEmAndamento();
        // Cancel in the description dialog throws the camera's picture away
        tela.findViewById(R.id.btn_visita_cadastro_tirar_foto).performClick();
        String descartada = fotografar(tela, ExifInterface.ORIENTATION_NORMAL);
        // Idling the main looper lets the cancel's work finish before the file check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The camera's file is looked up under temp/ in the images directory, and after the cancel
        // it must not be there.
        assertFalse(imagem("temp/" + descartada).exists());

        tela.findViewById(R.id.btn_visita_cadastro_tirar_foto).performClick();
        // 400x300 lying on its side (EXIF 6): turned upright it is 3:4, stored as 768x1024
        String nome = fotografar(tela, ExifInterface.ORIENTATION_ROTATE_90);
        descrever("GONDOLA CHEIA");
        esperarFotos(tela, 1);

        // Expected row: the description as typed, the file name the camera was told to use, TAGS
        // "," for a photo with no tag (tags are stored comma-terminated, as "GONDOLA," shows
        // elsewhere), and 001 as the logged employee's code.
        assertEquals(Arrays.asList("GONDOLA CHEIA", nome, ",", "001"), linha(
                "SELECT DESCRICAO, CAMINHO, TAGS, COD_FUNC_CADASTRO FROM IMAGEM WHERE ID_VISITA=?", idVisita()));
        Bitmap gravada = BitmapFactory.decodeFile(imagem(nome).getPath());
        assertEquals(768, gravada.getWidth());
        assertEquals(1024, gravada.getHeight());
        // The cell shows the full path of the stored file in tv_item_caminho, not only its name.
        assertEquals(imagem(nome).getPath(), texto(celulaFoto(tela, 0), R.id.tv_item_caminho));
    }

    /**
     * The camera intent is captured before the screen is recreated and its result is delivered to
     * the new instance, so the photo must be saved even though the activity that started the
     * camera is gone.
     */
    @Test
    public void fotoChegaMesmoComATelaRecriadaEnquantoACameraEstaAberta() throws Exception {
        entrar("MARIA", "maria123", 1);
        sincronizar();
        ActivityController<PaginaVisitaCadastro> visita = iniciarVisita("2", -25.43, -49.27);
        abrirAba(visita.get(), "Fotos");
        visita.get().findViewById(R.id.btn_visita_cadastro_tirar_foto).performClick();
        // The path comes from the intent's "path" extra, so the picture is written where the app
        // asked before the recreation happens.
        Intent camera = shadowOf(visita.get()).getNextStartedActivityForResult().intent;
        File arquivo = new File(camera.getStringExtra("path"));
        gravarJpeg(arquivo, ExifInterface.ORIENTATION_NORMAL);

        // the system recreates the screen before the camera answers
        PaginaVisitaCadastro tela = visita.recreate().get();
        shadowOf(tela).receiveResult(camera, Activity.RESULT_OK, null);
        descrever("RECRIADA");
        esperarFotos(tela, 1);
        assertEquals(Arrays.asList("RECRIADA", arquivo.getName()), linha("SELECT DESCRICAO, CAMINHO FROM IMAGEM WHERE ID_VISITA=?", idVisita()));
    }

    @Test
    public void fotoPeloAvisoRecebeATagDoFornecedor() throws Exception {
        PaginaVisitaCadastro tela = visitaEmAndamento();
        View botaoAvisos = tela.findViewById(R.id.btn_visita_cadastro_abrir_alerta);
        ListView avisos = tela.findViewById(R.id.lv_visita_cadastro_avisos);
        assertEquals(View.VISIBLE, botaoAvisos.getVisibility());
        botaoAvisos.performClick();
        assertTrue(avisos.isShown());
        assertEquals(1, avisos.getAdapter().getCount());
        View aviso = avisos.getAdapter().getView(0, null, avisos);
        assertEquals("GONDOLA", texto(aviso, R.id.item_listview_avisos_tag));
        assertEquals("001 - ALIMENTOS DO SUL", texto(aviso, R.id.item_listview_avisos_fornecedor));

        // Tapping the warning row goes straight to the camera with no tap on the camera button;
        // fotografar proves this by finding the PaginaCamera intent.
        clicarLinha(avisos, 0);
        fotografar(tela, ExifInterface.ORIENTATION_NORMAL);
        descrever("GONDOLA");
        esperarFotos(tela, 1);

        assertEquals(Arrays.asList("GONDOLA,"), linha("SELECT TAGS FROM IMAGEM WHERE ID_VISITA=?", idVisita()));
        // Once a photo carries the supplier's tag, the warnings button is hidden.
        assertEquals(View.GONE, botaoAvisos.getVisibility());
        // The cell's TagGroup lists the tags without the trailing comma kept in TAGS.
        assertArrayEquals(new String[]{"GONDOLA"}, ((TagGroup) celulaFoto(tela, 0).findViewById(R.id.et_item_tag_dialog_lista)).getTags());
    }

    @Test
    public void editarTagsDaFoto() throws Exception {
        PaginaVisitaCadastro tela = visitaEmAndamento();
        tirarFoto(tela);

        celulaFoto(tela, 0).findViewById(R.id.bt_item_tag_dialog_lista_editar_opcoes).performClick();
        escolherNaLista("Editar tags da foto");
        android.app.AlertDialog tags = ShadowAlertDialog.getLatestAlertDialog();
        // The tag editor lists all three tags in this order, so rows 0 and 2 below are GONDOLA and
        // RUPTURA.
        assertEquals(Arrays.asList("GONDOLA", "PONTO_EXTRA", "RUPTURA"), textos(tags.getListView()));
        clicarLinha(tags.getListView(), 0);
        clicarLinha(tags.getListView(), 2);
        tags.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Tags atualizadas com sucesso!", ultimoToast());
        // The two checked tags are saved as "GONDOLA,RUPTURA," and the editing employee goes into
        // COD_FUNC_ALTERACAO.
        assertEquals(Arrays.asList("GONDOLA,RUPTURA,", "001"), linha("SELECT TAGS, COD_FUNC_ALTERACAO FROM IMAGEM WHERE ID_VISITA=?", idVisita()));
        assertArrayEquals(new String[]{"GONDOLA", "RUPTURA"}, ((TagGroup) celulaFoto(tela, 0).findViewById(R.id.et_item_tag_dialog_lista)).getTags());
        // GONDOLA has its photo now, so its warning is gone; the editor opens with the photo's tags checked
        assertEquals(View.GONE, tela.findViewById(R.id.btn_visita_cadastro_abrir_alerta).getVisibility());
        celulaFoto(tela, 0).findViewById(R.id.bt_item_tag_dialog_lista_editar_opcoes).performClick();
        escolherNaLista("Editar tags da foto");
        shadowOf(Looper.getMainLooper()).idle();
        ListView marcadas = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Reopening the editor pre-checks rows 0 and 2, matching the stored tags, and leaves
        // PONTO_EXTRA unchecked.
        assertTrue(marcadas.isItemChecked(0) && !marcadas.isItemChecked(1) && marcadas.isItemChecked(2));
    }

    @Test
    public void importarDaGaleria() throws Exception {
        PaginaVisitaCadastro tela = visitaEmAndamento();
        View importar = tela.findViewById(R.id.btn_visita_cadastro_importar_foto);
        assertEquals(View.VISIBLE, importar.getVisibility());
        importar.performClick();
        Intent seletor = shadowOf(tela).getNextStartedActivityForResult().intent;
        // The started intent is a chooser; the wrapped picker intent in EXTRA_INTENT must allow
        // picking several pictures.
        assertTrue(((Intent) seletor.getParcelableExtra(Intent.EXTRA_INTENT)).getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // two pictures picked: one a file, one only readable through the content resolver
        File original = new File(RuntimeEnvironment.getApplication().getFilesDir(), "galeria.jpg");
        gravarJpeg(original, ExifInterface.ORIENTATION_NORMAL);
        Uri conteudo = Uri.parse("content://galeria.teste/imagens/7");
        // The shadow content resolver answers this content URI with the original file's bytes, so
        // the app can only reach it through the resolver.
        shadowOf(tela.getContentResolver()).registerInputStream(conteudo, new FileInputStream(original));
        // The ClipData holds a file URI first and the content URI second; the label is empty.
        ClipData escolhidas = ClipData.newRawUri("", Uri.fromFile(original));
        escolhidas.addItem(new ClipData.Item(conteudo));
        Intent resposta = new Intent();
        resposta.setClipData(escolhidas);
        shadowOf(tela).receiveResult(seletor, Activity.RESULT_OK, resposta);
        // A single description confirms both pictures: the query expects two rows whose largest
        // DESCRICAO is GALERIA.
        descrever("GALERIA");
        esperarFotos(tela, 2);

        assertEquals(Arrays.asList("2", "GALERIA"), linha("SELECT COUNT(*), MAX(DESCRICAO) FROM IMAGEM WHERE ID_VISITA=?", idVisita()));
        // The gallery file stays in place, so the import works on a copy.
        assertTrue(original.exists());
        for (int i = 0; i < 2; i++) {
            Bitmap gravada = BitmapFactory.decodeFile(texto(celulaFoto(tela, i), R.id.tv_item_caminho));
            assertEquals(1024, gravada.getWidth());
            // A 400x300 picture with normal orientation is stored as 1024x768, each side times
            // 2.56, against 768x1024 for the sideways one in the first test.
            assertEquals(768, gravada.getHeight());
        }
    }

    @Test
    public void verEmTelaCheiaERemoverFoto() throws Exception {
        PaginaVisitaCadastro tela = visitaEmAndamento();
        File arquivo = imagem(tirarFoto(tela));

        GridView grade = tela.findViewById(R.id.gv_visita_cadastro_fotos);
        esperar(() -> grade.getChildCount() == 1);
        ImageView miniatura = grade.getChildAt(0).findViewById(R.id.gv_item_imagem);
        // The thumbnail gets its bitmap after the cell appears, so the test waits for a
        // BitmapDrawable before clicking.
        esperar(() -> miniatura.getDrawable() instanceof BitmapDrawable);
        miniatura.performClick();
        // The thumbnail click starts an activity whose "imagem" extra is the file path; the
        // full-screen page is then built from that same intent.
        Intent abrir = shadowOf(tela).getNextStartedActivity();
        assertEquals(arquivo.getPath(), abrir.getStringExtra("imagem"));
        ImageView cheia = Robolectric.buildActivity(PaginaApresentaImagens.class, abrir).setup().get().findViewById(R.id.imageView);
        esperar(() -> cheia.getDrawable() instanceof BitmapDrawable);
        Bitmap mostrada = ((BitmapDrawable) cheia.getDrawable()).getBitmap();
        assertEquals(cheia.getWidth(), mostrada.getWidth());
        // The shown bitmap fills the view's width and keeps the 4:3 shape: a width of 480 needs a
        // height of 360, since 480*3 = 360*4.
        assertEquals(mostrada.getWidth() * 3, mostrada.getHeight() * 4);

        celulaFoto(tela, 0).findViewById(R.id.bt_item_tag_dialog_lista_editar_opcoes).performClick();
        escolherNaLista("Remover foto");
        // Confirming the question removes the file, the IMAGEM row and the grid entry.
        responder("Você tem certeza que deseja excluir a imagem selecionada?", true);
        assertFalse(arquivo.exists());
        assertEquals(Arrays.asList("0"), linha("SELECT COUNT(*) FROM IMAGEM WHERE ID_VISITA=?", idVisita()));
        assertEquals(0, grade.getAdapter().getCount());
        // and when the visit is shown again; a file that is not there shows the "not found" image
        PaginaVisitaCadastro deNovo = Robolectric.buildActivity(PaginaVisitaCadastro.class, tela.getIntent()).setup().get();
        assertEquals(0, ((GridView) deNovo.findViewById(R.id.gv_visita_cadastro_fotos)).getAdapter().getCount());
        // The saved intent is reused with a path that does not exist in the images directory.
        abrir.putExtra("imagem", imagem("nenhuma.jpg").getPath());
        ImageView erro = Robolectric.buildActivity(PaginaApresentaImagens.class, abrir).setup().get().findViewById(R.id.imageView);
        esperar(() -> erro.getDrawable() != null);
        assertEquals(R.drawable.imagem_nao_encontrada, shadowOf(erro.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void avaliacaoDaFotoChegaAoBanco() throws Exception {
        // visit 1 came from the server finished, with one photo rated 4
        entrar("MARIA", "maria123");
        sincronizar();
        PaginaVisitaCadastro tela = abrirVisita(consultar("SELECT ID_VISITA FROM VISITA WHERE CODIGO=?", "1")).get();
        GridViewImagensAdapter fotos = (GridViewImagensAdapter) ((GridView) tela.findViewById(R.id.gv_visita_cadastro_fotos)).getAdapter();
        Imagem foto = fotos.getItem(0);
        // the rating (J27) has no menu entry left; its dialog is opened the way the "av" option would
        Method avaliar = GridViewImagensAdapter.class.getDeclaredMethod("apresentarDialogNota", Imagem.class);
        avaliar.setAccessible(true);

        avaliar.invoke(fotos, foto);
        Dialog nota = ShadowDialog.getLatestDialog();
        SimpleRatingBar estrelas = nota.findViewById(R.id.rb_alerta_rating);
        // The dialog opens on the stored rating of 4.
        assertEquals(4f, estrelas.getRating(), 0f);
        estrelas.setRating(2f);
        // A rating of 2 is described as "Normal" in the dialog.
        assertEquals("Normal", texto(nota.getWindow().getDecorView(), R.id.tv_alerta_rating_descricao));
        nota.findViewById(R.id.btn_alerta_rating_confirmar).performClick();
        // Confirming writes NOTA 2 and the employee code 001 into COD_FUNC_ALTERACAO.
        assertEquals(Arrays.asList("2", "001"), linha("SELECT NOTA, COD_FUNC_ALTERACAO FROM IMAGEM WHERE ID_IMAGEM=?", "" + foto.getID()));

        avaliar.invoke(fotos, foto);
        nota = ShadowDialog.getLatestDialog();
        ((SimpleRatingBar) nota.findViewById(R.id.rb_alerta_rating)).setRating(5f);
        // Cancelling drops the 5 just set: NOTA stays 2.
        nota.findViewById(R.id.btn_alerta_rating_cancelar).performClick();
        assertEquals(Arrays.asList("2"), linha("SELECT NOTA FROM IMAGEM WHERE ID_IMAGEM=?", "" + foto.getID()));

        // a finished visit offers no photo options
        celulaFoto(tela, 0).findViewById(R.id.bt_item_tag_dialog_lista_editar_opcoes).performClick();
        // The latest dialog is still the rating dialog, so the options button opened nothing.
        assertSame(nota, ShadowDialog.getLatestDialog());
    }

    // ---------------------------------------------------------------------------------------------

    private PaginaVisitaCadastro visitaEmAndamento() throws Exception {
        // Start of most tests here: returns the visit screen already on its Fotos tab, where the
        // camera, import and warning buttons live.
        entrar("MARIA", "maria123", 1);
        sincronizar();
        PaginaVisitaCadastro tela = iniciarVisita("2", -25.43, -49.27).get();
        abrirAba(tela, "Fotos");
        return tela;
    }

    /** Taps the tab whose label is this text, as the user does. */
    static void abrirAba(TabActivity tela, String aba) {
        android.widget.TabWidget abas = tela.getTabHost().getTabWidget();
        // A hidden tab strip could not be tapped, so the helper fails there first.
        assertEquals(View.VISIBLE, abas.getVisibility());
        for (int i = 0; i < abas.getTabCount(); i++) {
            // Tabs are matched by the label in android.R.id.title; each matching tab is clicked,
            // and the last assertion fails when none matched.
            if (aba.equals(texto(abas.getChildTabViewAt(i), android.R.id.title))) {
                abas.getChildTabViewAt(i).performClick();
            }
        }
        assertEquals(aba, tela.getTabHost().getCurrentTabTag());
    }

    /**
     * The camera is a device: this writes a real 400x300 JPEG where the app asked the camera to
     * write it and answers RESULT_OK. Returns the file's name.
     */
    static String fotografar(Activity tela, int orientacao) throws IOException {
        Intent camera = shadowOf(tela).getNextStartedActivityForResult().intent;
        // The intent must target PaginaCamera, so the helper fails if the click opened anything
        // else.
        assertEquals(PaginaCamera.class.getName(), camera.getComponent().getClassName());
        File arquivo = new File(camera.getStringExtra("path"));
        gravarJpeg(arquivo, orientacao);
        // The result carries no data intent, so the picture reaches the app only through the file
        // at the path it chose.
        shadowOf(tela).receiveResult(camera, Activity.RESULT_OK, null);
        return arquivo.getName();
    }

    /** The camera button, a picture, an empty description; waits for the grid. */
    private static String tirarFoto(PaginaVisitaCadastro tela) throws IOException {
        tela.findViewById(R.id.btn_visita_cadastro_tirar_foto).performClick();
        String nome = fotografar(tela, ExifInterface.ORIENTATION_NORMAL);
        // An empty description is confirmed as it is.
        descrever("");
        esperarFotos(tela, 1);
        return nome;
    }

    private static void gravarJpeg(File arquivo, int orientacao) throws IOException {
        // A white 400x300 bitmap is saved as JPEG at quality 90; Bitmap.compress writes no EXIF
        // orientation, so the tag is added afterwards.
        Bitmap foto = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        foto.eraseColor(Color.WHITE);
        try (FileOutputStream saida = new FileOutputStream(arquivo)) {
            foto.compress(Bitmap.CompressFormat.JPEG, 90, saida);
        }
        // saveAttributes rewrites the file in place with the new orientation tag.
        ExifInterface exif = new ExifInterface(arquivo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientacao));
        exif.saveAttributes();
    }

    private static void descrever(String descricao) {
        // Acts on the latest android.app AlertDialog, so it has to run after the description
        // dialog has been shown.
        android.app.AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialogo.findViewById(R.id.et_descricao_foto_dialog_tag)).setText(descricao);
        dialogo.getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    private static void esperarFotos(PaginaVisitaCadastro tela, int quantidade) {
        GridView grade = tela.findViewById(R.id.gv_visita_cadastro_fotos);
        // The count must equal quantidade exactly; a grid that passes it keeps the condition
        // false.
        esperar(() -> grade.getAdapter().getCount() == quantidade);
    }

    private static View celulaFoto(PaginaVisitaCadastro tela, int posicao) {
        GridView grade = tela.findViewById(R.id.gv_visita_cadastro_fotos);
        // A fresh cell is built from the adapter with no recycled view, so it reflects the
        // adapter's current data whether or not the GridView has laid out its children.
        return grade.getAdapter().getView(posicao, null, grade);
    }

    /** Picks the row with this text in the open AlertaList (androidx AlertDialog). */
    static void escolherNaLista(String texto) {
        // Unlike descrever, this casts to androidx.appcompat's AlertDialog, so it only serves
        // option lists built with androidx.
        ListView lista = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        clicarLinha(lista, textos(lista).indexOf(texto));
    }

    static List<String> textos(ListView lista) {
        List<String> textos = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            // Rows are read through toString of each adapter item, so the items' toString must be
            // their labels.
            textos.add(lista.getAdapter().getItem(i).toString());
        }
        return textos;
    }

    static File imagem(String nome) {
        return new File(Global.getGlobal().getDiretorioImagens(), nome);
    }

    static String idVisita() {
        // The ID of the visit Global currently holds, as text for the SQL arguments.
        return String.valueOf(Global.getGlobal().visita.getID());
    }
}
