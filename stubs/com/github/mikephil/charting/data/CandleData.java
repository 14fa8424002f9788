// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class CandleData {
    private final List<CandleDataSet> dataSets = new ArrayList<>();

    public void addDataSet(CandleDataSet set) {
        dataSets.add(set);
    }

    /** The sets in the order they were added. */
    public List<CandleDataSet> getDataSets() {
        return dataSets;
    }
}
