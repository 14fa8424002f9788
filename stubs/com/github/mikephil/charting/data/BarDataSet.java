// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Names of the parts of a stacked bar, in stack order; nothing here shows them. */
    public void setStackLabels(String[] labels) {
    }
}
