/*
 * Tests PaginaAgendaCadastro as reached from PaginaAgenda, using the calendar helpers from
 * PaginaAgendaTest. The first test covers a long press that opens the form, the required title,
 * picking a client from the client list, the time picker and the status spinner. The second checks
 * that a company without permission to create visits gets no form. The third edits an entry from
 * the day's list. Results are read back from DBAgenda.
 */
package br.com.dravotec.sgicrm.paginas;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.dravotec.sgicrm.TesteBase;
import br.com.dravotec.sgicrm.bd.DBAgenda;
import br.com.dravotec.sgicrm.beans.Agenda;
import br.com.dravotec.sgicrm.validacoes.f;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import sgicrm.sgi.com.br.sgicrm.R;

import static br.com.dravotec.sgicrm.paginas.PaginaAgendaTest.calendario;
import static br.com.dravotec.sgicrm.paginas.PaginaAgendaTest.dia;
import static br.com.dravotec.sgicrm.paginas.PaginaAgendaTest.gravar;
import static br.com.dravotec.sgicrm.paginas.PaginaAgendaTest.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PaginaAgendaCadastroTest extends TesteBase {

    @Test
    public void pressionarUmaDataCadastraOAgendamentoComOClienteEscolhido() throws Exception {
        entrar("MARIA", "maria123");
        sincronizar();
        PaginaAgenda agenda = Robolectric.buildActivity(PaginaAgenda.class).setup().get();
        // true means a long press, which opens the form for that date.
        tocar(calendario(agenda), dia(1), true);
        PaginaAgendaCadastro cadastro = abrir(agenda, PaginaAgendaCadastro.class);
        // The date label uses the same f formatting as the expected value.
        assertEquals(f.converterDateEmString(dia(1)), texto(cadastro, R.id.tv_agenda_cadastro_data));

        cadastro.findViewById(R.id.btn_agenda_cadastro_salvar).performClick();
        assertEquals("É necessário adicionar um título!", ultimoToast());
        // Saving without a title shows a toast and writes nothing.
        assertEquals(0, agendamentos().size());

        digitar(cadastro, R.id.et_agenda_cadastro_titulo, "Repor gondola");
        cadastro.findViewById(R.id.et_agenda_cadastro_cliente).performClick();
        PaginaClientesLista clientes = abrir(cadastro, PaginaClientesLista.class);
        // A lista de clientes aparece 500 ms depois de aberta.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The first row of the list is client 00002, MERCEARIA SAO JOSE.
        shadowOf((ListView) clientes.findViewById(R.id.lv_lista_clientes_lista)).performItemClick(0);
        clientes.findViewById(R.id.btn_lista_clientes_confirmar).performClick();
        // Confirming the client returns to a new form activity that still holds the title typed
        // earlier.
        cadastro = abrir(clientes, PaginaAgendaCadastro.class);
        assertEquals("Repor gondola", texto(cadastro, R.id.et_agenda_cadastro_titulo));
        assertEquals("MERCEARIA SAO JOSE", texto(cadastro, R.id.et_agenda_cadastro_cliente));

        cadastro.findViewById(R.id.tv_agenda_cadastro_hora).performClick();
        TimePickerDialog relogio = (TimePickerDialog) ShadowDialog.getLatestDialog();
        relogio.updateTime(9, 30);
        // The time is set on the dialog and then accepted with its positive button.
        relogio.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        digitar(cadastro, R.id.et_agenda_cadastro_mensagem, "Levar cartazes");
        ((Spinner) cadastro.findViewById(R.id.sp_agenda_cadastro_status)).setSelection(1);
        // Idling lets the spinner selection reach the screen before saving.
        shadowOf(Looper.getMainLooper()).idle();
        cadastro.findViewById(R.id.btn_agenda_cadastro_salvar).performClick();

        assertEquals("Agendamento gravado!", ultimoToast());
        // After saving, the form opens PaginaAgenda again.
        assertEquals(PaginaAgenda.class.getName(), shadowOf(cadastro).getNextStartedActivity().getComponent().getClassName());
        Agenda gravada = agendamentos().get(0);
        // Text fields are stored in upper case.
        assertEquals("REPOR GONDOLA", gravada.getTitulo());
        assertEquals("00002", gravada.getCliente().getCOD_CLI());
        assertEquals(dia(1), gravada.getData());
        // The hour is stored without zero padding, as 9:30 rather than 09:30.
        assertEquals("9:30", gravada.getHora());
        assertEquals("LEVAR CARTAZES", gravada.getMensagem());
        // Spinner position 1 maps to CONCLUIDO.
        assertEquals("CONCLUIDO", gravada.getStatus());
    }

    @Test
    public void semPermissaoDeCriarVisitasOPressionarNaoAbreOCadastro() throws Exception {
        // A última empresa escolhida no login é a MONGOIOS, que não cadastra visitas (Empresa.podeCriarVisita).
        assertEquals(PaginaMenu.class.getName(), shadowOf(entrar("MARIA", "maria123", 1)).getNextStartedActivity().getComponent().getClassName());
        PaginaAgenda agenda = Robolectric.buildActivity(PaginaAgenda.class).setup().get();
        tocar(calendario(agenda), dia(1), true);
        // No activity was started by the long press.
        assertNull(shadowOf(agenda).getNextStartedActivity());
    }

    @Test
    public void editarUmAgendamentoDaListaDoDia() throws Exception {
        entrar("MARIA", "maria123");
        gravar("REPOR GONDOLA", dia(1), "CONCLUIDO");
        PaginaAgenda agenda = Robolectric.buildActivity(PaginaAgenda.class).setup().get();
        tocar(calendario(agenda), dia(1), false);
        ListView lista = agenda.findViewById(R.id.lv_agenda_lista);
        // A short tap on a list item asks for confirmation before opening the form in edit mode.
        shadowOf(lista).performItemClick(0);
        responder("Você tem certeza que deseja editar?", true);

        PaginaAgendaCadastro cadastro = abrir(agenda, PaginaAgendaCadastro.class);
        assertEquals("REPOR GONDOLA", texto(cadastro, R.id.et_agenda_cadastro_titulo));
        assertEquals(f.converterDateEmString(dia(1)), texto(cadastro, R.id.tv_agenda_cadastro_data));
        digitar(cadastro, R.id.et_agenda_cadastro_titulo, "Repor gondola e ponta");
        cadastro.findViewById(R.id.btn_agenda_cadastro_salvar).performClick();

        ArrayList<Agenda> agendamentos = agendamentos();
        // Editing updates the existing row instead of adding a second one.
        assertEquals(1, agendamentos.size());
        assertEquals("REPOR GONDOLA E PONTA", agendamentos.get(0).getTitulo());
        // The status the item had is kept.
        assertEquals("CONCLUIDO", agendamentos.get(0).getStatus());
    }

    /**
     * With these arguments, getAgenda returns every saved entry, which the counts in both tests
     * rely on.
     */
    private static ArrayList<Agenda> agendamentos() {
        return new DBAgenda().getAgenda(0, "", "", "", "");
    }
}
