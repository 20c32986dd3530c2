/*
 * Shows the same menu layout as the live menu, but every button opens PaginaFuncaoEstatica with a
 * "titulo" extra taken from f.random(). It reads no data, and Back opens the login screen.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;

import br.com.dravotec.sgicrm.validacoes.f;

import java.util.ArrayList;

import sgicrm.sgi.com.br.sgicrm.R;

public class PaginaMenuEstatico extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pagina_menu);

		ArrayList<ImageButton> listaButton = new ArrayList<>();

		listaButton.add(findViewById(R.id.btn_menu_cliente));
		listaButton.add(findViewById(R.id.btn_menu_visita));
		listaButton.add(findViewById(R.id.btn_menu_sincronizar));
		listaButton.add(findViewById(R.id.btn_menu_agenda));
		listaButton.add(findViewById(R.id.btn_menu_configurar));
		listaButton.add(findViewById(R.id.btn_menu_relatorio));
		listaButton.add(findViewById(R.id.btn_sair));

		// All seven buttons share one listener body, so each click passes a new value from
		// f.random() as the title.
		for(ImageButton button : listaButton){
			button.setOnClickListener(view -> {
				Intent intent = new Intent(PaginaMenuEstatico.this, PaginaFuncaoEstatica.class);
				intent.putExtra("titulo", f.random() + "");
				startActivity(intent);
			});
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, PaginaLogin.class);
		startActivity(intent);
	}
}
