// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * A bar, either one value or a stack of values; y is the height of the whole bar.
 */
public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float[] yVals) {
        this(x, yVals, null);
    }

    public BarEntry(float x, float[] yVals, Drawable icon) {
        super(x, sum(yVals), icon);
        this.yVals = yVals;
    }

    public BarEntry(float x, float y, Drawable icon) {
        super(x, y, icon);
        this.yVals = null;
    }

    /** The stacked values as given, or null for a single-value bar. */
    public float[] getYVals() {
        return yVals;
    }

    private static float sum(float[] values) {
        float total = 0;
        for (float v : values) {
            total += v;
        }
        return total;
    }
}
