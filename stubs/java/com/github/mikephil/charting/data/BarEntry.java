// Stand-in for MPAndroidChart class com.github.mikephil.charting.data.BarEntry (not served by any registry).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
