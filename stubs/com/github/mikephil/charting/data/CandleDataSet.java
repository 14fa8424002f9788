// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {
    /**
     * Null until set, where the library starts every set on the left axis.
     */
    private YAxis.AxisDependency axisDependency;
    private boolean drawHighlightIndicators = true;
    private int decreasingColor;
    private Paint.Style decreasingPaintStyle;
    private boolean shadowColorSameAsCandle;

    public CandleDataSet(List<CandleEntry> entries, String label) {
        super(entries, label);
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        drawHighlightIndicators = enabled;
    }

    public void setDecreasingColor(int color) {
        decreasingColor = color;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        decreasingPaintStyle = style;
    }

    public void setShadowColorSameAsCandle(boolean same) {
        shadowColorSameAsCandle = same;
    }
}
