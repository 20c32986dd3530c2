/*
 * Application subclass that keeps a static reference to itself and installs MultiDex before the
 * app runs. It also offers static helpers that the rest of the code calls with a Context: showing
 * and hiding the soft keyboard, turning a Throwable into an Erro row saved through DBErro,
 * building a JSON description of the app and device, and restarting the process through a
 * scheduled launch intent.
 */
package br.com.dravotec.sgicrm.beans;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.multidex.MultiDex;

import br.com.dravotec.sgicrm.bd.DBErro;

import com.embarcadero.javaandroid.TJSONObject;

public class App extends Application {
    public static final String  ENDERECO_SERVIDOR = "app.servidor.example";
    public static final int PORTA_SERVIDOR = 8081;

    /**
     * Assigned in onCreate, so it is null for any code that runs before the Application is
     * created.
     */
    public static App instance;
    /**
     * While true, salvarErro also prints every field of each captured error to logcat.
     */
    public static final boolean DEBUG = true;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed in attachBaseContext, before any class from a secondary dex
        // is loaded.
        MultiDex.install(this);
    }

    public static void mostrarTeclado(Context context, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }

    public static void esconderTeclado(Context context, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        // Hiding uses the field's window token, so the field must be attached to a window for the
        // call to take effect.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    /**
     * The return type is Application, so callers have to cast it to reach members specific to App.
     */
    public static Application getInstance(){
        return instance;
    }

    public static void salvarErro(Context context, Throwable error){
        try {
            Erro erro = new Erro(context);
            erro.setMENSAGEM(error.getMessage());
            // montar um relatório dos principais arquivos pelo stack trace
            String arquivos = "";
            try {
                for (int i = 0; i <= 3 ; i++) {
                    String tmp = error.getStackTrace()[i].getClassName();
                    int startPoint = tmp.lastIndexOf(".") + 1;
                    String className = tmp.substring(startPoint);
                    String methodName = error.getStackTrace()[i].getMethodName();
                    int lineNumber = error.getStackTrace()[i].getLineNumber();
                    arquivos += Integer.toString(i) + ":" + className + "." + methodName + "():" + lineNumber +"|";
                }
            }catch (Exception e){
                // A stack shorter than four frames throws out of the loop; the frames already
                // collected are kept and this marker is added after them.
                arquivos += " Falha ao buscar arquivos";
            }
            // The report is cut to 240 characters, presumably to fit the column that stores it.
            arquivos = (arquivos.length() >= 240) ? arquivos.substring(0, 240) : arquivos;
            erro.setARQUIVOS(arquivos);
            if (DEBUG) {
                Log.d("CATCH_ERRO_MESSAGEM", String.valueOf(erro.getMENSAGEM()));
                Log.d("CATCH_ERRO_ARQUIVOS", erro.getARQUIVOS());
                Log.d("CATCH_ERRO_ANDROID", Integer.toString(erro.getANDROID()));
                Log.d("CATCH_ERRO_APP", erro.getAPP());
                Log.d("CATCH_ERRO_VERSAO", erro.getVERSAO_APP());
                Log.d("CATCH_ERRO_DISPOSITIVO", erro.getDISPOSITIVO());
                Log.d("CATCH_ERRO_BANCO", Integer.toString(erro.getBANCO()));
            }
            // The outer catch swallows any failure here, so reporting an error never throws back
            // to its caller.
            new DBErro().gravarErro(erro);
        }catch (Exception e){
        }
    }




    public static TJSONObject appInfo(Context context){
        TJSONObject oRealm = new TJSONObject();
        // EMPRESA is added only when a company is loaded and its code is positive; the other pairs
        // are always present.
        if(Global.getGlobal().getEmpresa() != null && Global.getGlobal().getEmpresa().getCOD_EMP() > 0 ){
            oRealm.addPairs("EMPRESA",Global.getGlobal().getEmpresa().getCOD_EMP());
        }
        oRealm.addPairs("APP","sgicrm");
        oRealm.addPairs("VERSAO_ANDROID", Build.VERSION.SDK_INT);
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, VERSAO_APP is left out rather than set to a default
            // value.
            oRealm.addPairs("VERSAO_APP", packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return oRealm;
    }

    /**
     * Restarts the app by scheduling its launch intent and exiting the process.
     *
     * @param context
     *            Activity or Application context
     */
    public static void restartApp(Context context) {
        try {
            if(context != null) {
                PackageManager pm = context.getPackageManager();
                if(pm != null) {
                    Intent startApp = pm.getLaunchIntentForPackage(context.getPackageName());
                    if(startApp != null) {
                        // CLEAR_TOP brings the launch activity to the top of the task when the app
                        // comes back up.
                        startApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        int pendingIntentId = 223344;
                        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same
                        // request id. Recent Android versions require an explicit mutability flag.
                        PendingIntent mPendingIntent = PendingIntent.getActivity(context, pendingIntentId, startApp, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
                        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // The alarm must be set before exit; it fires 100 ms later by wall-clock
                        // time and launches the app again in a new process.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        // Kills the current process right away. If any of the null checks fail,
                        // the method only logs and the app keeps running.
                        System.exit(0);
                    } else {
                        Log.e("RESTART_SGI","Was not able to restart application, mStartActivity null");
                    }
                } else {
                    Log.e("RESTART_SGI", "Was not able to restart application, PM null");
                }
            } else {
                Log.e("RESTART_SGI", "Was not able to restart application, Context null");
            }
        }
        catch(Exception ex) {
            Log.e("RESTART_SGI", "Was not able to restart application");
        }
    }

}
