// Stand-in for MPAndroidChart class com.github.mikephil.charting.components.XAxis (not served by any
// registry). Nothing is drawn, so the styling setters keep nothing.
package com.github.mikephil.charting.components;

public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setTextColor(int color) {
    }

    public void setAxisLineColor(int color) {
    }

    public void setGridColor(int color) {
    }
}
