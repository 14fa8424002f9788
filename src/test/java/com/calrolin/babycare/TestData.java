package com.calrolin.babycare;

import com.calrolin.babycare.utils.BabyCare;
import com.google.firebase.firestore.CollectionReference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/** Shared test set-up: log entries as the app stores them, and the clock's time zone. */
public final class TestData {

    public static CollectionReference entries() {
        return BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("scheduleRegistration");
    }

    /** Epoch ms of a local "yyyy-MM-dd HH:mm". */
    public static long at(String when) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(when).getTime();
    }

    /** Adds an entry with the ten fields BabyscheduleActivity.saveData writes; answers its id. */
    public static String seed(String baby, String name, String sub, String time, long at, String unit, String health) {
        Map<String, Object> m = new HashMap<>();
        m.put("babyid", baby);
        m.put("schedulename", name);
        m.put("schedulesubname", sub);
        m.put("scheduletime", time);
        m.put("scheduledateandtime", at);
        m.put("scheduledate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(at)));
        m.put("scheduleoptionaldata", "");
        m.put("scheduleunit", unit);
        m.put("schedulehealth", health);
        String id = entries().add(m).getResult().getId();
        m.put("scheduleid", id);
        entries().document(id).update(m);
        return id;
    }

    /** Makes the default time zone one in which it is now hour:xx. */
    public static void zoneAtHour(int hour) {
        int off = (int) Math.floorMod(hour - System.currentTimeMillis() / 3600000 % 24, 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", off > 12 ? off - 24 : off)));
    }
}
