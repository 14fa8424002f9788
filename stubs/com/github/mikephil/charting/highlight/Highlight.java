// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.highlight;

/** A selected value; charts here never select one. */
public class Highlight {
}
