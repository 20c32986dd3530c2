/*
 * Stand-in for com.iarcuschin.simpleratingbar.SimpleRatingBar (library not served by any
 * registry this project reaches). Written from the app's callers (RatingDialog,
 * GridViewImagensAdapter): a View that draws 5 stars for the current rating, lets a touch set the
 * rating in whole stars, and tells its OnRatingBarChangeListener whenever the rating changes.
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private static final int NUMERO_ESTRELAS = 5;
    private static final int TAMANHO_ESTRELA_DP = 32;

    private float rating = 0f;
    private OnRatingBarChangeListener listener;
    private final Paint paintPreenchida = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintContorno = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pathEstrela = new Path();

    public SimpleRatingBar(Context context) {
        super(context);
        iniciar();
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        // Only View reads attrs here. The library takes srb_ layout attributes for the number of
        // stars, star size, step size, starting rating and colours, but this stub ignores them: it
        // always shows 5 stars of 32 dp in fixed colours, starts at rating 0, and a touch sets
        // whole stars only.
        super(context, attrs);
        iniciar();
    }

    private void iniciar() {
        paintPreenchida.setStyle(Paint.Style.FILL);
        paintPreenchida.setColor(Color.rgb(255, 193, 7));
        paintContorno.setStyle(Paint.Style.STROKE);
        paintContorno.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paintContorno.setColor(Color.rgb(255, 160, 0));
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        alterarRating(rating, false);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    private void alterarRating(float novoRating, boolean fromUser) {
        novoRating = Math.max(0f, Math.min(NUMERO_ESTRELAS, novoRating));
        if (novoRating == rating) {
            return;
        }
        rating = novoRating;
        invalidate();
        if (listener != null) {
            listener.onRatingChanged(this, rating, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float larguraEstrela = (float) getWidth() / NUMERO_ESTRELAS;
                int estrelas = (int) (event.getX() / larguraEstrela) + 1;
                alterarRating(Math.max(1, Math.min(NUMERO_ESTRELAS, estrelas)), true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int tamanhoEstrela = (int) (TAMANHO_ESTRELA_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(tamanhoEstrela * NUMERO_ESTRELAS, widthMeasureSpec),
                resolveSize(tamanhoEstrela, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float larguraEstrela = (float) getWidth() / NUMERO_ESTRELAS;
        float raio = Math.min(larguraEstrela, getHeight()) / 2f * 0.9f;
        float centroY = getHeight() / 2f;
        for (int i = 0; i < NUMERO_ESTRELAS; i++) {
            float centroX = larguraEstrela * i + larguraEstrela / 2f;
            montarEstrela(centroX, centroY, raio);
            // The part of this star covered by the rating (0 to 1) is filled, the rest is outline.
            float parteCheia = Math.max(0f, Math.min(1f, rating - i));
            if (parteCheia > 0f) {
                canvas.save();
                canvas.clipRect(centroX - raio, centroY - raio, centroX - raio + 2 * raio * parteCheia, centroY + raio);
                canvas.drawPath(pathEstrela, paintPreenchida);
                canvas.restore();
            }
            canvas.drawPath(pathEstrela, paintContorno);
        }
    }

    private void montarEstrela(float centroX, float centroY, float raio) {
        pathEstrela.reset();
        float raioInterno = raio * 0.4f;
        for (int ponta = 0; ponta < 10; ponta++) {
            double angulo = Math.PI / 5 * ponta - Math.PI / 2;
            float r = ponta % 2 == 0 ? raio : raioInterno;
            float x = centroX + (float) (r * Math.cos(angulo));
            float y = centroY + (float) (r * Math.sin(angulo));
            if (ponta == 0) {
                pathEstrela.moveTo(x, y);
            } else {
                pathEstrela.lineTo(x, y);
            }
        }
        pathEstrela.close();
    }
}
