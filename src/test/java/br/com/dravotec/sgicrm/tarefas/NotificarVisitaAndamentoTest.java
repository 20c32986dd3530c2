/*
 * Checks that opening PaginaMenu after login schedules a repeating alarm, and that firing it posts
 * a notification only while a visit has status ANDAMENTO. The alarm's saved intent is sent again
 * as a broadcast, and the main looper is idled so the receiver runs before the notifications are
 * counted. The visit's status is changed straight through DBVisita, with no screen involved.
 */
package br.com.dravotec.sgicrm.tarefas;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import br.com.dravotec.sgicrm.TesteBase;
import br.com.dravotec.sgicrm.bd.DBVisita;
import br.com.dravotec.sgicrm.beans.Visita;
import br.com.dravotec.sgicrm.paginas.PaginaLogin;
import br.com.dravotec.sgicrm.paginas.PaginaMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificarVisitaAndamentoTest extends TesteBase {

    @Test
    public void oMenuAgendaOAlarmeQueAvisaDaVisitaEmAndamento() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarmes = shadowOf(app.getSystemService(AlarmManager.class));
        NotificationManager gerenciador = app.getSystemService(NotificationManager.class);
        ShadowNotificationManager notificacoes = shadowOf(gerenciador);
        entrar("MARIA", "maria123");
        Robolectric.buildActivity(PaginaMenu.class).setup();

        ShadowAlarmManager.ScheduledAlarm alarme = alarmes.getNextScheduledAlarm();
        Calendar primeiro = Calendar.getInstance();
        primeiro.setTimeInMillis(alarme.getTriggerAtMs());
        // The first trigger falls at hour 14 of the local clock.
        assertEquals(14, primeiro.get(Calendar.HOUR_OF_DAY));
        // A EXEMPLO não define MINUTOS_NOTIFICACAO: vale 60 minutos.
        assertEquals(60 * 60000L, alarme.getIntervalMs());
        // The intent inside the alarm's PendingIntent is kept so the same broadcast can be fired
        // by hand.
        Intent disparo = shadowOf(alarme.operation).getSavedIntent();

        // Sem visita em andamento o alarme não avisa.
        sincronizar();
        app.sendBroadcast(disparo);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notificacoes.size());

        // A visita é iniciada como PaginaVisitaCadastro.iniciarVisita a grava.
        Visita visita = new DBVisita().getVisitaCodigo2("2");
        visita.setSTATUS("ANDAMENTO");
        new DBVisita().gravarVisita(visita);
        app.sendBroadcast(disparo);
        shadowOf(Looper.getMainLooper()).idle();
        // With the visit in ANDAMENTO, the same broadcast now posts exactly one notification.
        assertEquals(1, notificacoes.size());
        Notification notificacao = notificacoes.getAllNotifications().get(0);
        assertEquals("Existe uma visita em andamento", shadowOf(notificacao).getContentText());
        // The notification's channel has to exist in the NotificationManager.
        assertNotNull(gerenciador.getNotificationChannel(notificacao.getChannelId()));
        // Once the notification is posted, no alarm is left scheduled.
        assertNull(alarmes.getNextScheduledAlarm());
        // Tapping it opens the app.
        assertEquals(PaginaLogin.class.getName(), shadowOf(notificacao.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(notificacao.contentIntent).isActivityIntent());
    }
}
