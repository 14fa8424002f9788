/*
 * Holds one note: the baby's id, a Date timestamp, the note's id, its message and its title. The
 * five public fields are set only by the constructor, in the order babyid, notedatetime, noteid,
 * notemessage, notetitle.
 */
package com.calrolin.babycare.model;

import java.util.Date;

public class NotesModel {
    public String babyid;
    public Date notedatetime;
    public String noteid;
    public String notemessage;
    public String notetitle;

    public NotesModel(String babyid, Date notedatetime, String noteid, String notemessage, String notetitle) {
        this.babyid = babyid;
        this.notedatetime = notedatetime;
        this.noteid = noteid;
        this.notemessage = notemessage;
        this.notetitle = notetitle;
    }
}
