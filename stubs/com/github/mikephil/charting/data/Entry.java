/*
 * Stand-in for com.github.mikephil.charting.data.Entry of MPAndroidChart (library not served by
 * any registry this project reaches). Written from the app's callers (PaginaRelatorioAnaliseDiaria):
 * one point of a line, x and y.
 */
package com.github.mikephil.charting.data;

public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
