/*
 * Full-screen page that shows one image file, whose path arrives in the "imagem" Intent extra,
 * scaled to fit with Glide and swapped for a fallback drawable when loading fails; each resume
 * calls Global.verificaLogin.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import br.com.dravotec.sgicrm.beans.Global;

import com.bumptech.glide.Glide;

import java.io.File;

import sgicrm.sgi.com.br.sgicrm.R;

public class PaginaApresentaImagens extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagina_apresenta_imagens);
        if (!Global.getGlobal().isDebugging()) {
            new DefaultActivityExceptionHandler(this);
        }

        String file = getIntent().getStringExtra("imagem");
        // The File constructor throws NullPointerException when the extra is missing, so callers
        // must send a path.
        File imagem = new File(file);

        ImageView view = findViewById(R.id.imageView);

        // asBitmap decodes the file as a still bitmap, and error shows imagem_nao_encontrada when
        // the file can't be loaded.
        Glide.with(this)
                .load(imagem)
                .asBitmap()
                .fitCenter()
                .error(R.drawable.imagem_nao_encontrada)
                .into(view);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Global.verificaLogin(null);
    }
}
