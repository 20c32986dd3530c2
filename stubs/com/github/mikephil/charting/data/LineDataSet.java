/*
 * Stand-in for com.github.mikephil.charting.data.LineDataSet of MPAndroidChart (library not served
 * by any registry this project reaches). Written from the app's callers
 * (PaginaRelatorioAnaliseDiaria): the list of entries of one line and its label.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {

    private final List<Entry> values;
    private final String label;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<Entry> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }
}
