/*
 * Shows the main menu after login: counters for today's pending appointments, scheduled visits,
 * items waiting to sync and visit and client totals, plus a row for the visit in progress, with
 * buttons that open the other screens. onCreate binds views and database helpers, wires the
 * buttons, schedules the notification alarm once and starts a company check. Each onResume runs
 * the login check and, in its callback, recomputes every counter from the local database.
 * visitaEmAndamento fills menuAndamentoDataInicio and the hidden id label, which the elapsed-time
 * timer and the row's click handler then read.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.bd.DBAgenda;
import br.com.dravotec.sgicrm.bd.DBConfiguracao;
import br.com.dravotec.sgicrm.bd.DBImagem;
import br.com.dravotec.sgicrm.bd.DBVisita;
import br.com.dravotec.sgicrm.bd.DBVisitaExpositor;
import br.com.dravotec.sgicrm.beans.DifHoras;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.Visita;
import br.com.dravotec.sgicrm.comunicacao.TaskVerificaEmpresa;
import br.com.dravotec.sgicrm.tarefas.NotificarVisitaAndamento;
import br.com.dravotec.sgicrm.validacoes.f;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import sgicrm.sgi.com.br.sgicrm.R;

public class PaginaMenu extends Activity {
	/**
	 * Database helpers are created in instanciarObjetos, which onCreate calls before any onResume
	 * refresh uses them.
	 */
	private DBVisita dbVisita;
	private DBAgenda dbAgenda;
	private DBConfiguracao dbConfiguracao;
	private TextView tvDataSincro;

	private TextView tv_usuario;
	private TextView tv_versao;
	private TextView tvNrAgendamentos;
	private TextView tvNrVisitas;
	private TextView tvTitulo;
	private TextView tvMenuUltimaSicronizacao;

	private TextView tvNrSincronizar;

	private TextView tvMenuVisitaDia;
	private TextView tvMenuVisitaSemana;
	private TextView tvMenuVisitaMes;
	private TextView tvMenuVisitaClienteDia;
	private TextView tvMenuVisitaClienteSemana;
	private TextView tvMenuVisitaClienteMes;

	private TextView tvMenuAndamentoId;
	private TextView tvMenuAndamentoCliente;
	private TextView tvMenuAndamentoAgendamento;
	private TextView tvMenuAndamentoObservacoes;
	private TextView tvMenuAndamentoDataIni;
	private TextView tvMenuAndamentoTempoDecorrido;
	private TextView tvMenuAndamentoStatus;

	/**
	 * Start time of the visit in progress, or null when there is none; written by
	 * visitaEmAndamento and read on each timer tick.
	 */
	private Date menuAndamentoDataInicio = null;

	private ImageButton btVisita;
	private ImageButton btCliente;
	private ImageButton btAgenda;
	private ImageButton btSincronizar;
	private ImageButton btConfiguracao;
	private ImageButton btRelatorio;
	private ImageButton btSair;

	private TableRow trMenuAndamento;

	private String caminho;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pagina_menu);
		
		// The handler is constructed with this activity only when the global debugging flag is
		// off.
		if(!Global.getGlobal().isDebugging()){
			new DefaultActivityExceptionHandler(this);
		}

		// Views must be bound before eventoBotoes attaches listeners to them.
		instanciarObjetos();
		eventoBotoes();

		// With FLAG_NO_CREATE the lookup returns null when no matching pending intent exists, so
		// gerarAlarme runs only when none is registered; on API 34 and later the lookup also
		// includes FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			if(NotificarVisitaAndamento.getPendingIntent(this, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT) == null) {
				NotificarVisitaAndamento.gerarAlarme(this);
			}
		}else {
			if(NotificarVisitaAndamento.getPendingIntent(this, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) == null) {
				NotificarVisitaAndamento.gerarAlarme(this);
			}
		}

		// When the callback reports true, the login check runs again with no follow-up action.
		new TaskVerificaEmpresa(this, new TaskVerificaEmpresa.ResultadoVerificarEmpresa() {
			@Override
			public void verificar(boolean validar) {
				if(validar)
					Global.verificaLogin(null);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// Counters are refreshed only inside the login callback. visitaEmAndamento runs before
		// atualizaTempoDecorrido so the timer sees the current start date.
		Global.verificaLogin(new Global.OnLogin() {
			@Override
			public void output() {
				nrAgendamentosDoDia();
				nrVisitasDoDia();
				nrVisitasNaoSincronizadas();
				menuVisitaDiaMes();
				usuarioVersao();
				visitaEmAndamento();
				atualizaTempoDecorrido();
			}
		});
	}

	public void instanciarObjetos() {
		tv_usuario = findViewById(R.id.tv_menu_usuario);
		tv_versao = findViewById(R.id.tv_menu_versao);
		tvNrAgendamentos = findViewById(R.id.tv_nr_agenda);
		tvNrVisitas = findViewById(R.id.tv_nr_visitas);
		tvNrSincronizar = findViewById(R.id.tv_nr_sincronizar);
		tvMenuVisitaDia = findViewById(R.id.tv_menu_visita_dia);
		tvMenuVisitaSemana = findViewById(R.id.tv_menu_visita_semana);
		tvMenuVisitaMes = findViewById(R.id.tv_menu_visita_mes);
		tvMenuVisitaClienteDia = findViewById(R.id.tv_menu_visita_cliente_dia);
		tvMenuVisitaClienteSemana = findViewById(R.id.tv_menu_visita_cliente_semana);
		tvMenuVisitaClienteMes = findViewById(R.id.tv_menu_visita_cliente_mes);
		tvMenuUltimaSicronizacao = findViewById(R.id.tv_menu_data_sincro);
		tvMenuAndamentoId = findViewById(R.id.tv_menu_visita_andamento_id);
		tvMenuAndamentoCliente = findViewById(R.id.tv_menu_visita_andamento_cliente);
		tvMenuAndamentoDataIni = findViewById(R.id.tv_menu_visita_andamento_data_ini);
		tvMenuAndamentoTempoDecorrido = findViewById(R.id.tv_menu_visita_andamento_tempo_decorrido);
		tvMenuAndamentoAgendamento = findViewById(R.id.tv_menu_visita_andamento_agendamento);
		tvMenuAndamentoObservacoes = findViewById(R.id.tv_menu_visita_andamento_observacoes);
		tvMenuAndamentoStatus = findViewById(R.id.tv_menu_visita_andamento_status);
		btCliente = findViewById(R.id.btn_menu_cliente);
		btVisita = findViewById(R.id.btn_menu_visita);
		btSincronizar = findViewById(R.id.btn_menu_sincronizar);
		btAgenda = findViewById(R.id.btn_menu_agenda);
		btConfiguracao = findViewById(R.id.btn_menu_configurar);
		btRelatorio = findViewById(R.id.btn_menu_relatorio);
		btSair = findViewById(R.id.btn_sair);
		trMenuAndamento = findViewById(R.id.tr_menu_visita_andamento);

		dbVisita = new DBVisita();
		dbAgenda = new DBAgenda();
		dbConfiguracao = new DBConfiguracao();
	}

	public void eventoBotoes() {
		btCliente.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent principal = new Intent(PaginaMenu.this, PaginaClientesLista.class);
				startActivity(principal);
			}
		});

		btSincronizar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PaginaMenu.this, PaginaSincronizar.class);
				startActivity(intent);
			}
		});

		btVisita.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PaginaMenu.this, PaginaVisitaLista.class);
				startActivity(intent);
			}
		});

		btAgenda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PaginaMenu.this, PaginaAgenda.class);
				startActivity(intent);
			}
		});

		btConfiguracao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent principal = new Intent(PaginaMenu.this, PaginaConfiguracaoApp.class);
				startActivity(principal);
			}
		});

		btSair.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout only removes the saved login and password from the auto-login
				// preferences. Other keys stay. commit writes synchronously, so PaginaLogin
				// already sees the cleared values.
				SharedPreferences.Editor ed = PaginaMenu.this.getSharedPreferences("INFORMACOES_LOGIN_AUTOMATICO", MODE_PRIVATE).edit();
				ed.remove("login");
				ed.remove("senha");
				ed.commit();
				Intent intent = new Intent(PaginaMenu.this, PaginaLogin.class);
				startActivity(intent);
			}
		});
		btRelatorio.setOnClickListener(new View.OnClickListener() {
			private PopupWindow popupWindow;
			View customView;

			@Override
			public void onClick(View v) {
				// The popup is inflated on the first click only and reused; later clicks toggle
				// it, showing it 60 pixels right of the report button.
				if (popupWindow == null) {
					LayoutInflater layoutInflater = (LayoutInflater) PaginaMenu.this.getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
					customView = layoutInflater.inflate(R.layout.layout_pop_relatorio, null);
					popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					popupWindow.showAsDropDown(btRelatorio, 60, 0);
				}

				// The item listener is set again on every click of the report button; choosing it
				// opens the daily analysis report and closes the popup.
				TextView tvRelatorioAnaliseDiaria = customView.findViewById(R.id.tv_popup_relatorio_analise_diaria);
				tvRelatorioAnaliseDiaria.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(PaginaMenu.this, PaginaRelatorioAnaliseDiaria.class);
						startActivity(intent);
						popupWindow.dismiss();
					}
				});
			}
		});

		trMenuAndamento.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Opens the visit only when the row is visible and holds an id, which
					// visitaEmAndamento writes; an id that is not a positive number opens nothing,
					// and a parse failure shows an alert.
					if(trMenuAndamento.getVisibility() == View.VISIBLE && !tvMenuAndamentoId.getText().toString().isEmpty()){
						Integer id = Integer.parseInt(tvMenuAndamentoId.getText().toString());
						if(id > 0){
							Intent intent = new Intent(PaginaMenu.this, PaginaVisitaCadastro.class);
							// The id goes to PaginaVisitaCadastro as a string extra under
							// "idVisita".
							intent.putExtra("idVisita", id.toString());
							startActivity(intent);
						}
					}
				}catch (Exception ex){
					f.exibeAlerta("Falha ao abrir visita");
				}
			}
		});
	}

	/**
	 * Counts today's appointments with status PENDENTE, shows the count on the badge and hides the
	 * badge when it is zero.
	 */
	public void nrAgendamentosDoDia() {
		ArrayList lista;
		String busca = f.converterDateEmStringFormatoBanco(new Date());
		lista = dbAgenda.getAgenda(0, "", "", busca, "PENDENTE");
		int nrAgendamentos = lista.size();
		if (nrAgendamentos > 0) {
			tvNrAgendamentos.setVisibility(View.VISIBLE);
			tvNrAgendamentos.setText(nrAgendamentos + "");
		} else {
			tvNrAgendamentos.setVisibility(View.GONE);
		}
	}

	/**
	 * Counts visits with status AGENDADO for today's date, using a single empty search term and
	 * empty name, CPF and free-text filters; a zero count hides the badge.
	 */
	public void nrVisitasDoDia() {
		String busca = "";
		String nomeBusca = "";
		String cpfBusca = "";
		String dataBusca = "";
		String statusBusca = "";
		ArrayList<String> listaBuscas = new ArrayList<>();

		listaBuscas.add("");
		statusBusca = "AGENDADO";

		dataBusca = f.converterDateEmStringFormatoBanco(new Date());

		ArrayList<Visita> lista = dbVisita.getVisitas(0, listaBuscas.toArray(new String[0]), statusBusca, dataBusca, nomeBusca, cpfBusca, busca, 0);

		Log.i("Visitas", lista.size() + "");
		if (lista.size() > 0) {
			tvNrVisitas.setVisibility(View.VISIBLE);
			tvNrVisitas.setText(lista.size() + "");
		} else {
			tvNrVisitas.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the day, week and month totals of visits and distinct clients from the local database,
	 * adds totals kept on the user when the company enables it, then shows the last sync time.
	 */
	public void menuVisitaDiaMes() {
		Date hoje = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String hojeStr = sdf.format(hoje);
		String primeiroDia, ultimoDia;
		Calendar pCalendar = Calendar.getInstance();

		// Moves to day 1 of the current month. pDia holds the month number, padded to two digits,
		// so March gives "03".
		pCalendar.set(Calendar.DATE, 1);
		int pDia = pCalendar.get(Calendar.MONTH) + 1;
		String pDiaStr = "";
		if (pDia > 9) {
			pDiaStr = Integer.toString(pDia);
		} else {
			pDiaStr = "0" + pDia;
		}

		// Month bounds as text: for February of a non-leap year they are "YYYY-02-01" and
		// "YYYY-02-28". The last day needs no padding because it is always 28 or more.
		primeiroDia = pCalendar.get(Calendar.YEAR) + "-" + pDiaStr + "-" + "01";
		int udia = pCalendar.getActualMaximum(pCalendar.DAY_OF_MONTH);
		ultimoDia = pCalendar.get(Calendar.YEAR) + "-" + pDiaStr + "-" + udia;

		Calendar startCalendar = Calendar.getInstance();
		startCalendar.set(Calendar.HOUR_OF_DAY, 0);
		startCalendar.set(Calendar.MINUTE, 0);
		startCalendar.set(Calendar.SECOND, 0);
		startCalendar.set(Calendar.MILLISECOND, 0);
		// Moves to the first day of the current week per the device locale at midnight; in a
		// Sunday-first locale a Wednesday maps back to the preceding Sunday.
		startCalendar.set(Calendar.DAY_OF_WEEK, startCalendar.getFirstDayOfWeek());

		Calendar endCalendar = (Calendar) startCalendar.clone();
		// The week ends six days later at 23:59:59.999, so it spans seven days.
		endCalendar.add(Calendar.DAY_OF_MONTH, 6);
		endCalendar.set(Calendar.HOUR_OF_DAY, 23);
		endCalendar.set(Calendar.MINUTE, 59);
		endCalendar.set(Calendar.SECOND, 59);
		endCalendar.set(Calendar.MILLISECOND, 999);

		// Today's counts pass an empty end date, while the week and month pass both bounds.
		long nrVisitasHoje = dbVisita.getNumeroVisitas(hojeStr, "");
		long nrVisitasSemana = dbVisita.getNumeroVisitas(f.converterDateEmStringFormatoBanco(startCalendar.getTime()), f.converterDateEmStringFormatoBanco(endCalendar.getTime()));
		long nrVisitasMes = dbVisita.getNumeroVisitas(primeiroDia, ultimoDia);
		long nrClientesHoje = dbVisita.getNumeroClientes(hojeStr, "");
		long nrClientesSemana = dbVisita.getNumeroClientes(f.converterDateEmStringFormatoBanco(startCalendar.getTime()), f.converterDateEmStringFormatoBanco(endCalendar.getTime()));
		long nrClientesMes = dbVisita.getNumeroClientes(primeiroDia, ultimoDia);

		// When the company flag is set, totals held on the user object are added to the local
		// counts; a null total leaves the local count unchanged.
		if(Global.getGlobal().getEmpresa().buscaInformacoesPromotor()){
			if(Global.getGlobal().getUsuario().getTOTAL_VISITAS_FINALIZADAS_HOJE() != null){
				nrVisitasHoje += Global.getGlobal().getUsuario().getTOTAL_VISITAS_FINALIZADAS_HOJE();
			}
			if(Global.getGlobal().getUsuario().getTOTAL_VISITAS_FINALIZADAS_SEMANA() != null){
				nrVisitasSemana += Global.getGlobal().getUsuario().getTOTAL_VISITAS_FINALIZADAS_SEMANA();
			}
			if(Global.getGlobal().getUsuario().getTOTAL_VISITAS_FINALIZADAS() != null){
				nrVisitasMes += Global.getGlobal().getUsuario().getTOTAL_VISITAS_FINALIZADAS();
			}

			if(Global.getGlobal().getUsuario().getTOTAL_CLIENTES_HOJE() != null){
				nrClientesHoje += Global.getGlobal().getUsuario().getTOTAL_CLIENTES_HOJE();
			}
			if(Global.getGlobal().getUsuario().getTOTAL_CLIENTES_SEMANA() != null){
				nrClientesSemana += Global.getGlobal().getUsuario().getTOTAL_CLIENTES_SEMANA();
			}
			if(Global.getGlobal().getUsuario().getTOTAL_CLIENTES_MES() != null){
				nrClientesMes += Global.getGlobal().getUsuario().getTOTAL_CLIENTES_MES();
			}
		}

		tvMenuVisitaDia.setText(nrVisitasHoje + "");
		tvMenuVisitaSemana.setText(nrVisitasSemana + "");
		tvMenuVisitaMes.setText(nrVisitasMes + "");
		tvMenuVisitaClienteDia.setText(nrClientesHoje + "");
		tvMenuVisitaClienteSemana.setText(nrClientesSemana + "");
		tvMenuVisitaClienteMes.setText(nrClientesMes + "");

		// The stored text is parsed as "yyyy-MM-dd HH:mm" and shown as "dd/MM/yyyy às HH:mm". For
		// example, "...-03-05 15:30" becomes "05/03/... às 15:30". On a parse failure the label
		// shows the prefix with an empty date.
		String data = dbConfiguracao.getDataUltimaSincronizacao();
		String dataSicro = "";
		if (data != null && !data.isEmpty()) {
			try {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date dt = new Date(formatter.parse(data).getTime());
				formatter.applyPattern("dd/MM/yyyy");
				dataSicro = formatter.format(dt);
				formatter.applyPattern("HH:mm");
				dataSicro += " às " + formatter.format(dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			tvMenuUltimaSicronizacao.setText("Ultima sincronização: " + dataSicro);
		} else {
			tvMenuUltimaSicronizacao.setText("Ainda não sincronizado.");
		}
	}

	/**
	 * The sync badge sums finished visits not yet synced, images not yet synced and expositor
	 * records listed with the "N" flag; it is hidden when the sum is zero.
	 */
	public void nrVisitasNaoSincronizadas() {
		String busca = "";
		ArrayList<String> listaBuscas = new ArrayList<>();
		listaBuscas.add(busca);

		int nrVisitas = dbVisita.getNumeroVisitasFinalizadasNaoSincronizadas();
		int nrAssinatura = new DBImagem().getImagensNaoSincronizadas().size();
		int nrExpositor = DBVisitaExpositor.list("", 0, 0, "N").size();
		int nrVisitasExpositor = nrVisitas + nrAssinatura + nrExpositor;
		if (nrVisitasExpositor > 0) {
			tvNrSincronizar.setVisibility(View.VISIBLE);
			tvNrSincronizar.setText(nrVisitasExpositor + "");
		} else {
			tvNrSincronizar.setVisibility(View.GONE);
		}

	}

	public void usuarioVersao() {
		// Shows the company trade name and user nickname; the version line adds the schema version
		// read from the writable database.
		tv_usuario.setText(Global.getGlobal().getEmpresa().getFANTASIA() + " - " + Global.getGlobal().getUsuario().getAPELIDO());
		tv_versao.setText("Versão: " + Global.getGlobal().appVersao + " DB: " + BancoDeDados.getInstancia().getWritableDatabase().getVersion());
	}

	/**
	 * Only the first visit with status ANDAMENTO is shown. With none, every field is cleared, the
	 * start date is set to null and the row hidden, so the timer and the click handler both do
	 * nothing.
	 */
	public void visitaEmAndamento() {
		String busca = "";
		ArrayList<String> listaBuscas = new ArrayList<>();
		String statusBusca = "ANDAMENTO";

		listaBuscas.add(busca);

		ArrayList<Visita> lista = dbVisita.getVisitas(0, listaBuscas.toArray(new String[0]), statusBusca, "", "", "", "", 0);
		if (lista.size() > 0) {
			Visita visita = lista.get(0);
			trMenuAndamento.setVisibility(View.VISIBLE);
			tvMenuAndamentoId.setText(String.valueOf(visita.getID()));
			tvMenuAndamentoCliente.setText(visita.getCliente().getFANT_CLI());
			tvMenuAndamentoStatus.setText(visita.getSTATUS());
			tvMenuAndamentoObservacoes.setText(visita.getDESCRICAO());
			tvMenuAndamentoAgendamento.setText("Agendamento: " + f.converterDateEmStringComHora(visita.getDATA_AGENDAMENTO()));
			tvMenuAndamentoDataIni.setText("Início: " + f.converterDateEmStringComHora(visita.getDATA_HORA_INI()));
			menuAndamentoDataInicio = visita.getDATA_HORA_INI();
		} else {
			tvMenuAndamentoId.setText("");
			tvMenuAndamentoCliente.setText("");
			tvMenuAndamentoStatus.setText("");
			tvMenuAndamentoObservacoes.setText("");
			tvMenuAndamentoAgendamento.setText("");
			tvMenuAndamentoDataIni.setText("");
			tvMenuAndamentoTempoDecorrido.setText("");
			menuAndamentoDataInicio = null;
			trMenuAndamento.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs for 300000 ms (five minutes), ticking every second. Each tick recomputes the elapsed
	 * time from the stored start date instead of counting, and pads hours, minutes and seconds to
	 * two digits, so 1 h 5 min 7 s shows as "Decorrido: 01:05:07".
	 */
	private void atualizaTempoDecorrido() {
		new CountDownTimer(300000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Ticks do nothing while the row is hidden or no start date is stored.
				if (trMenuAndamento.getVisibility() == View.VISIBLE && menuAndamentoDataInicio != null) {
					Date today = new Date();
					DifHoras tempoDecorrido = new DifHoras(today, menuAndamentoDataInicio);
					tvMenuAndamentoTempoDecorrido.setText("Decorrido: " + f.lPad("" + tempoDecorrido.getHoras(),2, "0") + ":" + f.lPad("" + tempoDecorrido.getMinutos(), 2, "0") + ":" + f.lPad("" + tempoDecorrido.getSegundos(), 2, "0"));
				}
			}

			@Override
			public void onFinish() {
				// After the five minutes the elapsed label is cleared until the next onResume
				// starts another timer.
				tvMenuAndamentoTempoDecorrido.setText("");
			}
		}.start();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, PaginaLogin.class);
		startActivity(intent);
	}
}
