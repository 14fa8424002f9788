/*
 * Wraps one private SharedPreferences file named BabyCare behind static string and boolean getters
 * and setters.
 */
package com.calrolin.babycare.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences. init must run first (BabyCare.onCreate).
 */
public class DataProccessor {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("BabyCare", Context.MODE_PRIVATE);
    }

    public static String getStr(String key) {
        // A missing key returns the literal "defValue", not null or an empty string.
        return preferences.getString(key, "defValue");
    }

    public static void setStr(String key, String value) {
        // apply writes to disk in the background, but getStr in this process sees the new value at
        // once.
        preferences.edit().putString(key, value).apply();
    }

    public static boolean getBool(String key) {
        return preferences.getBoolean(key, false);
    }

    public static void setBool(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
