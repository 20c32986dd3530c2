/*
 * Static helpers for an Android client: conversions between day-first display text (dd/MM/yyyy)
 * and year-first storage text (yyyy-MM-dd), current and previous month boundaries, pickers that
 * write into a TextView, file copy and move with content URIs, distance and number formatting,
 * dialogs built on layout_alerta, runtime permission checks, connection-check dispatch and camera
 * capture. Only two static fields are shared: dtdata, through its accessors, and the dialog
 * dataPicker keeps. Several helpers build on others here: verificaConexao falls back to
 * exibeAlertaObrigatorio and exibeAlertaConfirmacao, abrirCameraAndroid names files with md5 and
 * shares them through uriFromFile, and enviarBancoDeDadosPorEmail also uses uriFromFile.
 */
package br.com.dravotec.sgicrm.validacoes;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import br.com.dravotec.sgicrm.bd.BancoDeDados;
import br.com.dravotec.sgicrm.beans.App;
import br.com.dravotec.sgicrm.beans.Coordenadas;
import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.beans.KeyValue;
import br.com.dravotec.sgicrm.comunicacao.TaskVerificaConexao;
import br.com.dravotec.sgicrm.paginas.PaginaCamera;
import br.com.dravotec.sgicrm.paginas.adapter.ItemListPermissaoAdapter;
import br.com.dravotec.sgicrm.paginas.adapter.RatingDialog;

import com.embarcadero.javaandroid.DSRESTConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import sgicrm.sgi.com.br.sgicrm.R;

/**
 * Final, with a private constructor, so the class only serves as a holder for static members.
 */
public final class f {
    public static final int DOUBLE_PRECO = 2;
    /**
     * Process-wide value; within this class only its getter and setter touch it.
     */
    private static String dtdata;
    /**
     * Holds the dialog from the latest dataPicker call; each call replaces it.
     */
    private static DatePickerDialog mDatePickerDialog;

    private f() {
    }

    /**
     * Constant result, so any branch that checks it for debugging never runs.
     */
    public static boolean isDebugMode() {
        return false;
    }

    public static String getDtdata() {
        return dtdata;
    }

    public static void setDtdata(String dtdata) {
        f.dtdata = dtdata;
    }

