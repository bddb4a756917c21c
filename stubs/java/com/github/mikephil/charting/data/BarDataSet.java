// Stand-in for MPAndroidChart class com.github.mikephil.charting.data.BarDataSet (not served by any
// registry). It holds its entries and label; the styling setters keep nothing, as nothing is drawn.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setBarSpacePercent(float percent) {
    }

    public void setColor(int color) {
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTextSize(float size) {
    }

    public void setHighLightAlpha(int alpha) {
    }

    public void setDrawValues(boolean enabled) {
    }
}
