/*
 * Keeps one Data instance in a static field shared across the app process.
 */
package com.calrolin.babycare.utils;

import com.calrolin.babycare.model.Data;

public class CommonObject {
    public static Data data;
}
