// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.components;

/**
 * The chart's description text, which is never drawn here.
 */
public class Description {
    public void setEnabled(boolean enabled) {
    }
}
