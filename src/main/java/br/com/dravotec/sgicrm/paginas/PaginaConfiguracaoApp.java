/*
 * Shows the app's settings screen: it loads the shared Configuracao held by Global into text
 * fields and spinners, and writes the user's edits back to it. Each spinner's listener stores its
 * last reported position in a posicao field. The save button turns those positions into fixed
 * strings, copies the text fields, and persists the result through gravar(). regastarConfiguracoes
 * runs the reverse mapping on each onResume. Because of this, the order of entries in each
 * string-array resource must match both mappings.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.dravotec.sgicrm.beans.App;
import br.com.dravotec.sgicrm.beans.Configuracao;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.f;

import sgicrm.sgi.com.br.sgicrm.R;

/**
 * The Activity keeps one posicao field per spinner; all of them are read only when the save button
 * is clicked.
 */
public class PaginaConfiguracaoApp  extends Activity {


	private EditText etIP;
	/**
	 * Each spinner is filled from a string-array resource in configurarCombo*, and its displayed
	 * order decides which stored string a position maps to.
	 */
	private Spinner  spTipoMap,spTipoList,spTipoImpressao,spNrRegistro,spTipoDesconto,spTipoTeclado,spChavePesqAdicProd,spTabela,spFoto,spEnviarRelatorio;
	private Button   btnSalvar,btnCancelar,btnLimparBancoDeDado;
	/**
	 * Each posicao field starts at 0 and changes only through its spinner's
	 * OnItemSelectedListener, so if no selection was reported the first option's value is saved.
	 */
	private int posicaoMap = 0;
	private int posicaoList = 0;
	private int posicaoImp = 0;
	private int posicaoNrRegistros=0;
	private int posicaoTipoDesconto=0;
	private int posicaoTipoTeclado=0;
	private int posicaoChavPesProd=0;
	private int posicaoTabela=0;
	private int posicaoFoto=0;
	private int posicaoEnviarRelatorio=0;
	/**
	 * Reference to the Configuracao from Global; it is replaced in onCreate, in onResume and again
	 * at the start of each save click, so edits go to whatever object Global currently holds.
	 */
	private Configuracao config;
	private EditText etEmail;
	private EditText etSenha;
	private EditText etHost;
	private EditText etIpSecundario;
	private EditText etIpSgi;
	private EditText etPorta;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, otherwise Android rejects the
		// window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_pagina_configuracao_app);
		// The exception handler is installed only outside debugging mode.
		if(!Global.getGlobal().isDebugging()) {
			new DefaultActivityExceptionHandler(this);
		}
		config=Global.getGlobal().getConfiguracao();
		// instanciarObjetos must run first, because eventoBotoes and every configurarCombo method
		// dereference the view fields it assigns.
		instanciarObjetos();
		eventoBotoes();
		// Adapters are attached here, but the spinners are set to the stored values only in
		// onResume, which runs after onCreate.
		configurarComboMapa();
		configurarComboNrRegistros();
		configurarComboTipoDesconto();
		configurarComboTipoLista();
		configurarComboTipoImpressao();
		configurarComboTipoTeclado();
		configurarComboChavePesAdcProd();
		configurarComboTabela();
		configurarComboFoto();
		configurarComboEnviarRelatorio();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-reading the configuration on each resume refreshes the form after returning from
		// another screen, such as PaginaBancoDeDados.
		config=Global.getGlobal().getConfiguracao();
		regastarConfiguracoes();
	}

	/**
	 * Binds every field to its view in the layout; if a view id is missing from the layout, the
	 * later calls on that field fail.
	 */
	private void instanciarObjetos() {
		etIP          = findViewById(R.id.et_configuracao_ip);
		etEmail       = findViewById(R.id.et_configuracao_email);
		etSenha       = findViewById(R.id.et_configuracao_senha);
		etHost        = findViewById(R.id.et_configuracao_host);
		etIpSecundario= findViewById(R.id.et_configuracao_ip_secundario);
		etIpSgi       = findViewById(R.id.et_configuracao_ip_sgi);
		etPorta       = findViewById(R.id.et_configuracao_porta);
		
		
		btnSalvar     = findViewById(R.id.btn_configuracao_salvar);
		btnCancelar   = findViewById(R.id.btn_configuracao_cancel);
		btnLimparBancoDeDado   = findViewById(R.id.btn_configuracao_limpar_banco_de_dados);
		
		
		spChavePesqAdicProd   = findViewById(R.id.sp_configuracao_chave_adicionar_produtos);
		spTipoMap     = findViewById(R.id.sp_configuracao_tipo_mapa);
		spTipoList    = findViewById(R.id.sp_configuracao_tipo_lista);
		spTipoImpressao    = findViewById(R.id.sp_configuracao_tipo_impressao);
		spNrRegistro  = findViewById(R.id.sp_configuracao_nr_registro);
		spTipoDesconto  = findViewById(R.id.sp_configuracao_tipo_desconto);
		spTipoTeclado  = findViewById(R.id.sp_configuracao_tipo_teclado);
		spTabela  = findViewById(R.id.sp_configuracao_tabela_preco);
		spFoto  = findViewById(R.id.sp_configuracao_foto);
		spEnviarRelatorio= findViewById(R.id.sp_configuracao_enviar_relatorio);
		
	}

	/**
	 * Map-type options come from R.array.tipo_maps; positions 0, 1 and 2 must line up with
	 * "normal", "hibrido" and "satelite" in eventoBotoes and regastarConfiguracoes.
	 */
	public void configurarComboMapa() {
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.tipo_maps, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		spTipoMap.setAdapter(adapter);
		
		spTipoMap.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		    @Override
		    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		    	// The position is only recorded here; nothing is written to config until save is
		    	// clicked.
		    	posicaoMap=position;
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		    }
		});
	}
	public void configurarComboTipoLista() {
		// Create an ArrayAdapter using the string array and a default spinner layout
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
					R.array.tipo_list, android.R.layout.simple_spinner_item);
			// Specify the layout to use when the list of choices appears
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			spTipoList.setAdapter(adapter);
			
			spTipoList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			    @Override
			    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			    	posicaoList=position;
			    }

			    @Override
			    public void onNothingSelected(AdapterView<?> parent) {
			    }
			});
	}
	
	public void configurarComboTipoImpressao() {
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.tipo_impressao, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		spTipoImpressao.setAdapter(adapter);
		
		spTipoImpressao.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		    @Override
		    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		    	posicaoImp=position;
		    }

		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		    }
		});
	}
	
	
	
	/**
	 * The nr_registro array must list 11 entries in the same order as the 25…500 mapping used when
	 * saving and restoring.
	 */
	public void configurarComboNrRegistros() {
		// Create an ArrayAdapter using the string array and a default spinner layout
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
					R.array.nr_registro, android.R.layout.simple_spinner_item);
			// Specify the layout to use when the list of choices appears
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			spNrRegistro.setAdapter(adapter);
			
			spNrRegistro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			    @Override
			    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			    	posicaoNrRegistros=position;
			    }

			    @Override
			    public void onNothingSelected(AdapterView<?> parent) {
			    }
			});
	}
	
	public void configurarComboTipoDesconto() {
		// Create an ArrayAdapter using the string array and a default spinner layout
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
					R.array.tipo_desconto, android.R.layout.simple_spinner_item);
			// Specify the layout to use when the list of choices appears
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			spTipoDesconto.setAdapter(adapter);
			
			spTipoDesconto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			    @Override
			    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
			    	posicaoTipoDesconto=position;
			    }

			    @Override
			    public void onNothingSelected(AdapterView<?> parent) {
			    }
			});
	}

	public void configurarComboTipoTeclado() {
		// Create an ArrayAdapter using the string array and a default spinner layout
				ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
						R.array.tipo_teclado, android.R.layout.simple_spinner_item);
				// Specify the layout to use when the list of choices appears
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Apply the adapter to the spinner
				spTipoTeclado.setAdapter(adapter);
				
				spTipoTeclado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				    @Override
				    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				    	posicaoTipoTeclado=position;
				    }

				    @Override
				    public void onNothingSelected(AdapterView<?> parent) {
				    }
				});
			
		}
	public void configurarComboChavePesAdcProd() {
		// Create an ArrayAdapter using the string array and a default spinner layout
				ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
						R.array.chave_pesquisa_produtos, android.R.layout.simple_spinner_item);
				// Specify the layout to use when the list of choices appears
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Apply the adapter to the spinner
				spChavePesqAdicProd.setAdapter(adapter);
				
				spChavePesqAdicProd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				    @Override
				    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				    	posicaoChavPesProd=position;
				    }

				    @Override
				    public void onNothingSelected(AdapterView<?> parent) {
				    }
				});
			
	}
	
	public void configurarComboTabela() {
		// Create an ArrayAdapter using the string array and a default spinner layout
				ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
						R.array.usar_tabela, android.R.layout.simple_spinner_item);
				// Specify the layout to use when the list of choices appears
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Apply the adapter to the spinner
				spTabela.setAdapter(adapter);
				
				spTabela.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				    @Override
				    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				    	posicaoTabela=position;
				    }

				    @Override
				    public void onNothingSelected(AdapterView<?> parent) {
				    }
				});
			
	}
	
	/**
	 * Uses the same sin_nao_list array as configurarComboEnviarRelatorio; position 0 is stored as
	 * "s" and position 1 as "n".
	 */
	public void configurarComboFoto() {
		// Create an ArrayAdapter using the string array and a default spinner layout
				ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
						R.array.sin_nao_list, android.R.layout.simple_spinner_item);
				// Specify the layout to use when the list of choices appears
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Apply the adapter to the spinner
				spFoto.setAdapter(adapter);
				
				spFoto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				    @Override
				    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				    	posicaoFoto=position;
				    }

				    @Override
				    public void onNothingSelected(AdapterView<?> parent) {
				    }
				});
			
	}
	
	public void configurarComboEnviarRelatorio() {
		// Create an ArrayAdapter using the string array and a default spinner layout
				ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
						R.array.sin_nao_list, android.R.layout.simple_spinner_item);
				// Specify the layout to use when the list of choices appears
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Apply the adapter to the spinner
				spEnviarRelatorio.setAdapter(adapter);
				
				spEnviarRelatorio.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				    @Override
				    public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				    	posicaoEnviarRelatorio=position;
				    }

				    @Override
				    public void onNothingSelected(AdapterView<?> parent) {
				    }
				});
			
	}
	
	

	/**
	 * Attaches the save, cancel and clear-database handlers; the view fields must already be
	 * bound.
	 */
	public void eventoBotoes() {
		btnSalvar.setOnClickListener(v -> {
                // The configuration is fetched again at click time, so any change another screen
                // made to Global's object is kept, apart from the fields overwritten below.
                config=Global.getGlobal().getConfiguracao();
			
			config.setIP(etIP.getText().toString());
			
			// A position with no matching case falls to default and leaves the previous TIPO_MAPA
			// unchanged; the other switches below follow the same rule.
			switch (posicaoMap) {
			case 0:
				config.setTIPO_MAPA("normal");
				break;
			case 1:
				config.setTIPO_MAPA("hibrido");
				break;
				
			case 2:
				config.setTIPO_MAPA("satelite");
				break;	
			default:
				break;
			}

			switch (posicaoList) {
			case 0:
				config.setTIPO_LISTA("lista");
				break;
			case 1:
				config.setTIPO_LISTA("tabela");
				break;
			default:
				break;
			}
			
			switch (posicaoImp) {
			case 0:
				config.setTIPO_IMPRESSAO("Com desconto");
				break;
			case 1:
				config.setTIPO_IMPRESSAO("Sem desconto");
				break;
			
			default:
				break;
			}
			
			// Position maps to a page-size string, for example position 8 gives "300" and position
			// 0 gives "25"; the steps are not uniform past 200.
			switch (posicaoNrRegistros) {
			case 0:
				config.setNR_REGISTROS("25");
				break;
			case 1:
				config.setNR_REGISTROS("50");
				break;
			case 2:
				config.setNR_REGISTROS("75");
				break;
			case 3:
				config.setNR_REGISTROS("100");
				break;
			case 4:
				config.setNR_REGISTROS("125");
				break;
			case 5:
				config.setNR_REGISTROS("150");
				break;
			case 6:
				config.setNR_REGISTROS("175");
				break;
			case 7:
				config.setNR_REGISTROS("200");
				break;
			case 8:
				config.setNR_REGISTROS("300");
				break;
			case 9:
				config.setNR_REGISTROS("400");
				break;
			case 10:
				config.setNR_REGISTROS("500");
				break;
			default:
				break;
			}
			
			
			switch (posicaoTipoDesconto) {
			case 0:
				config.setTIPO_DESCONTO("percentual");
				break;
			case 1:
				config.setTIPO_DESCONTO("valor");
				break;
			
			default:
				break;
			}
			
			switch (posicaoTipoTeclado) {
			case 0:
				config.setTECLADO("nativo");
				break;
			case 1:
				config.setTECLADO("aplicacao");
				break;
			
			default:
				break;
			}
			
			switch (posicaoChavPesProd) {
			case 0:
				config.setCHAVE_PES_ADC_PROD("descricao");
				break;
			case 1:
				config.setCHAVE_PES_ADC_PROD("codigo");
				break;
				
			case 2:
				config.setCHAVE_PES_ADC_PROD("fornecedor");
				break;	
			default:
				break;
			}
			
			
			switch (posicaoTabela) {
			case 0:
				config.setTABELA("s");
				break;
			case 1:
				config.setTABELA("n");
				break;
			
			default:
				break;
			}
			
			switch (posicaoFoto) {
			case 0:
				config.setFOTO("s");
				break;
			case 1:
				config.setFOTO("n");
				break;
			
			default:
				break;
			}
			
			
			// The old report setting is captured before the switch overwrites it, so it can be
			// compared after saving.
			String enviarRelatorioAtual=config.getENVIAR_RELATORIO();
			
			switch (posicaoEnviarRelatorio) {
			case 0:
				config.setENVIAR_RELATORIO("s");
				break;
			case 1:
				config.setENVIAR_RELATORIO("n");
				break;
			
			default:
				break;
			}	
			
			
			// IP E EMAIL
			config.setEMAIL(etEmail.getText().toString());
			config.setHOST(etHost.getText().toString());
			config.setIP_SECUNDARIO(etIpSecundario.getText().toString());
			config.setIP_SGI(etIpSgi.getText().toString());
			config.setPORTA(etPorta.getText().toString());
			config.setSENHA(etSenha.getText().toString());
			
			// The same object is stored back into Global before gravar() is called on Global's
			// current configuration.
			Global.getGlobal().setConfiguracao( config);

			Log.d("aaa", "btsalvar");

			// The app restarts only when saving succeeds and ENVIAR_RELATORIO actually changed,
			// for example from "s" to "n"; other edits only close the screen.
			if (Global.getGlobal().getConfiguracao().gravar()) {
				f.exibeAlerta("Informações gravadas com sucesso!");
				
				if(!config.getENVIAR_RELATORIO().equals(enviarRelatorioAtual))
				App.restartApp(this);
				
			} else {
				f.exibeAlerta("Não foi possível gravar as informações");
			}

			
			
			// The screen closes whether or not gravar() succeeded.
			finish();
			
		});
		
		
		btnCancelar.setOnClickListener(v -> {
            // Closes the screen only after the user confirms; null is passed as the confirmation's
            // other action, and nothing is saved.
            f.exibeAlertaConfirmacao(PaginaConfiguracaoApp.this, "Você tem certeza que deseja cancelar?", () -> finish(), null);

        });
		
		
		btnLimparBancoDeDado.setOnClickListener(v -> {
            // Opens the database screen on top of this one; when the user returns, onResume
            // reloads the form from Global.
            startActivity(new Intent(PaginaConfiguracaoApp.this, PaginaBancoDeDados.class));

        });
		
		
	}

	
	
	/**
	 * Inverse of the save mapping: each stored string selects the spinner position it was saved
	 * from, and the text fields are refilled. Nothing is done when config is null.
	 */
	public void regastarConfiguracoes(){
		if(config!=null){

			Log.d("RESGA", "NR");
			//NUMERO REGISTRO
			if(config.getNR_REGISTROS().equals("25")){
				spNrRegistro.setSelection(0);
			}else 	if(config.getNR_REGISTROS().equals("50")){
				spNrRegistro.setSelection(1);
			}else 	if(config.getNR_REGISTROS().equals("75")){
				spNrRegistro.setSelection(2);
			}else 	if(config.getNR_REGISTROS().equals("100")){
				spNrRegistro.setSelection(3);
			}else 	if(config.getNR_REGISTROS().equals("125")){
				spNrRegistro.setSelection(4);
			}else 	if(config.getNR_REGISTROS().equals("150")){
				spNrRegistro.setSelection(5);
			}else 	if(config.getNR_REGISTROS().equals("175")){
				spNrRegistro.setSelection(6);
			}else 	if(config.getNR_REGISTROS().equals("200")){
				spNrRegistro.setSelection(7);
			}else 	if(config.getNR_REGISTROS().equals("300")){
				spNrRegistro.setSelection(8);
			}else 	if(config.getNR_REGISTROS().equals("400")){
				spNrRegistro.setSelection(9);
			}else 	if(config.getNR_REGISTROS().equals("500")){
				spNrRegistro.setSelection(10);
			}
			
			Log.d("RESGA", "LISTA");
			
			//LISTA
			if(config.getTIPO_LISTA().equals("lista")){
				spTipoList.setSelection(0);
				}else 	if(config.getTIPO_LISTA().equals("tabela")){
				spTipoList.setSelection(1);
				
			}
			Log.d("RESGA", "imporessa");
			//impressao
			
			if(config.getTIPO_IMPRESSAO().equals("Com desconto")){
				spTipoImpressao.setSelection(0);
			}else 	if(config.getTIPO_IMPRESSAO().equals("Sem desconto")){
				spTipoImpressao.setSelection(1);
			}
			
			
			Log.d("RESGA", "mapa");
			
			//mapa
			if(config.getTIPO_MAPA().equals("normal")){
				spTipoMap.setSelection(0);
				}else 	if(config.getTIPO_MAPA().equals("hibrido")){
					spTipoMap.setSelection(1);
				}else 	if(config.getTIPO_MAPA().equals("satelite")){
					spTipoMap.setSelection(2);
			}
			Log.d("RESGA", "desc");
			
			//desco
			
			if(config.getTIPO_DESCONTO().equals("percentual")){
				spTipoDesconto.setSelection(0);
				}else 	if(config.getTIPO_DESCONTO().equals("valor")){
					spTipoDesconto.setSelection(1);
			}
			Log.d("RESGA", "tecl");
			if(config.getTECLADO().equals("nativo")){
				spTipoTeclado.setSelection(0);
				}else 	if(config.getTECLADO().equals("aplicacao")){
					spTipoTeclado.setSelection(1);
			}
			
			Log.d("RESGA", "desc");
			
			
			//Chave pesquisa adicionar produto
			if(config.getCHAVE_PES_ADC_PROD().equals("descricao")){
				spChavePesqAdicProd.setSelection(0);
			}else 	if(config.getCHAVE_PES_ADC_PROD().equals("codigo")){
				spChavePesqAdicProd.setSelection(1);
			}else 	if(config.getCHAVE_PES_ADC_PROD().equals("fornecedor")){
				spChavePesqAdicProd.setSelection(2);
			}
			Log.d("RESGA", "tabe");
			
			//TABELA
			if(config.getTABELA().equals("s")){
				spTabela.setSelection(0);
				}else{
					spTabela.setSelection(1);		
			}
			
			//FOTO
			if(config.getFOTO().equals("s")){
				spFoto.setSelection(0);
				}else{
					spFoto.setSelection(1);		
			}
			
			
			//ENVIAR RELATORIO
			if(config.getENVIAR_RELATORIO().equals("s")){
				spEnviarRelatorio.setSelection(0);
				}else{
					spEnviarRelatorio.setSelection(1);		
			}
			Log.d("RESGA", "ip");
			
			//IP E EMAIL
			etIP.setText(config.getIP());
			etEmail.setText(config.getEMAIL());
			etSenha.setText(config.getSENHA());
			etHost.setText(config.getHOST());
			etIpSecundario.setText(config.getIP_SECUNDARIO());
			etIpSgi.setText(config.getIP_SGI());
			etPorta.setText(config.getPORTA());
		}

		
	}

	
	@Override
	public void onBackPressed() {
          finish();

	}
	

}
