/*
 * Offers two buttons that start and stop AgendaServico with the same Intent target. The login
 * check runs on each resume, and pressing back opens PaginaMenu instead of only closing the
 * screen.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.comunicacao.servico.AgendaServico;

import sgicrm.sgi.com.br.sgicrm.R;

public class PaginaConfiguracoes  extends Activity {
 private Button btPararServico;
 private Button btIniciarServico;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pagina_configuracoes);
		if (!Global.getGlobal().isDebugging()) {
				new DefaultActivityExceptionHandler(this);}
		instanciarObjetos();
		eventoBotoes();
		
		
		
	}
	@Override
    protected void onResume() {
        super.onResume();
		// Runs Global.verificaLogin on each return to this screen, passing null.
		Global.verificaLogin(null);
		
    }

    public void instanciarObjetos() {
		btPararServico = findViewById(R.id.btn_configuracoes_parar_servico);
		btIniciarServico = findViewById(R.id.btn_configuracoes_iniciar_servico);
		
	}
	
	
	public void eventoBotoes(){
	
		
		btIniciarServico.setOnClickListener(v -> {
            Intent iServiceStart = new Intent(PaginaConfiguracoes.this, AgendaServico.class);
			 // startService on a service that is already running does not create a second
			 // instance; the service receives the start again.
			 startService(iServiceStart);

        });
		
		
		btPararServico.setOnClickListener(v -> {
            Intent iServiceStop = new Intent(PaginaConfiguracoes.this, AgendaServico.class);
			 stopService(iServiceStop);

        });
		
	}
	
	
	
	
	@Override
	public void onBackPressed() {
		 // Back starts PaginaMenu and then finishes this screen, instead of returning to whichever
		 // screen opened it.
		 startActivity(new Intent(PaginaConfiguracoes.this,PaginaMenu.class));
		 finish();
		 
	}
	
	 
	
}
