/*
 * Stand-in for com.github.mikephil.charting.data.LineData of MPAndroidChart (library not served by
 * any registry this project reaches). Written from the app's callers (PaginaRelatorioAnaliseDiaria):
 * the data sets a LineChart draws.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
