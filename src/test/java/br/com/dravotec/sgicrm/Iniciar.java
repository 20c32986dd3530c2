package br.com.dravotec.sgicrm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.dravotec.sgicrm.paginas.PaginaLogin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): Robolectric plays the device. It starts the stand-in server, points the
 * app's configuration at it, opens the launcher screen PaginaLogin, prints what the screen shows
 * and saves it as target/pagina-login.png. Run with mvn test -Dtest=Iniciar (its name keeps it out
 * of the normal test run).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Iniciar extends TesteBase {

    @Test
    public void iniciar() throws Exception {
        iniciarServidor();
        System.out.println("Servidor stand-in em http://127.0.0.1:" + servidor.getPorta());
        // setup() runs create, start and resume, so the screen reads the server address that
        // iniciarServidor has just saved.
        Activity tela = Robolectric.buildActivity(PaginaLogin.class).setup().get();

        View raiz = tela.getWindow().getDecorView();
        // Measuring and laying out the decor view by hand fixes its size to the bitmap's 720 by
        // 1280, so draw below fills the whole image.
        raiz.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        raiz.layout(0, 0, 720, 1280);
        System.out.println("Tela " + tela.getClass().getSimpleName() + ":");
        imprimir(raiz);

        Bitmap imagem = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        // With the NATIVE graphics mode, draw renders real pixels into the bitmap.
        raiz.draw(new Canvas(imagem));
        // FileOutputStream fails when the target directory does not exist, so this expects the
        // Maven build directory.
        try (FileOutputStream saida = new FileOutputStream("target/pagina-login.png")) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("Imagem da tela: target/pagina-login.png");
    }

    private static void imprimir(View view) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resource package, are resolved to names;
        // framework and generated ids print as an empty name.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        // A Spinner is also a ViewGroup, so after its summary line the recursion below prints its
        // item views too.
        if (view instanceof Spinner) {
            Object item = ((Spinner) view).getSelectedItem();
            System.out.println("  [Spinner " + id + "] " + ((Spinner) view).getCount() + " itens" + (item != null ? ", selecionado " + item : ""));
        } else if (view instanceof TextView) {
            TextView texto = (TextView) view;
            String dica = view instanceof EditText && texto.getHint() != null ? " (" + texto.getHint() + ")" : "";
            System.out.println("  [" + view.getClass().getSimpleName() + " " + id + "] " + texto.getText() + dica);
        } else if (!(view instanceof ViewGroup) && !id.isEmpty()) {
            System.out.println("  [" + view.getClass().getSimpleName() + " " + id + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                imprimir(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
