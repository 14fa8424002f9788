// Stand-in for the charting library: keeps the data it is given, draws nothing.
package com.github.mikephil.charting.components;

/**
 * The chart's description text; only whether it is shown is kept.
 */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
