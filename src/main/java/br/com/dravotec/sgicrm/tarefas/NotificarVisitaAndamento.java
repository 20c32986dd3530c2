/*
 * Raises a reminder while any visit is still in progress. gerarAlarme schedules a repeating
 * wake-up alarm whose broadcast, built by getPendingIntent, reaches onReceive. onReceive queries
 * DBVisita for visits in "ANDAMENTO" and, when any exist, gerarNotificacao posts a notification on
 * the CANAL channel that opens PaginaLogin and plays the default sound.
 */
package br.com.dravotec.sgicrm.tarefas;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import br.com.dravotec.sgicrm.bd.DBVisita;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.paginas.PaginaLogin;

import java.util.Calendar;
import java.util.List;

import sgicrm.sgi.com.br.sgicrm.R;

public class NotificarVisitaAndamento extends BroadcastReceiver {

    /**
     * Channel id used both when creating the channel and when building each notification, so the
     * two must stay equal.
     */
    public static final String CANAL = "AVISOS";

    //Evento
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("ALARME", "executando");
        //Verificar visitas em andamento
        DBVisita db = new DBVisita();
        List<?> emAndamento =  db.getVisitas(0, new String[]{""}, "ANDAMENTO", "", "", "", "", 0);
        if(emAndamento.size() > 0){
            gerarNotificacao(context, new Intent(context, PaginaLogin.class),"Visita em andamento", "Atenção", "Existe uma visita em andamento");
        }
    }

    //Metodos
    public void gerarNotificacao(Context context, Intent intent, CharSequence ticker, CharSequence title, CharSequence content) {
        AlarmManager mAM = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent mPending = getPendingIntent(context, PendingIntent.FLAG_IMMUTABLE);

        // Cancelling with an equal PendingIntent removes the repeating alarm, so after a
        // notification no further checks fire until gerarAlarme schedules them again.
        mAM.cancel(mPending);
        criarCanal(context);
        NotificationCompat.Builder notificacao = new NotificationCompat.Builder(context, CANAL);
        notificacao.setTicker(ticker);
        notificacao.setContentTitle(title);
        notificacao.setContentText(content);
        notificacao.setSmallIcon(R.drawable.ic_visitar);
        notificacao.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher2));
        notificacao.setAutoCancel(false);
        notificacao.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notificacao.build());
        // Sound failures are ignored because the notification has already been posted by this
        // point.
        try{
            Uri som = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone toque = RingtoneManager.getRingtone(context, som);
            toque.play();
        }catch (Exception ex){}
    }

    //Canal das notificações do app (Android 8+)
    public static void criarCanal(Context context) {
        // Notification channels exist only from Android 8; earlier versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNM.createNotificationChannel(new NotificationChannel(CANAL, "Avisos", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static void gerarAlarme(Context context) {
        AlarmManager mAM = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent mPending = getPendingIntent(context, PendingIntent.FLAG_IMMUTABLE);

        mAM.cancel(mPending);
        Calendar hora = Calendar.getInstance();
        hora.setTimeInMillis(System.currentTimeMillis());
        // Only the hour changes, so the minutes and seconds stay as they are now: at 09:37:12 the
        // first trigger is 14:37:12 today, while at 16:05 it is 14:05, already past, so the alarm
        // fires at once.
        hora.set(Calendar.HOUR_OF_DAY, 14);
        long tempo = hora.getTimeInMillis();
        long multiplicador = Global.getGlobal().getEmpresa().getMINUTOS_NOTIFICACAO();
        // A setting of zero or less falls back to 60 minutes after warning the user.
        if(multiplicador <= 0){
            Toast.makeText(context, "Falhou notificacao", Toast.LENGTH_LONG).show();
            multiplicador = 60L;
        }
        // The interval converts minutes to milliseconds: 15 gives 900000 ms, and the 60 fallback
        // gives 3600000 ms.
        mAM.setRepeating(AlarmManager.RTC_WAKEUP, tempo, (multiplicador * 60000), mPending);
    }

    public static PendingIntent getPendingIntent(Context context, int flag){
        Intent intent = new Intent("VISITA_ANDAMENTO");
        // The fixed action, package and request code 0 give an equal PendingIntent on every call,
        // which lets both cancel calls find the scheduled alarm.
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, flag);
    }

}
