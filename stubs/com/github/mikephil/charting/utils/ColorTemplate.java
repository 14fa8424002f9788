// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.utils;

/** Ready-made colour lists (ARGB ints). */
public final class ColorTemplate {
    /** Five distinct colours: red, orange, yellow, green, blue. */
    public static final int[] COLORFUL_COLORS = {
            0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5
    };

    /** Four distinct colours: teal, indigo, amber, pink. */
    public static final int[] MATERIAL_COLORS = {
            0xFF26A69A, 0xFF5C6BC0, 0xFFFFB300, 0xFFEC407A
    };

    private ColorTemplate() {
    }
}
