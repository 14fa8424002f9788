// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.formatter;

/** An axis label formatter; callers override getFormattedValue(float). */
public class IndexAxisValueFormatter extends ValueFormatter {
    public IndexAxisValueFormatter() {
    }
}
