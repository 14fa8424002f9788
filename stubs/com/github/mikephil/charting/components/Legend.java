// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.components;

/**
 * Legend placement and look, kept as set.
 */
public class Legend {
    /**
     * The library also has CENTER.
     */
    public enum LegendVerticalAlignment {
        TOP, BOTTOM
    }

    /**
     * Only RIGHT; the library also has LEFT and CENTER.
     */
    public enum LegendHorizontalAlignment {
        RIGHT
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    /**
     * Only LINE; the library also has SQUARE, CIRCLE and others.
     */
    public enum LegendForm {
        LINE
    }

    private LegendVerticalAlignment verticalAlignment;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendOrientation orientation;
    private LegendForm form;
    private boolean drawInside;
    private float formSize;
    private float formToTextSpace;
    private float xEntrySpace;
    private float xOffset;
    private float stackSpace;

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setDrawInside(boolean inside) {
        drawInside = inside;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setFormToTextSpace(float space) {
        formToTextSpace = space;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setXOffset(float offset) {
        xOffset = offset;
    }

    public void setStackSpace(float space) {
        stackSpace = space;
    }
}
