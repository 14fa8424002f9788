/*
 * Plain holder of an id and an email with getters and setters; nothing checks or changes the
 * values.
 */
package com.calrolin.babycare.model;

public class BabyModelemail {
    private String id;
    private String email;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
