// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.List;

public class ScatterDataSet extends DataSet<Entry> implements IScatterDataSet {
    private ScatterChart.ScatterShape shape;
    private float shapeSize;
    private int holeColor;
    private float holeRadius;

    public ScatterDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /**
     * Only stores the shape; the library picks a renderer for it.
     */
    public void setScatterShape(ScatterChart.ScatterShape shape) {
        this.shape = shape;
    }

    public void setScatterShapeSize(float size) {
        shapeSize = size;
    }

    public void setScatterShapeHoleColor(int color) {
        holeColor = color;
    }

    public void setScatterShapeHoleRadius(float radius) {
        holeRadius = radius;
    }
}
