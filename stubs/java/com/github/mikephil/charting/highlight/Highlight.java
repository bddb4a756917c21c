// Stand-in for MPAndroidChart class com.github.mikephil.charting.highlight.Highlight (not served by any
// registry). The code only names the type.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
