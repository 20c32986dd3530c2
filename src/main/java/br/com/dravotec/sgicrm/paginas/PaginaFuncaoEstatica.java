/*
 * Shows a title taken from the "titulo" Intent extra and adds two numbers the user types. Cancel
 * closes the screen.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.dravotec.sgicrm.validacoes.f;

import sgicrm.sgi.com.br.sgicrm.R;

public class PaginaFuncaoEstatica extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pagina_funcao_estatica);
		String titulo = getIntent().getStringExtra("titulo");
		TextView tvTitulo = findViewById(R.id.tv_funcao_estatica_titulo);
		Button btCalcular = findViewById(R.id.btn_funcao_estatica_calcular);
		Button btCancelar = findViewById(R.id.btn_funcao_estatica_cancel);
		// If the extra is missing, getStringExtra returns null and the concatenation shows
		// "Cadastro: null".
		tvTitulo.setText("Cadastro: "+titulo);
		
		btCalcular.setOnClickListener(v -> {
            // The fields are looked up on each click instead of being stored, so the current text
            // is read each time.
            String sNumero1= ((EditText) findViewById(R.id.et_funcao_estatica_numero_1))
                    .getText().toString();
            String sNumero2= ((EditText) findViewById(R.id.et_funcao_estatica_numero2))
                    .getText().toString();
            
            int numero1 = f.parseIntDef(sNumero1, 0) ;
            int numero2 = f.parseIntDef(sNumero2, 0) ;
            
            // Plain int addition wraps around on overflow, for example 2147483647 + 1 gives
            // -2147483648.
            int soma = numero1 + numero2;
            
            TextView tvResultado = findViewById(R.id.tv_funcao_estatica_resultado);
            
            tvResultado.setText(""+soma);
    });
		
		btCancelar.setOnClickListener(v -> finish());
	}
}
