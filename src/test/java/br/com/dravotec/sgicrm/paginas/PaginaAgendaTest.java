/*
 * Tests PaginaAgenda's Caldroid calendar, which colours dates from saved entries and lists a day's
 * entries when tapped. It also tests the notification the login screen posts for today's entries.
 * The static helpers gravar, dia, calendario and tocar are shared with PaginaAgendaCadastroTest.
 * gravar writes through DBAgenda, dia builds the midnight date the calendar keys on, and tocar
 * finds the date's cell in the visible month page and clicks it.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import br.com.dravotec.sgicrm.TesteBase;
import br.com.dravotec.sgicrm.bd.DBAgenda;
import br.com.dravotec.sgicrm.beans.Agenda;
import br.com.dravotec.sgicrm.beans.Cliente;
import br.com.dravotec.sgicrm.validacoes.f;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;
import com.roomorama.caldroid.DateGridFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.Date;

import sgicrm.sgi.com.br.sgicrm.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PaginaAgendaTest extends TesteBase {

    @Test
    public void datasPendentesSaoColoridasEOToqueListaOsAgendamentosDoDia() throws Exception {
        entrar("MARIA", "maria123");
        gravar("COBRAR PEDIDO", dia(-1), "PENDENTE");
        gravar("ENTREGAR AMOSTRAS", dia(-2), "CONCLUIDO");
        gravar("LIGAR PARA O GERENTE", dia(0), "PENDENTE");
        gravar("REPOR GONDOLA", dia(1), "PENDENTE");
        gravar("TREINAMENTO", dia(1), "CONCLUIDO");

        PaginaAgenda tela = Robolectric.buildActivity(PaginaAgenda.class).setup().get();
        CaldroidFragment calendario = calendario(tela);
        // A pending date in the past is red, a pending date in the future is green teal, and its
        // text is white.
        assertEquals(cor(R.color.red), fundo(calendario, dia(-1)));
        assertEquals(cor(R.color.green_teal_500), fundo(calendario, dia(1)));
        // The text colour map holds the resource id itself, not the resolved colour, hence the int
        // cast compared with R.color.white.
        assertEquals(R.color.white, (int) calendario.getTextColorForDateTimeMap().get(CalendarHelper.convertDateToDateTime(dia(1))));
        // Só os pendentes colorem; o dia de hoje é avisado por um toast.
        assertNull(fundo(calendario, dia(-2)));
        assertNull(fundo(calendario, dia(0)));
        assertEquals("Existem agendamentos pendentes para o dia de hoje!", ultimoToast());

        ListView lista = tela.findViewById(R.id.lv_agenda_lista);
        // The list stays invisible until a date is tapped.
        assertEquals(View.INVISIBLE, lista.getVisibility());
        tocar(calendario, dia(1), false);
        assertEquals(View.VISIBLE, lista.getVisibility());
        // The tapped day lists both entries, including the concluded one, in the order saved.
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("REPOR GONDOLA", ((Agenda) lista.getAdapter().getItem(0)).getTitulo());
        assertEquals("TREINAMENTO", ((Agenda) lista.getAdapter().getItem(1)).getTitulo());
    }

    @Test
    public void aoAbrirOLoginCadaAgendamentoDeHojeENotificado() throws Exception {
        entrar("MARIA", "maria123");
        NotificationManager gerenciador = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        ShadowNotificationManager notificacoes = shadowOf(gerenciador);
        gravar("REPOR GONDOLA", dia(1), "PENDENTE");
        Robolectric.buildActivity(PaginaLogin.class).setup();
        // A pending entry for tomorrow alone posts no notification.
        assertEquals(0, notificacoes.size());

        gravar("LIGAR PARA O GERENTE", dia(0), "PENDENTE");
        Robolectric.buildActivity(PaginaLogin.class).setup();
        // After the second login screen opens, only today's entry is notified, so the count is 1.
        assertEquals(1, notificacoes.size());
        Notification notificacao = notificacoes.getAllNotifications().get(0);
        assertEquals("Existe um agendamento para hoje", shadowOf(notificacao).getContentText());
        // The notification's channel must exist in the manager.
        assertNotNull(gerenciador.getNotificationChannel(notificacao.getChannelId()));
    }

    /** Grava um agendamento pelo DBAgenda, como a tela de cadastro faz (cliente "0" = nenhum). */
    static long gravar(String titulo, Date data, String status) {
        Agenda agenda = new Agenda();
        Cliente cliente = new Cliente();
        cliente.setCOD_CLI("0");
        agenda.setCliente(cliente);
        agenda.setTitulo(titulo);
        agenda.setData(data);
        // The hour is always 10:00; only title, date and status vary.
        agenda.setHora("10:00");
        agenda.setStatus(status);
        // The id returned by gravarAgenda is handed back to the caller.
        return new DBAgenda().gravarAgenda(agenda);
    }

    /** Hoje mais os dias dados, à meia-noite. */
    static Date dia(int dias) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, dias);
        // Turning the date into f's date text and back drops the time of day. For example, dia(-1)
        // is yesterday at 00:00, which matches the calendar map keys and the stored dates.
        return f.converterStringEmDateSemHora(f.converterDateEmString(calendar.getTime()));
    }

    static CaldroidFragment calendario(PaginaAgenda tela) {
        // The calendar is the fragment held in the ll_agenda_calendar container.
        return (CaldroidFragment) tela.getSupportFragmentManager().findFragmentById(R.id.ll_agenda_calendar);
    }

    /** Toca (ou pressiona longamente) a célula da data no mês mostrado. */
    static void tocar(CaldroidFragment calendario, Date data, boolean longo) {
        // O calendário tem 4 páginas que se revezam; a visível é a posição atual módulo 4.
        DateGridFragment mes = calendario.getFragments().get(calendario.getDateViewPager().getCurrentItem() % 4);
        GridView grade = mes.getGridView();
        // The date must lie in the grid of the shown month; otherwise indexOf gives -1 and there
        // is no cell to click.
        int posicao = mes.getGridAdapter().getDatetimeList().indexOf(CalendarHelper.convertDateToDateTime(data));
        // getChildAt counts from the first visible position, so that position is subtracted from
        // the list index.
        View celula = grade.getChildAt(posicao - grade.getFirstVisiblePosition());
        if (longo) {
            celula.performLongClick();
        } else {
            // The item click passes the position both as position and as id.
            grade.performItemClick(celula, posicao, posicao);
        }
        // Idling runs the work the click queued on the main looper before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Integer fundo(CaldroidFragment calendario, Date data) {
        ColorDrawable fundo = (ColorDrawable) calendario.getBackgroundForDateTimeMap().get(CalendarHelper.convertDateToDateTime(data));
        // null means no background was set for that date.
        return fundo == null ? null : fundo.getColor();
    }

    private static Integer cor(int id) {
        // The resource id is resolved to its colour int so it can be compared with
        // ColorDrawable.getColor.
        return RuntimeEnvironment.getApplication().getColor(id);
    }
}
