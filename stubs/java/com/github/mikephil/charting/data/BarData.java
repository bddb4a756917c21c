// Stand-in for MPAndroidChart class com.github.mikephil.charting.data.BarData (not served by any registry):
// the x labels and the data set of a bar chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData {
    private final List<String> xVals;
    private final BarDataSet dataSet;

    public BarData(List<String> xVals, BarDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public void setValueTextColor(int color) {
    }
}
