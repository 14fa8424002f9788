// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.interfaces.dataprovider;

/** Handed to a fill formatter; nothing is asked of it here. */
public interface LineDataProvider {
}
