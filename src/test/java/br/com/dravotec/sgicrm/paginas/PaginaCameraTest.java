/*
 * Checks that the camera screen, given a path extra, shows a CameraX preview against a shadowed
 * back camera. It also checks that pressing back without a photo finishes the screen with a
 * cancelled result. The back camera is registered in the shadow CameraManager before the activity
 * is built, so CameraX can find it while it initialises.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import br.com.dravotec.sgicrm.TesteBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PaginaCamera (J22, Android 11 on): CameraX starts on Camera2 and finds the back camera; the host gives it no stream to show. */
public class PaginaCameraTest extends TesteBase {

    @Test
    public void abrirACameraTraseiraEVoltarSemFoto() {
        // Permissions are granted and camera "0" is registered as back-facing before the activity
        // exists, because CameraX enumerates the camera service when it starts.
        concederPermissoes();
        CameraCharacteristics traseira = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(traseira)).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", traseira);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaginaCamera.class).putExtra("path", "/tmp/foto.jpg");
        PaginaCamera tela = Robolectric.buildActivity(PaginaCamera.class, intent).setup().get();

        // CameraX starts in the background, retrying on the host's clock; its ready callback has
        // to run here, not in a later test.
        esperar(() -> {
            // Each pass advances the main looper by one second so the provider's retries can
            // progress until its future completes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return ProcessCameraProvider.getInstance(tela).isDone();
        });
        // A final idle runs whatever the provider's completion posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(tela.getSupportActionBar().isShowing());
        assertTrue(tela.findViewById(R.id.camera_preview) instanceof PreviewView);
        // No photo was taken, so back leaves RESULT_CANCELED as the result.
        tela.onBackPressed();
        assertTrue(tela.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tela).getResultCode());
    }
}
