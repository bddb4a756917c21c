// Stand-in for MPAndroidChart class com.github.mikephil.charting.components.Legend (not served by any
// registry). Not named by the code, but it is the type getLegend() returns; only setEnabled is called.
package com.github.mikephil.charting.components;

public class Legend {
    public void setEnabled(boolean enabled) {
    }
}
