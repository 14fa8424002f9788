/*
 * Holds one monthly-photo entry as PhotoActivity.getData reads it. PhotoActivity.saveImage adds a
 * new document when scheduleid is empty and otherwise updates the document with that id, so
 * scheduleid decides between the two paths.
 */
package com.calrolin.babycare.model;

/**
 * A monthly photo: a scheduleRegistration entry named "Monthly Baby Photo".
 */
public class PhotoModel {
    public String babyid;
    public String scheduleid;
    public String schedulename;
    public String schedulesubname;
    public String scheduledate;
    public String babymonthimage;

    public PhotoModel(String babyid, String scheduleid, String schedulename, String schedulesubname,
                      String scheduledate, String babymonthimage) {
        this.babyid = babyid;
        this.scheduleid = scheduleid;
        this.schedulename = schedulename;
        this.schedulesubname = schedulesubname;
        this.scheduledate = scheduledate;
        this.babymonthimage = babymonthimage;
    }
}
