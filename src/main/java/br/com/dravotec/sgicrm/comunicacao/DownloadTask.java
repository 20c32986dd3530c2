/*
 * Downloads an installer package over HTTP in the background, then opens it for installation.
 * onPreExecute shows a horizontal progress dialog and takes a partial wake lock. doInBackground
 * streams the first URL argument into SGIPromotoria.apk under the attachments directory and
 * publishes percentages. onPostExecute releases the lock, closes the dialog, and either shows the
 * returned error text or starts the install activity. The background step signals success by
 * returning null and failure by returning a message string.
 */
package br.com.dravotec.sgicrm.comunicacao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import br.com.dravotec.sgicrm.beans.Global;
import br.com.dravotec.sgicrm.validacoes.f;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Used for the dialog, the power service, the toasts and starting the install activity.
         */
        private Context context;
        private PowerManager.WakeLock mWakeLock;
        private ProgressDialog mProgressDialog;
        private boolean isCancel = false;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;

            try {
                // Only the first argument is used. An empty argument list raises an exception,
                // which the catch below turns into error text.
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // Expect the response code 200, which means OK
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();

                // This is -1 when the server sends no length, and then no progress is published.
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(Global.getGlobal().getDiretorioAnexos()+"/SGIPromotoria.apk");

                // Copies in 4096-byte chunks. Because total is a long, total * 100 is computed in
                // long before the division; for example, 2048 of 8192 bytes gives 25.
                byte bytes[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(bytes)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        // A cancelled task returns null here, and AsyncTask then calls onCancelled
                        // rather than onPostExecute, so no install is started.
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(bytes, 0, count);
                }
            } catch (Exception e) {
                // Any failure, including a malformed URL, becomes the text that onPostExecute
                // shows in its error toast.
                return e.toString();
            } finally {
                // Runs on every exit, including the early returns, so the streams are closed and
                // the connection released; close errors are ignored.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Fazendo o download da nova versão");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The user cannot dismiss the dialog, so it stays until onPostExecute closes it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            mWakeLock.acquire();
            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Releases the lock taken in onPreExecute before reporting the result.
            mWakeLock.release();
            mProgressDialog.dismiss();
            if (result != null)
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            else {
                Toast.makeText(context, "File downloaded", Toast.LENGTH_LONG).show();
                // This path matches the one written in doInBackground. The flags let the installer
                // start outside an activity task and read the URI built from the file.
                File file = new File(Global.getGlobal().getDiretorioAnexos()+"/SGIPromotoria.apk");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(f.uriFromFile(context,file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context. startActivity(intent);
            }
        }
    }
