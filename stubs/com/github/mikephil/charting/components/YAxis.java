// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    /** Which y axis a data set is measured against. */
    public enum AxisDependency {
        LEFT
    }

    private boolean drawZeroLine;
    private boolean drawLabels = true;
    private int labelCount;
    private float maxWidth;
    private float[] gridDash;

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setMaxWidth(float width) {
        maxWidth = width;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDash = new float[]{lineLength, spaceLength, phase};
    }
}
