/*
 * Carries one scheduleRegistration entry's ten fields through the app. All fields are public and
 * set only by the constructor, whose parameter order matches the field order, and the getters
 * return the same values. scheduledateandtime is a Date, while scheduledate and scheduletime stay
 * strings.
 */
package com.calrolin.babycare.model;

import java.util.Date;

/**
 * One scheduleRegistration entry.
 */
public class Event {
    public String babyid;
    public String scheduleid;
    public String schedulename;
    public String schedulesubname;
    public String scheduletime;
    /**
     * The only field that is not a String; it holds a full timestamp, whereas scheduledate holds
     * just the day as text.
     */
    public Date scheduledateandtime;
    public String scheduledate;
    public String scheduleoptionaldata;
    public String scheduleunit;
    public String schedulehealth;

    /**
     * The arguments are positional and nine of them are Strings, so two swapped arguments still
     * compile; callers must keep this exact order.
     */
    public Event(String babyid, String scheduleid, String schedulename, String schedulesubname, String scheduletime,
                 Date scheduledateandtime, String scheduledate, String scheduleoptionaldata, String scheduleunit,
                 String schedulehealth) {
        this.babyid = babyid;
        this.scheduleid = scheduleid;
        this.schedulename = schedulename;
        this.schedulesubname = schedulesubname;
        this.scheduletime = scheduletime;
        this.scheduledateandtime = scheduledateandtime;
        this.scheduledate = scheduledate;
        this.scheduleoptionaldata = scheduleoptionaldata;
        this.scheduleunit = scheduleunit;
        this.schedulehealth = schedulehealth;
    }

    public String getBabyid() {
        return babyid;
    }

    public String getScheduleid() {
        return scheduleid;
    }

    public String getSchedulename() {
        return schedulename;
    }

    public String getSchedulesubname() {
        return schedulesubname;
    }

    public String getScheduletime() {
        return scheduletime;
    }

    public Date getScheduledateandtime() {
        return scheduledateandtime;
    }

    public String getScheduledate() {
        return scheduledate;
    }

    public String getScheduleoptionaldata() {
        return scheduleoptionaldata;
    }

    public String getScheduleunit() {
        return scheduleunit;
    }

    public String getSchedulehealth() {
        return schedulehealth;
    }
}
