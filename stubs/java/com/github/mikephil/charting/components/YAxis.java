// Stand-in for MPAndroidChart class com.github.mikephil.charting.components.YAxis (not served by any
// registry). Nothing is drawn, so the styling setters keep nothing.
package com.github.mikephil.charting.components;

public class YAxis {

    public enum YAxisLabelPosition {
        INSIDE_CHART
    }

    public void setEnabled(boolean enabled) {
    }

    public void setLabelCount(int count, boolean force) {
    }

    public void setSpaceTop(float percent) {
    }

    public void setStartAtZero(boolean startAtZero) {
    }

    public void setPosition(YAxisLabelPosition position) {
    }

    public void setTextColor(int color) {
    }

    public void setGridColor(int color) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setAxisLineColor(int color) {
    }
}
