/*
 * Prepares photos as bitmaps. It turns a bitmap upright from the EXIF orientation of its file,
 * scales it to a 1024-pixel long side chosen by aspect ratio, and draws a company logo in the
 * bottom-right corner. It also names temp JPEG files under the app's image directory and makes a
 * compressed copy of a picture into one. All methods are static and keep no state of their own.
 */
package br.com.dravotec.sgicrm.validacoes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import br.com.dravotec.sgicrm.bd.DBEmpLogo;
import br.com.dravotec.sgicrm.beans.EmpLogo;
import br.com.dravotec.sgicrm.beans.Empresa;
import br.com.dravotec.sgicrm.beans.Global;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

import sgicrm.sgi.com.br.sgicrm.R;

public class ImageUtil {
    /**
     * Reads the orientation tag from the file and redraws the bitmap through a matrix holding that
     * turn. Only the 90, 180 and 270 degree tags rotate; any other value, mirrored ones included,
     * leaves the matrix as identity. If the EXIF read throws IOException, the stack trace is
     * printed and the code goes on with the width and height already read.
     */
    public static Bitmap rotacionarImagem(Bitmap bitmap, File imagem) {
        int width, height;
        int orientation;

        width = 0;
        height = 0;
        Matrix matrix = new Matrix();

        try {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            // Setting pre rotate
            matrix = new Matrix();
            ExifInterface ei = new ExifInterface(imagem.getAbsolutePath());

            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
                default:
                    matrix.postRotate(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The result takes the rotated bounds, so a 90 or 270 degree turn swaps width and height.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return new BitmapDrawable(rotatedBitmap).getBitmap();
    }

    /**
     * Both the long-to-short ratio and the three reference ratios go through f.arredondar with 5
     * and are compared as Double.toString text. Landscape and square images get a width of 1024
     * and portrait images a height of 1024. For example, 4000x3000 has the 4:3 ratio and becomes
     * 1024x768, and 1080x1920 matches 16:9 and becomes 576x1024.
     */
    public static Bitmap redimencionarFoto(Bitmap bmp, File imagem) {

        int height = bmp.getHeight();
        int width = bmp.getWidth();

        Bitmap resultadoBitmap = null;

        Double proporcao1x1 = f.arredondar((1 / 1.0), 5);
        Double proporcao4x3 = f.arredondar((4 / 3.0), 5);
        Double proporcao16x9 = f.arredondar((16 / 9.0), 5);

        String draw4x3 = Double.toString(proporcao4x3);
        String draw16x9 = Double.toString(proporcao16x9);
        String draw1x1 = Double.toString(proporcao1x1);

        // Square images take this branch because the test is >=. The portrait branch has no 1:1
        // case, and any unmatched ratio falls to the 4:3 size.
        if (width >= height) {
            String proporcaoAtual = Double.toString(f.arredondar((width / (height * 1.0)), 5));

            if (proporcaoAtual.equals(draw16x9)) {
                resultadoBitmap = Bitmap.createScaledBitmap(bmp, 1024, 576, true);
            } else if (proporcaoAtual.equals(draw4x3)) {
                resultadoBitmap = Bitmap.createScaledBitmap(bmp, 1024, 768, true);
            } else if (proporcaoAtual.equals(draw1x1)) {
                resultadoBitmap = Bitmap.createScaledBitmap(bmp, 1024, 1024, true);
            } else {
                resultadoBitmap = Bitmap.createScaledBitmap(bmp, 1024, 768, true);
            }

        } else {
            String proporcaoAtual = Double.toString(f.arredondar((height / (width * 1.0)), 5));

            if (proporcaoAtual.equals(draw16x9)) {
                resultadoBitmap = Bitmap.createScaledBitmap(bmp, 576, 1024, true);
            } else if (proporcaoAtual.equals(draw4x3)) {
                resultadoBitmap = Bitmap.createScaledBitmap(bmp, 768, 1024, true);
            } else {
                resultadoBitmap = Bitmap.createScaledBitmap(bmp, 768, 1024, true);
            }
        }

        if (resultadoBitmap == null)
            return bmp;

        return resultadoBitmap;
    }

    /**
     * Draws the photo onto a new bitmap of the same size and the logo over it. The logo is a
     * bundled drawable when one of three company checks matches. Otherwise it is the base64 logo
     * stored for the global company code, passed through f.criarThumbnail with 100, 100, and any
     * failure there is swallowed. With no logo, the input bitmap is returned as it is.
     */
    public static Bitmap adicionarMarcaDaguaFoto(Bitmap bm, Context context) {
        Bitmap logoEmp = null;

        if (Empresa.isCENTAURO_VC()) {
            logoEmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.centaurovc);
        } else if (Empresa.isCENTAURO_SUL()) {
            logoEmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.centaurosul);
        } else if (Empresa.isMONGOIOS()){
            logoEmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.mongoios);
        }

