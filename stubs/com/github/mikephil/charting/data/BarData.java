// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData {
    private final List<IBarDataSet> dataSets;
    private int valueTextColor;
    private float barWidth;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    /**
     * Kept only here; the library passes it on to each data set.
     */
    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }
}
