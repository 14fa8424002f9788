// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A series of entries with the settings common to every kind of set; its label and colours are
 * not kept.
 */
public abstract class DataSet<T extends Entry> {
    private final List<T> entries;
    private boolean drawValues = true;
    private boolean drawIcons = true;
    private float valueTextSize;

    protected DataSet(List<T> entries, String label) {
        // A copy, so later changes to the caller's list do not alter what was charted.
        this.entries = new ArrayList<>(entries);
    }

    public List<T> getEntries() {
        return entries;
    }

    public void setColor(int color) {
    }

    public void setColors(int... colors) {
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}
