/*
 * Stand-in for com.github.mikephil.charting.charts.LineChart of MPAndroidChart (library not served
 * by any registry this project reaches). Written from the app's callers
 * (PaginaRelatorioAnaliseDiaria): a View that scales the entries of its LineData into its own
 * area and draws each data set as a line through its points, with the set's label. No axes.
 * It draws the data it holds on every redraw, so setData followed by invalidate() shows new data.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

    private LineData data;
    private final Paint paintLinha = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintPonto = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintTexto = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pathLinha = new Path();

    public LineChart(Context context) {
        super(context);
        iniciar();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniciar();
    }

    private void iniciar() {
        float densidade = getResources().getDisplayMetrics().density;
        paintLinha.setStyle(Paint.Style.STROKE);
        paintLinha.setStrokeWidth(2 * densidade);
        paintLinha.setColor(Color.rgb(64, 137, 220));
        paintPonto.setStyle(Paint.Style.FILL);
        paintPonto.setColor(Color.rgb(64, 137, 220));
        paintTexto.setColor(Color.BLACK);
        paintTexto.setTextSize(12 * densidade);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet dataSet : data.getDataSets()) {
            for (Entry entry : dataSet.getValues()) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                minY = Math.min(minY, entry.getY());
                maxY = Math.max(maxY, entry.getY());
            }
        }
        // A single x or y value still needs a range to scale into.
        if (maxX == minX) {
            minX -= 1;
            maxX += 1;
        }
        if (maxY == minY) {
            minY -= 1;
            maxY += 1;
        }

        float margem = 8 * getResources().getDisplayMetrics().density;
        float alturaTexto = paintTexto.getTextSize();
        float esquerda = margem;
        float topo = margem;
        float largura = getWidth() - 2 * margem;
        float altura = getHeight() - 2 * margem - alturaTexto - margem;
        float raioPonto = paintLinha.getStrokeWidth() * 1.5f;

        float textoX = margem;
        for (LineDataSet dataSet : data.getDataSets()) {
            pathLinha.reset();
            boolean primeiro = true;
            for (Entry entry : dataSet.getValues()) {
                float x = esquerda + (entry.getX() - minX) / (maxX - minX) * largura;
                float y = topo + altura - (entry.getY() - minY) / (maxY - minY) * altura;
                if (primeiro) {
                    pathLinha.moveTo(x, y);
                    primeiro = false;
                } else {
                    pathLinha.lineTo(x, y);
                }
                canvas.drawCircle(x, y, raioPonto, paintPonto);
            }
            canvas.drawPath(pathLinha, paintLinha);
            if (dataSet.getLabel() != null) {
                canvas.drawText(dataSet.getLabel(), textoX, getHeight() - margem, paintTexto);
                textoX += paintTexto.measureText(dataSet.getLabel()) + 2 * margem;
            }
        }
    }
}
