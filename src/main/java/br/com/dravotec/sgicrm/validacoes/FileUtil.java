package br.com.dravotec.sgicrm.validacoes;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers that report failure through their result instead of throwing.
 */
public class FileUtil {

    /**
     * Same copy as f.copiarArquivo; false when it fails.
     */
    public static boolean copiarArquivo(File origem, File destino) {
        try {
            f.copiarArquivo(origem, destino);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Path of a file:// or content:// URI. A content URI without a _data column is copied into a
     * new file in the app's cache directory, whose path is returned. Null when nothing can be read.
     */
    public static String getRealPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }

        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // sem coluna _data: copia o conteudo abaixo
        }

        try (InputStream entrada = context.getContentResolver().openInputStream(uri)) {
            File arquivo = File.createTempFile("arquivo", null, context.getCacheDir());
            try (OutputStream saida = new FileOutputStream(arquivo)) {
                byte[] buffer = new byte[8192];
                int lidos;
                while ((lidos = entrada.read(buffer)) != -1) {
                    saida.write(buffer, 0, lidos);
                }
            }
            return arquivo.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean excluirArquivo(String path) {
        return new File(path).delete();
    }

    /**
     * Writes the bitmap into the file as JPEG, replacing its content.
     */
    public static boolean adicionarImagemArquivo(File arquivo, Bitmap bitmap) {
        try (OutputStream saida = new FileOutputStream(arquivo)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, saida);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
