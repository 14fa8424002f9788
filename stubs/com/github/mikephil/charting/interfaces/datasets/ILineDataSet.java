// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** A line data set as the chart's data holds it. */
public interface ILineDataSet {
    List<Entry> getEntries();
}
