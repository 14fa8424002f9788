/*
 * Read-only wrapper around a list of Datum entries, exposed by getData.
 */
package com.calrolin.babycare.model;

import java.util.List;

/**
 * The categories of assets/baby.json.
 */
public class Data {
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
