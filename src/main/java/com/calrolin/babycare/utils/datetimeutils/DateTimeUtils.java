package com.calrolin.babycare.utils.datetimeutils;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * Formats a "yyyy-MM-dd" day for a header. A day that cannot be read is returned as given.
     */
    public static String formatWithStyle(String date, DateTimeStyle style) {
        try {
            return DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            Log.d("TAG", "formatWithStyle: " + e.getMessage());
            return date;
        }
    }
}
