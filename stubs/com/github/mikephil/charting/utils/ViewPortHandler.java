// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.utils;

/** Zoom limits of a chart, kept as set. */
public class ViewPortHandler {
    private float maxScaleX = Float.MAX_VALUE;
    private float maxScaleY = Float.MAX_VALUE;

    public void setMaximumScaleX(float scale) {
        maxScaleX = scale;
    }

    public void setMaximumScaleY(float scale) {
        maxScaleY = scale;
    }
}
