// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * A candle: the range high..low; y is the middle of the range. Open and close are not kept.
 */
public class CandleEntry extends Entry {
    private final float high;
    private final float low;

    public CandleEntry(float x, float high, float low, float open, float close, Drawable icon) {
        super(x, (high + low) / 2f, icon);
        this.high = high;
        this.low = low;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }
}
