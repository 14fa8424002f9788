// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.utils;

import android.os.Build;

public final class Utils {
    /** The smallest positive float, for an axis that must start just above zero. */
    public static final float FLOAT_EPSILON = Float.MIN_VALUE;

    private Utils() {
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
