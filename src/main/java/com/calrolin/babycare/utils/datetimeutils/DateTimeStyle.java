package com.calrolin.babycare.utils.datetimeutils;

public enum DateTimeStyle {
    /**
     * Weekday, month name, day and year, e.g. "Thursday, December 17, 2026".
     */
    FULL
}