        if(logoEmp == null) {
            EmpLogo logoDB = DBEmpLogo.get(Global.getGlobal().getEmpresa().getCOD_EMP());

            if(logoDB != null) {
                try {
                    Bitmap bmpCodificado = FileUtil.base64ToBitmap(logoDB.getLOGO());

                    logoEmp = f.criarThumbnail(bmpCodificado, 100, 100);
                } catch (Exception ignored) {
                }
            }
        }

        if ( logoEmp == null )
            return bm;

        BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
        bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bmpWaterMark = logoEmp;

        int w = bm.getWidth();
        int h = bm.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, bm.getConfig() == null ? Bitmap.Config.ARGB_8888 : bm.getConfig());

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bm, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        // Logo scaled to 10% of the photo height, placed at the bottom-right corner
        Float Ratio = (float) (h * 0.1 / bmpWaterMark.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(Ratio, Ratio);

        RectF rect = new RectF(0, 0, bmpWaterMark.getWidth(), bmpWaterMark.getHeight());
        matrix.mapRect(rect);

        // For a 1024x768 photo and a 100x100 logo, the ratio is 0.768 and the scaled logo is 76.8
        // square. It is moved to (947.2, 691.2), so its edges meet the photo's right and bottom
        // edges.
        float xx = w - rect.width();
        float yy = h - rect.height();
        matrix.postTranslate(xx, yy);

        Paint paint = new Paint();
        paint.setAlpha(280);
        canvas.drawBitmap(bmpWaterMark, matrix, paint);
        bmpWaterMark.recycle();

        return result;
    }

    /**
     * Returns a File under the image directory's temp folder, creating the folder but not the
     * file. The name joins the user's employee code and the millisecond clock, so two calls by one
     * user within the same millisecond get the same path.
     */
    public static File criarArquivoDeImagemTemporario() {
        File mediaStorageDir = new File(Global.getGlobal().getDiretorioImagens().getPath() + "/temp/");

        if (!mediaStorageDir.exists())
            mediaStorageDir.mkdirs();

        String timeStamp = "IMAGEM_" + Global.getGlobal().getUsuario().getCOD_FUNC() + "_" + System.currentTimeMillis() + ".jpg";
        return new File(mediaStorageDir, timeStamp);
    }

    /**
     * Compresses the picture at origem to JPEG at quality 75, then copies it into a new temp file.
     * It returns null if the copy reports failure or anything throws; the exception is only
     * logged.
     */
    public static File criarCopiaTemporaria(Activity activity, String origem) {
        File imagemFile = null;
        try {
            File imagemTempFile = ImageUtil.criarArquivoDeImagemTemporario();
            File originalImgFile = new File(origem);

            File compressedImgFile = new Compressor(activity)
                    .setQuality(75)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .compressToFile(originalImgFile);

            if (FileUtil.copiarArquivo(compressedImgFile, imagemTempFile))
                imagemFile = new File(imagemTempFile.getAbsolutePath());
        } catch (Exception e) {
            Log.i("BACKUP_ERRO", e.toString());
        }

        return imagemFile;
    }
}
