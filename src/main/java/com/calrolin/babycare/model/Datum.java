/*
 * Read-only pair of a name and an image string, with getters only.
 */
package com.calrolin.babycare.model;

public class Datum {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
