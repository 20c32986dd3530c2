package br.com.dravotec.sgicrm.comunicacao.servico;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * A started service that runs a Worker thread, logging every 10 seconds until the thread's ativo
 * flag is cleared.
 */
public class AgendaServico extends Service {

    Worker worker;
    Intent intent;

    @Override
    public void onCreate() {
        super.onCreate();
        Toast.makeText(this, "Service created", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (worker != null) {
            worker.ativo = false;
        }
        Toast.makeText(this, "Service destroyed", Toast.LENGTH_LONG).show();
    }

    // redefinindo onStartCommand chamado ao iniciar Service
    @Override
    public int onStartCommand(Intent it, int flags, int startId) {
        // The system restarts a sticky service with a null intent.
        Log.i("INTENT", String.valueOf(it));
        intent = it;

        //Cria e dispara a Thread
        // A new start replaces the worker of the previous one, so only one thread runs.
        if (worker != null) {
            worker.ativo = false;
        }
        worker = new Worker(startId);
        worker.start();

        // retorna constante indicando q o Service pode ser reiniciado pelo sistema
        return Service.START_STICKY;
    }


    public class Worker extends Thread {
        //flag que indica se a thread está ou não ativa
        public volatile boolean ativo = true;
        public int startId;

        public Worker(int startId) {
            this.startId = startId;
        }

        public void run() {
            Looper.prepare();
            while (ativo) {
                Log.i("ENTROU", "ENTROU NA THREAD");
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // stopSelf(startId) stops the service only if startId belongs to the most recent start
            // request.
            stopSelf(startId);
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means binding is not supported, so the service can only be started.
        return null;
    }
}
