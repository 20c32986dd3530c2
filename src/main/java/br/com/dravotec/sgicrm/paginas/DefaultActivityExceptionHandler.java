package br.com.dravotec.sgicrm.paginas;

import android.content.Context;
import android.util.Log;

import br.com.dravotec.sgicrm.beans.App;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Constructing an instance installs it as the process-wide default handler. The previous handler
 * is kept in rootHandler (the one before it when that is also an instance of this class, so a
 * crash is stored once) and gets the crash once it is stored.
 */
public class DefaultActivityExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String ERROR_FILE = DefaultActivityExceptionHandler.class.getSimpleName() + ".error";
    private static final String TAG = DefaultActivityExceptionHandler.class.getSimpleName();
    private final Thread.UncaughtExceptionHandler rootHandler;
    private final Context context;

    public DefaultActivityExceptionHandler(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler anterior = Thread.getDefaultUncaughtExceptionHandler();
        rootHandler = anterior instanceof DefaultActivityExceptionHandler ? ((DefaultActivityExceptionHandler) anterior).rootHandler : anterior;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            Log.d(TAG, "called for " + e.getClass());
            // This passes the cause, or the exception itself when it has none.
            App.salvarErro(context, e.getCause() != null ? e.getCause() : e);
            // writeStringToFile overwrites the file, so it holds only the last crash: the class
            // name and epoch milliseconds.
            FileUtils.writeStringToFile(new File(context.getFilesDir(), ERROR_FILE), e.getClass().getSimpleName() + " " + System.currentTimeMillis() + "\n", "UTF-8");
        } catch (Exception ex) {
            Log.e(TAG, "Exception Logger failed!", ex);
        }
        rootHandler.uncaughtException(t, e);
    }

    /**
     * Returns the file's lines, or an empty list when the file is missing or unreadable.
     */
    public static final List<String> readExceptions(Context context) {
        List<String> result = new ArrayList<>();
        File file = new File(context.getFilesDir(), ERROR_FILE);
        if (file.exists()) {
            try {
                result = org.apache.commons.io.FileUtils.readLines(file);
            } catch (IOException ex) {
                Log.e(TAG, "readExceptions failed!", ex);
            }
        }
        return result;
    }
}
