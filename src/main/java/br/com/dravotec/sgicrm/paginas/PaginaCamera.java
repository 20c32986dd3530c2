/*
 * Camera page that previews the back camera with CameraX and saves a photo when the button is
 * tapped. onCreate reads an optional "path" extra and starts the provider lookup. Once the
 * provider is ready on the main thread, bindPreview binds a Preview and an ImageCapture to this
 * activity's lifecycle and installs the button handler. Each photo is written to a new file in the
 * app's external Pictures folder; given a path, it is copied there and the first file deleted. The
 * result Intent carries a Uri of the final file with RESULT_OK.
 */
package br.com.dravotec.sgicrm.paginas;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import br.com.dravotec.sgicrm.validacoes.FileUtil;
import br.com.dravotec.sgicrm.validacoes.f;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import sgicrm.sgi.com.br.sgicrm.R;

public class PaginaCamera  extends AppCompatActivity {

    private Executor executor;
    private PreviewView previewView;
    private FloatingActionButton btnTirarFoto;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview);
        // The support action bar exists because this is an AppCompatActivity, and it is hidden to
        // leave the preview full-screen.
        getSupportActionBar().hide();

        this.path = getIntent().getStringExtra("path");

        // Single-thread executor on which takePicture runs its callbacks, so onImageSaved and
        // onError run off the UI thread; this is why their alerts go through runOnUiThread.
        executor = Executors.newSingleThreadExecutor();
        previewView = findViewById(R.id.camera_preview);
        btnTirarFoto = findViewById(R.id.camera_preview_btn_camera);

        startCamera();
    }

    private void startCamera() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);

        // The listener runs on the main executor after the future completes, so get() returns at
        // once or throws the lookup failure.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                bindPreview(cameraProvider);
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void bindPreview(ProcessCameraProvider cameraProvider) {

        CameraSelector cameraSelectorBack = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        Preview preview = new Preview.Builder().build();

        ImageCapture imageCapture = new ImageCapture.Builder().build();

        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        // unbindAll clears earlier use cases so a repeat binding replaces them instead of adding
        // to them.
        cameraProvider.unbindAll();
        // Binding to this activity's lifecycle opens and closes the camera with the page.
        cameraProvider.bindToLifecycle(this, cameraSelectorBack, preview ,imageCapture);

        btnTirarFoto.setOnClickListener(v -> {
            // The file name is the current time in milliseconds passed through f.md5, with a .jpg
            // suffix, in the app's external Pictures folder.
            File fileA = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), f.md5(System.currentTimeMillis() + "") + ".jpg");

            ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(fileA).build();

            imageCapture.takePicture(
                outputFileOptions,
                executor,
                new ImageCapture.OnImageSavedCallback () {
                    @Override
                    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                        if (path != null && !path.isEmpty()) {
                            File fileB = new File(path);

                            // A failed copy leaves fileA in place and keeps the page open with an
                            // alert.
                            if (!FileUtil.copiarArquivo(fileA, fileB)) {
                                runOnUiThread(() -> f.exibeAlerta("Falha ao salvar imagem![2]"));
                                return;
                            }

                            // The captured file is removed only after a successful copy, so the
                            // result points at the copy alone.
                            fileA.delete();


                            // The Runnable runs directly on the executor thread, so setResult and
                            // finish are called from there.
                            Runnable runnable = () -> {
                                Intent intent = new Intent();
                                intent.setData(f.uriFromFile(PaginaCamera.this, fileB));
                                setResult(RESULT_OK, intent);
                                finish();
                            };

                            runnable.run();

                            return;
                        }

                        // Without a path, the result points at the captured file itself.
                        Runnable runnable = () -> {
                            Intent intent = new Intent();
                            intent.setData(f.uriFromFile(PaginaCamera.this, fileA));
                            setResult(RESULT_OK, intent);
                            finish();
                        };

                        runnable.run();
                    }

                    @Override
                    public void onError(ImageCaptureException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> f.exibeAlerta("Falha ao capturar foto! " + e.getMessage()));
                    }
                }
            );
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }
}