    /**
     * Opens a date dialog preset to tomorrow and writes the chosen date into tv as dd/MM/yyyy with
     * both day and month padded to two digits. For example, day 5 with month index 2 is written as
     * "05/03/" followed by the year.
     */
    public static void dataPicker(final Activity activity, final TextView tv) {
        final Calendar calendario = Calendar.getInstance();
        // Adding one day through Calendar carries over month and year ends, so the last day of a
        // month presets to the first of the next.
        calendario.add(Calendar.DAY_OF_YEAR, 1);
        mDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so index 0 becomes 1 before padding.
                month = month + 1;
                String dia = new String();
                // Pads the day to two digits so the text matches the dd/MM/yyyy pattern the
                // parsers below read.
                if (dayOfMonth < 10) {
                    dia = dia + "0" + dayOfMonth;
                } else {
                    dia = dia + dayOfMonth;
                }

                // Same padding for the month, done inside the setText branches instead of through
                // a separate string.
                if (month < 10) {
                    tv.setText(dia + "/" + "0" + month + "/" + year);
                } else {
                    tv.setText(dia + "/" + month + "/" + year);
                }
            }
        }, calendario.get(Calendar.YEAR), calendario.get(Calendar.MONTH), calendario.get(Calendar.DAY_OF_MONTH));
        f.mDatePickerDialog.show();
    }

    @SuppressLint("SetTextI18n")
    public static void datePickerHora(final Activity activity, final TextView tv) {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                tv.setText(selectedHour + ":" + selectedMinute);
            }
        }, hour, minute, true);
        mTimePicker.show();
    }

    /**
     * Reads year-first text with time; dashes are turned into slashes first, so "yyyy-MM-dd
     * HH:mm:ss" and "yyyy/MM/dd HH:mm:ss" both parse. Null input or text that fails to parse gives
     * null.
     */
    public static Date converterStringEmDateComHora(String data) {
        if (data == null) {
            return null;
        } else if (data == "") {
            return null;
        }
        data = data.replace("-", "/");

        SimpleDateFormat sdfin = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            return sdfin.parse(data);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Parses day-first text without time; text that fails to parse gives null.
     */
    public static Date converterStringEmDateSemHora(String data) {
        SimpleDateFormat sdfin = new SimpleDateFormat("dd/MM/yyyy");
        try {
            return sdfin.parse(data);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Gives the same dd/MM/yyyy text as converterDateEmStringSemHora.
     */
    public static String converterDateEmString(Date data) {
        SimpleDateFormat sdfin = new SimpleDateFormat("dd/MM/yyyy");
        return sdfin.format(data);
    }

    public static String converterDateEmStringSemHora(Date data) {
        SimpleDateFormat sdfin = new SimpleDateFormat("dd/MM/yyyy");
        return sdfin.format(data);
    }

    /**
     * Writes day-first text down to minutes; seconds are dropped, and
     * converterStringDeDataFormatoBrComHoraEmDate reads this form back.
     */
    public static String converterDateEmStringComHora(Date data) {
        SimpleDateFormat sdfin = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        return sdfin.format(data);
    }

    /**
     * Storage form with time; a null Date gives null instead of reaching format.
     */
    public static String converterDateEmStringComHoraFormatoBanco(Date data) {
        if (data == null) {
            return null;
        }
        SimpleDateFormat sdfin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdfin.format(data);
    }

    /**
     * Storage form with the date part only; any time of day in data is not written.
     */
    public static String converterDateEmStringFormatoBanco(Date data) {
        SimpleDateFormat sdfin = new SimpleDateFormat("yyyy-MM-dd");
        return sdfin.format(data);
    }

    /**
     * Turns day-first text into year-first text through a Date, e.g. "05-03-" plus a year Y
     * becomes "Y-03-05". Null input or text that fails to parse gives null.
     */
    public static String converterStringDeDataFormatoBrSemHoraEmStringFormatoBanco(String data) {
        if (data == null) {
            return null;
        } else if (data == "") {
            return null;
        }

        Date dt = null;
        // Turning dashes into slashes lets "dd-MM-yyyy" input pass the slash pattern too.
        data = data.replace("-", "/");
        SimpleDateFormat sdfin = new SimpleDateFormat("dd/MM/yyyy");
        try {
            dt = sdfin.parse(data);
        } catch (ParseException e) {
            return null;
        }

        // The same variable is reused with the output pattern once the Date is parsed.
        sdfin = new SimpleDateFormat("yyyy-MM-dd");
        return sdfin.format(dt);
    }

    /**
     * Same parsing as the string version above, but the parsed Date itself is returned and no
     * storage text is produced.
     */
    public static Date converterStringDeDataFormatoBrSemHoraEmDateFormatoBanco(String data) {
        if (data == null) {
            return null;
        } else if (data == "") {
            return null;
        }

        Date dt = null;
        data = data.replace("-", "/");
        SimpleDateFormat sdfin = new SimpleDateFormat("dd/MM/yyyy");
        try {
            dt = sdfin.parse(data);
        } catch (ParseException e) {
            return null;
        }

        return dt;
    }

    /**
     * The input must include a time for the parse to succeed, but only the date part reaches the
     * year-first output.
     */
    public static String converterStringDeDataFormatoBrComHoraEmStringFormatoBanco(String data) {
        if (data == null) {
            return null;
        } else if (data == "") {
            return null;
        }

        Date dt = null;
        data = data.replace("-", "/");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        try {
            dt = sdf.parse(data);
        } catch (ParseException e) {
            return null;
        }

        sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(dt);
    }

    /**
     * Returns the parsed Date with its time of day kept; null input or text that fails to parse
     * gives null.
     */
    public static Date converterStringDeDataFormatoBrComHoraEmDataFormatoBanco(String data) {
        if (data == null) {
            return null;
        } else if (data == "") {
            return null;
        }
        Date dt = null;
        data = data.replace("-", "/");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try {
            dt = sdf.parse(data);
        } catch (ParseException e) {
            return null;
        }

        sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.format(dt);
        return dt;
    }


    /**
     * Unlike its neighbours, a null input does not return null: the zero-filled text is parsed in
     * its place.
     */
    public static Date converterStringEmDateSemHoraFormatoBanco(String data) {
        if (data == null) {
            data = "0000-00-00";
        }
        SimpleDateFormat sdfin = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return sdfin.parse(data);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Parses storage text with seconds, the form converterDateEmStringComHoraFormatoBanco writes.
     */
    public static Date converterStringEmDateComHoraFormatoBanco(String data) {
        //1999-01-20 16:15:42
        SimpleDateFormat sdfin = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return sdfin.parse(data);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Builds the first day of the current month at 00:00:00 by keeping year and month and
     * replacing the rest.
     */
    public static Date primeiroDiaDoMes() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);

        now.set(year, month, 1, 0, 0, 0);

        return now.getTime();
    }

    /**
     * getActualMaximum gives the real length of the current month (28 or 29 for February,
     * otherwise 30 or 31), so the result is its last day at 00:00:00.
     */
    public static Date ultimoDiaDoMes() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH); // Note: zero based!
        int day = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        now.set(year, month, day, 0, 0, 0);
        return now.getTime();
    }

    /**
     * Goes to day 1, steps back one day to land in the previous month, then sets day 1 again. From
     * any day in March this gives the 1st of February, and January carries back into the previous
     * year. The time of day stays as it is now.
     */
    public static Date primeiroDiaMesAnterior() {
        Calendar calendar = Calendar.getInstance();

        //Set calendar to the first day of month:
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        return calendar.getTime();
    }

    public static Date ultimoDiaMesAnterior() {
        Calendar calendar = Calendar.getInstance();

        // The month is stepped back first, so the maximum below is taken for the previous month,
        // which may cross into the previous year.
        calendar.add(Calendar.MONTH, -1);
        //Set calendar to the first day of month:
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        //Set calendar to the last day of month:
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        return calendar.getTime();
    }

    /**
     * Null input gives null. If parsing fails, the stack trace is printed and the Calendar comes
     * back still set to the current moment rather than null.
     */
    public static Calendar converterStringEmData(String data) {
        if (data == null) {
            return null;
        }
        SimpleDateFormat sdfin = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdfin.parse(data));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Whole days from Dt_Final to Dt_Inicial: the millisecond gap divided by 86,400,000, cut
     * toward zero. An initial date 36 hours after the final one gives 1, and an earlier initial
     * date gives a negative count. A null Dt_Final gives 0.
     */
    public static long numeroDeDiasEntreDatas(Calendar Dt_Inicial, Calendar Dt_Final) {
        if (Dt_Final == null) {
            return 0;
        }
        return (Dt_Inicial.getTimeInMillis() - Dt_Final.getTimeInMillis()) / (1000 * 60 * 60 * 24);
    }

    /**
     * Builds the "assinaturas/" folder under the attachments folder, creates any missing parents,
     * and returns the path with its trailing separator so callers can append file names.
     */
    public static String criarPastasDeAssinaturas() {
        String assPath = Global.getGlobal().getDiretorioAnexos() + File.separator + "assinaturas/";
        File subSubdir = new File(assPath);
        if (!subSubdir.exists()) {
            subSubdir.mkdirs();
        }
        return assPath;
    }

    /**
     * Wraps the text in single quotes, e.g. abc becomes 'abc'; a null value yields 'null' through
     * string concatenation.
     */
    public static String adicionarAspasSimples(String valor) {
        return "'" + valor + "'";
    }

    /**
     * Offers the local database file as an email attachment through a chooser.
     */
    public static void enviarBancoDeDadosPorEmail(Activity activity) {
        String to[] = {"suporte@exemplo.example"};
        String cc[] = {"suporte2@exemplo.example"};

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("application/pdf");

        File arquivoBd = new File(Global.getGlobal().getDiretorioAnexos() + "/SGICrm.db");
        // On API 24 and later this gives a content URI, so the chosen mail app can read the file
        // from this app's storage.
        Uri uri = uriFromFile(activity, arquivoBd);

        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Verificar de Banco está anexado!");

        try {
            activity.startActivity(Intent.createChooser(emailIntent, "Enviando e-mail..."));
            // The activity finishes only after the chooser starts; when no handler is found the
            // toast shows and the activity stays open.
            activity.finish();
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(activity.getApplicationContext(), "Não há serviço de email instalado.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns null into 0.0 so callers can do arithmetic without a null check.
     */
    public static Double getDouble(Double valor) {
        return valor == null ? 0.0D : valor;
    }

    /**
     * Copies the whole file with one channel transfer; FileOutputStream overwrites any existing
     * destino. Both channels are closed in finally, so a failed copy still releases them before
     * the IOException reaches the caller.
     */
    public static void copiarArquivo(File origem, File destino) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(origem).getChannel();
            destination = new FileOutputStream(destino).getChannel();
            long size = source.size();
            source.transferTo(0, size, destination);
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Same channel copy as copiarArquivo, then removes the source.
     */
    public static void moverArquivo(File origem, File destino) throws IOException {
        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(origem).getChannel();
            destination = new FileOutputStream(destino).getChannel();
            long size = source.size();
            source.transferTo(0, size, destination);
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
        // This line runs only after the copy returns without throwing and both channels have been
        // closed.
        origem.delete();
    }

    /**
     * Haversine great-circle distance on a sphere of radius 6371 km, returned in metres. Two
     * points one degree of latitude apart on the same meridian give about 111,195 m.
     */
    public static double calculaDistancia(double iniLatitude, double iniLongitude, double finLatitude, double finLongitude) {
        double R = 6371; // km
        double dLat = Math.toRadians(finLatitude - iniLatitude);
        double dLon = Math.toRadians(finLongitude - iniLongitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(Math.toRadians(iniLatitude)) * Math.cos(Math.toRadians(finLatitude));
        // atan2 of sqrt(a) and sqrt(1 - a) gives the central angle in radians, which the radius
        // turns into km.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = R * c;
        distance = distance * 1000; // meters
        return distance;
    }

    /**
     * Passes the two Coordenadas objects' latitude and longitude to the overload above.
     */
    public static double calculaDistancia(Coordenadas inicial, Coordenadas fim) {
        return calculaDistancia(inicial.getLatitude(), inicial.getLongitude(), fim.getLatitude(), fim.getLongitude());
    }

    /**
     * Rounds half-up at the given number of places through BigDecimal built from the double's
     * exact binary value, e.g. 2.5 at 0 places gives 3.0.
     */
    public static Double arredondar(Double value, Integer places) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Builds a pattern of "#." plus max(casaDecimal, 1) zeros, so casaDecimal 3 gives "#.000" and
     * 0 or 1 gives "#.0". The decimal mark follows the default locale. If format throws, the error
     * is printed and the result stays empty.
     */
    public static String formatarDouble(Double numero, int casaDecimal) {
        String str = "#.0";
        for (int i = 1; i < casaDecimal; i++) {
            str += "0";
        }
        DecimalFormat df = new DecimalFormat(str);
        String numStr = "";
        try {
            numStr = df.format(numero);
        } catch (Exception e) {
            System.err.println("Erro ao formatar numero: " + e);
        }

        // The "#" pattern writes no integer digit for values below 1, so 0.5 comes out as ",5" or
        // ".5" and gets a leading "0" here.
        if (numStr.startsWith(",") || numStr.startsWith(".")) {
            numStr = "0" + numStr;
        }
        return numStr;
    }

    /**
     * Takes the application context from App, so it can be called without an Activity at hand.
     */
    public static void exibeAlerta(String mensagem) {
        exibeAlerta(App.getInstance().getApplicationContext(), mensagem);
    }

    public static void exibeAlerta(Context context, String mensagem) {
        Toast.makeText(context, mensagem, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a titleless dialog from layout_alerta with the message and a single button that is
     * made visible here and only closes the dialog.
     */
    public static void exibeAlertaObrigatorio(Context context, String mensagem) {

        final Dialog alertDialog = new Dialog(context);

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.layout_alerta);

        TextView tvAlertaMessage = alertDialog.findViewById(R.id.alerta_texto);
        tvAlertaMessage.setText(mensagem);

        Button posButton = alertDialog.findViewById(R.id.alerta_btn);

        posButton.setVisibility(View.VISIBLE);
        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Default button labels "Sim" and "Não".
     */
    public static void exibeAlertaConfirmacao(Context context, String msg, Runnable respostaPosivita, Runnable respostaNegativa) {
        exibeAlertaConfirmacao(context, msg, respostaPosivita, respostaNegativa, "Sim", "Não");
    }

    /**
     * Uses the same layout as exibeAlertaObrigatorio but shows its confirmation row. Each button
     * runs its Runnable when that Runnable is not null, then dismisses, so the callback runs while
     * the dialog is still on screen.
     */
    public static void exibeAlertaConfirmacao(Context context, String msg, Runnable respostaPosivita, Runnable respostaNegativa, String btnSim, String btnNao) {

        final Dialog alertDialog = new Dialog(context);

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.layout_alerta);

        TextView tvAlertaMessage = alertDialog.findViewById(R.id.alerta_texto);
        tvAlertaMessage.setText(msg);

        alertDialog.findViewById(R.id.ll_alerta_confirmacao).setVisibility(View.VISIBLE);

        ((Button) alertDialog.findViewById(R.id.alerta_btn_sim)).setText(btnSim);
        ((Button) alertDialog.findViewById(R.id.alerta_btn_nao)).setText(btnNao);

        alertDialog.findViewById(R.id.alerta_btn_sim).setOnClickListener((view) -> {
            if (respostaPosivita != null) {
                respostaPosivita.run();
            }
            alertDialog.dismiss();
        });

        alertDialog.findViewById(R.id.alerta_btn_nao).setOnClickListener((view) -> {
            if (respostaNegativa != null) {
                respostaNegativa.run();
            }
            alertDialog.dismiss();
        });

        alertDialog.show();
    }

    /**
     * Creates a RatingDialog with the fixed 5, qtySteps and the listener, and shows it right away.
     */
    public static void exibeAlertaRating(Context context, float qtySteps, RatingDialog.OnRatingResultListener listener) {
        RatingDialog ratingDialog = new RatingDialog(context, 5
                , qtySteps, listener);
        ratingDialog.show();
    }

    /**
     * Lets a lambda written for getConfirmadao be passed wherever a Runnable is expected, for
     * example to exibeAlertaConfirmacao, since run only forwards to it.
     */
    public interface Confirmation extends Runnable {
        void getConfirmadao();

        @Override
        default void run() {
            getConfirmadao();
        }
    }

    /**
     * Adapts RatingDialog's result callback, forwarding status and value unchanged to
     * getRatingConfirmation.
     */
    public interface OnRatingConfirmation extends RatingDialog.OnRatingResultListener {
        void getRatingConfirmation(boolean ratingSubimitet, float rating);

        @Override
        default void result(boolean status, float value) {
            getRatingConfirmation(status, value);
        }
    }

    /**
     * Day-first text with seconds; dashes are accepted through the slash swap, and null input or
     * text that fails to parse gives null.
     */
    public static Date converterStringEmDate(String data) {
        if (data == null) {
            return null;
        } else if (data == "") {
            return null;
        }
        data = data.replace("-", "/");
        SimpleDateFormat sdfin = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        try {
            return sdfin.parse(data);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Reads the form converterDateEmStringComHora writes, "dd/MM/yyyy HH:mm". Unparseable text
     * gives null.
     */
    public static Date converterStringDeDataFormatoBrComHoraEmDate(String data) {
        SimpleDateFormat sdfin = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        try {
            return sdfin.parse(data);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * On API 24 and later it tries two FileProvider authorities built from the package name, in
     * order. If both throw, for example because no provider matches or the path is not configured,
     * it falls back to a plain file URI. Earlier versions always get the file URI.
     */
    public static Uri uriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".sgicrm.sgi.com.br.sgicrm.provider", file);
            } catch (Exception e) {
                try {
                    return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                } catch (Exception ex) {
                    return Uri.fromFile(file);
                }
            }
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Checks a fixed list of permissions, with the storage pair only up to API 31, and records OK
     * or FALHA for each. It returns true only when every one is granted. With
     * verificaAlertaPermissao set and any missing, it also shows a dialog listing each status.
     */
    public static boolean verificaPermissoes(Activity activity, int requesCode, boolean verificaAlertaPermissao) {
        ArrayList<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);// WRITE_EXTERNAL_STORAGE
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);// READ_EXTERNAL_STORAGE
        }
        permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);// ACCESS_NETWORK_STATE
        permissions.add(Manifest.permission.INTERNET); // INTERNET
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);// ACCESS_COARSE_LOCATION
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);// ACCESS_FINE_LOCATION
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.WAKE_LOCK);
        permissions.add(Manifest.permission.VIBRATE);

        boolean permission = true;
        ArrayList<KeyValue> listPermissoes = new ArrayList<>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(activity, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissoes.add(new KeyValue(p, "FALHA"));
                permission = false;
            } else {
                listPermissoes.add(new KeyValue(p, "OK"));
            }
        }

        boolean existeFalha = !permission;
        if (existeFalha && verificaAlertaPermissao) {
            String[] pStr = permissions.toArray(new String[permissions.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Favor liberar permissões:");
            // The dialog can't be dismissed by back or outside taps, so the user has to press
            // Fechar, which asks the system for the whole list, granted ones included, under
            // requesCode.
            builder.setCancelable(false);
            builder.setPositiveButton("Fechar", (dialogInterface, which) -> {
                // The request's outcome comes to the activity's permission result callback with
                // requesCode; this method has already returned false by then.
                ActivityCompat.requestPermissions(activity, pStr, requesCode);
            });
            ItemListPermissaoAdapter itemListPermissaoAdapter = new ItemListPermissaoAdapter(activity, listPermissoes);
            // An empty click listener, so tapping a row in the status list does nothing.
            builder.setAdapter(itemListPermissaoAdapter, (dialogInterface, which) -> {
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
        return permission;
    }

    /**
     * Passes null for the error and not-authorized actions, so the defaults built in the full
     * overload are used.
     */
    public static void verificaConexao(Context context, boolean exibeMensagemSemInternet, boolean isMenuPrincipal, Runnable actionSucess) {
        verificaConexao(context, exibeMensagemSemInternet, isMenuPrincipal, actionSucess, null, null);
    }

    /**
     * Fills in defaults for any null action and hands a callback to TaskVerificaConexao. With a
     * connection, the success action runs. Without one, the not-authorized action runs when the
     * task reports that case, and otherwise the error action runs.
     */
    public static void verificaConexao(Context context, boolean exibeMensagemSemInternet, boolean isMenuPrincipal, Runnable actionSucess, Runnable actionError, Runnable actionNaoAutorizado) {

        if(actionSucess == null){
            actionSucess = ()->{};
        }
        // Copied into final locals because the lambdas below can only capture effectively final
        // variables.
        final Runnable actionSucess2 = actionSucess;

        if(actionError == null){
            actionError = ()-> {
                exibeAlertaObrigatorio(context, "Falha de conexão servidor. Verifique sua internet e configurações.");
            };
        }
        final Runnable actionError2 = actionError;

        Runnable runnableNaoAutorizado = actionNaoAutorizado;
        if(runnableNaoAutorizado == null){
            runnableNaoAutorizado = ()->{
                String mensagem = ("Seu dispositivo ainda não possui autorização para se conectar ao servidor." +
                        " Por favor, entre em contato com a sua empresa e envie o seu identificador para que possamos realizar" +
                        " a liberação necessária.");
                // Asks the user whether to share the device details; "Enviar" sends them and
                // "Fechar" has no action.
                exibeAlertaConfirmacao(
                        context,
                        mensagem,
                        () -> {
                            // The message collects the device identifier, every configured host
                            // and port, the app version and the local database version.
                            String msg = "Olá, aqui estão as informacçoes do meu dispositivo:\n";
                            msg += "Identificador: " + Global.getGlobal().getIdDevice() + "\n";
                            msg += "IP/HOST Local: " + Global.getGlobal().getConfiguracao().getIP() + "\n";
                            msg += "IP/HOST Primário: " + Global.getGlobal().getConfiguracao().getHOST() + "\n";
                            msg += "IP/HOST Secundário: " + Global.getGlobal().getConfiguracao().getIP_SECUNDARIO() + "\n";
                            msg += "IP/HOST SGI: " + Global.getGlobal().getConfiguracao().getIP_SGI() + "\n";
                            msg += "Porta: " + Global.getGlobal().getConfiguracao().getPORTA() + "\n";
                            msg += "App: SGIPromotoria Versão: " + Global.getGlobal().appVersao +
                                    " DB:" + BancoDeDados.getInstancia().getReadableDatabase().getVersion() + "\n";
                            msg += "Agradeço se puder mandar pro pessoal do suporte liberar.";

                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                            sendIntent.setType("text/plain");

                            try {
                                // A plain ACTION_SEND text chooser; when no app can handle it, the
                                // toast below is shown instead.
                                context.startActivity(Intent.createChooser(sendIntent, "Meu Identificador!"));
                            } catch (android.content.ActivityNotFoundException ex) {
                                Toast.makeText(context.getApplicationContext(), "Não há serviço de email instalado.", Toast.LENGTH_SHORT).show();
                            }
                        },
                        null,
                        "Enviar", "Fechar"
                );
            };
        }
        final Runnable actionNaoAutorizado2 = runnableNaoAutorizado;

        TaskVerificaConexao taskVerificaConexao = new TaskVerificaConexao(context, exibeMensagemSemInternet, isMenuPrincipal, (existeConexao, naoAutorizado) -> {
            if (existeConexao) {
                actionSucess2.run();
            } else {
                if(naoAutorizado && actionNaoAutorizado2 != null){
                    actionNaoAutorizado2.run();
                } else{
                    actionError2.run();
                }
            }
        });
    }

    /**
     * Any exception, null included, gives the default, so "12" yields 12 while "1.5" and "" yield
     * intDef.
     */
    public static Integer parseIntDef(String strValue, int intDef){
        try{
            return Integer.parseInt(strValue);
        }catch (Exception ex){}
        return intDef;
    }

    /**
     * Double.parseDouble expects a dot, so "1,5" gives doubleDef while "1.5" gives 1.5.
     */
    public static Double parseDoubleDef(String strValue, double doubleDef){
        try{
            return Double.parseDouble(strValue);
        }catch (Exception ex){}
        return doubleDef;
    }

    /**
     * MD5 digest of the text's bytes in the platform default charset, written as 32 lowercase hex
     * digits; each byte becomes two uppercase digits before the final lowercasing. Any exception
     * gives "".
     */
    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("md5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                sb.append(String.format("%02X", bytes[i]));
            }
            return sb.toString().toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Appends car until the length reaches num_chars, then cuts to exactly num_chars, so
     * rPad("ab", 5, "xy") gives "abxyx" and longer input is cut to its first num_chars characters.
     */
    public static String rPad(String str, int num_chars, String car) {
        while (str.length() < num_chars)
            str = str + car;
        return str.substring(0, num_chars);
    }

    /**
     * Prepends car until long enough, then keeps the first num_chars characters, so lPad("7", 3,
     * "0") gives "007".
     */
    public static String lPad(String str, int num_chars, String car) {
        while (str.length() < num_chars)
            str = car + str;
        return str.substring(0, num_chars);
    }

    /**
     * With no file given, the name is the md5 of the current time plus a random 0 to 98, ending in
     * .jpg, in the app's external Pictures folder. On API 30 and later the in-app PaginaCamera
     * screen is opened instead of the system camera.
     */
    public static void abrirCameraAndroid(Activity activity, int REQUEST_CODE, File arquivo) {
        if (arquivo == null) {
            String timestamp = f.md5("" + (System.currentTimeMillis() + new Random().nextInt(99))) + ".jpg";
            arquivo = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), timestamp);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(activity, PaginaCamera.class);
            // Both extras carry the same absolute path.
            intent.putExtra("path", arquivo.getAbsolutePath()); // local temporario
            intent.putExtra("patharquivo", arquivo.getAbsolutePath()); // local anexo final
            activity.startActivityForResult(intent, REQUEST_CODE);
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app access the file behind the content URI passed as EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no app resolves the capture intent, nothing starts and the caller gets no result
        // for REQUEST_CODE.
        if (intent.resolveActivity(activity.getPackageManager()) != null && arquivo != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFromFile(activity, arquivo));
            intent.putExtra("patharquivo", arquivo.getAbsolutePath());
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Two random integers from 0 to 99999 joined by a dot, unpadded, e.g. "123.45".
     */
    public static String random() {
        Random gerador = new Random();
        return String.valueOf(gerador.nextInt(100000)) + "." + gerador.nextInt(100000);
    }

    /**
     * Replaces accented lowercase vowels only; uppercase letters and ç come back unchanged.
     */
    public static String retiraAcentos(String str) {
        str = str.replaceAll("á|à|â|ã|ä", "a");
        str = str.replaceAll("é|è|ê|ë", "e");
        str = str.replaceAll("í|ì|î", "i");
        str = str.replaceAll("ó|ò|ô|õ", "o");
        str = str.replaceAll("ú|ù|û", "u");
        return str;
    }

    /**
     * True when osValor equals any given value; with no values it returns false.
     */
    public static boolean in(String osValor, String... values) {
        for (String s : values) {
            if (osValor.equals(s)) return true;
        }
        return false;
    }

    /**
     * Scales to fit inside layw by layh while keeping the aspect ratio, enlarging smaller images
     * as well. For example, 400x200 into 100x100 gives ratio min(0.25, 0.5) = 0.25 and a 100x50
     * result. A null image gives null.
     */
    public static Bitmap criarThumbnail(Bitmap imagem, int layw, int layh) {
        if (imagem == null) {
            return null;
        }
        final int maxWidth = layw;
        final int maxHeight = layh;
        float ratio = Math.min(
                (float) maxWidth / imagem.getWidth(),
                (float) maxHeight / imagem.getHeight());
        int width = Math.round(ratio * imagem.getWidth());
        int height = Math.round(ratio * imagem.getHeight());

        imagem = Bitmap.createScaledBitmap(imagem, width, height, true);

        return imagem;
    }

    /**
     * Host names containing either of two fixed markers, in any letter case, switch the connection
     * to https with port 0. Any other host only updates the host, leaving protocol and port as
     * they were on conn.
     */
    public static void setHostConnection(DSRESTConnection conn, String host) {
        if (host.toLowerCase().contains("ngrok")) {
            conn.setProtocol("https");
            conn.setHost(host);
            conn.setPort(0);
        } else if (host.toLowerCase().contains("sgi.srv.br")) {
            conn.setProtocol("https");
            conn.setHost(host);
            conn.setPort(0);
        } else {
            conn.setHost(host);
        }
    }
}
