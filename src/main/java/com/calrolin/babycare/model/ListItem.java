package com.calrolin.babycare.model;

/**
 * A row of the events list: TYPE_HEADER for a day header, TYPE_EVENT for an entry.
 */
public abstract class ListItem {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_EVENT = 1;

    public abstract int getType();
}
