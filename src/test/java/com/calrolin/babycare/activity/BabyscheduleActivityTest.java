/*
 * Tests for the per-category screen opened with a "name" extra. It has a grid of the category's
 * kinds in rv_sub, a timer or input panel for the chosen kind, and rv_detail listing that
 * category's past entries by day. Tests tap a kind tile, advance the looper clock or fill inputs,
 * press the finish control, then compare the documents stored under the test's baby id with the
 * rendered rows. setUp moves the default time zone so the clock reads an afternoon hour, and
 * tearDown restores it. One test swaps BabyCare.firestoreDB for a deep-stubbed Mockito mock to
 * force a failed save.
 */
package com.calrolin.babycare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.TestData;
import com.calrolin.babycare.utils.BabyCare;
import com.calrolin.babycare.utils.DataProccessor;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BabyscheduleActivityTest {
    /**
     * Captured when the instance is built, before setUp changes the default zone, so tearDown can
     * put the original back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private String baby;

    @Before
    public void setUp() {
        // A zone where it is now 15:xx, so the app's clock reads an afternoon time.
        TestData.zoneAtHour(15);
        // A fresh id per test keeps docs() and the history list free of entries from other tests.
        DataProccessor.setStr("babyid", baby = UUID.randomUUID().toString());
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BabyscheduleActivity open(String name) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BabyscheduleActivity.class)
                .putExtra("name", name).putExtra("posi", "2");
        BabyscheduleActivity a = Robolectric.buildActivity(BabyscheduleActivity.class, i).setup().get();
        idle();
        return a;
    }

    /**
     * Clicks the grid tile whose txt_title equals kind and drains the looper, throwing if none
     * matches. Unlike rows(), no layout pass is done here, so the tile must already be an attached
     * child.
     */
    private static void tap(BabyscheduleActivity a, String kind) {
        RecyclerView rv = a.findViewById(R.id.rv_sub);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.txt_title)).getText().toString().equals(kind)) {
                rv.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no tile " + kind);
    }

    // What rv_detail shows: day headers, and "time, detail" for entries.
    private static List<String> rows(BabyscheduleActivity a) {
        // A 1000x5000 layout makes the list create a child for every row so all of them can be
        // read.
        RecyclerView rv = a.findViewById(R.id.rv_detail);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            TextView h = c.findViewById(R.id.txt_header);
            // Entry rows join the clock time text and the detail text with a space, giving e.g.
            // "09:05 AM, 12m, Nap".
            out.add(h != null ? h.getText().toString() : ((TextView) c.findViewById(R.id.txt_detailtime)).getText()
                    + " " + ((TextView) c.findViewById(R.id.txt_detail)).getText());
        }
        return out;
    }

    /**
     * Every stored entry must carry its own document id in "scheduleid" and exactly ten fields;
     * the field maps are returned in query order.
     */
    private List<Map<String, Object>> docs() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (DocumentSnapshot d : TestData.entries().whereEqualTo("babyid", baby).get().getResult()) {
            assertEquals(d.getId(), d.get("scheduleid"));
            assertEquals(10, d.getData().size());
            out.add(d.getData());
        }
        return out;
    }

    /**
     * NumberPicker.setValue does not notify the change listener, so the listener registered on the
     * shadow is called directly with the old and new values, as a user scroll would.
     */
    private static void wheel(NumberPicker p, int value) {
        int old = p.getValue();
        p.setValue(value);
        shadowOf(p).getOnValueChangeListener().onValueChange(p, old, value);
    }

    /**
     * Formats in the current default zone, which setUp has changed, so the result matches the date
     * the app writes.
     */
    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    @Test
    public void eachCategoryShowsItsKinds() {
        String[] names = {"Feeding", "Diapering", "Sleep", "Leisure", "Growth", "Health", "Pumping"};
        // Names and string-array resources are paired by index. Each grid must hold as many tiles
        // as its array, and tapping the first kind must not throw.
        int[] kinds = {R.array.feedingType, R.array.diaperingType, R.array.sleep, R.array.leisureType,
                R.array.growth, R.array.healthType, R.array.pumpType};
        for (int i = 0; i < names.length; i++) {
            BabyscheduleActivity a = open(names[i]);
            RecyclerView grid = a.findViewById(R.id.rv_sub);
            String[] expected = a.getResources().getStringArray(kinds[i]);
            assertEquals(names[i], expected.length, grid.getAdapter().getItemCount());
            tap(a, expected[0]);
        }
    }

    @Test
    public void timedFeedingSavesDurationAndNoteAndMealSavesNoTime() {
        BabyscheduleActivity a = open("Feeding");
        tap(a, "Left Breast");
        // Advancing the looper clock by 5 min 30 s runs the timer ticks, so the display reads
        // 00:05:xx before finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5 * 60 + 30));
        assertTrue(((TextView) a.findViewById(R.id.txt_timer)).getText().toString().startsWith("00:05:"));
        a.findViewById(R.id.ivdetail).performClick();
        a.<EditText>findViewById(R.id.edt_optional).setText("calm");
        a.findViewById(R.id.cd_finish).performClick();
        idle();
        List<Map<String, Object>> d = docs();
        assertEquals(1, d.size());
        assertEquals("Feeding", d.get(0).get("schedulename"));
        assertEquals("Left Breast", d.get(0).get("schedulesubname"));
        assertTrue(d.get(0).get("scheduletime").toString().startsWith("00:05:"));
        assertEquals("calm", d.get(0).get("scheduleoptionaldata"));
        assertEquals(now("yyyy-MM-dd"), d.get(0).get("scheduledate"));
        // Index 1 is the first entry under today's header. Splitting once at ", " drops the clock
        // time and leaves the duration and kind, where 00:05:30 renders as "5m".
        assertEquals("5m, Left Breast", rows(a).get(1).split(", ", 2)[1]);

        tap(a, "Meal");
        a.findViewById(R.id.cd_finish).performClick();
        idle();
        d = docs();
        assertEquals(2, d.size());
        // The Meal document is picked by its kind rather than by position; having no running
        // timer, it stores an empty scheduletime.
        Map<String, Object> meal = d.get(0).get("schedulesubname").equals("Meal") ? d.get(0) : d.get(1);
        assertEquals("", meal.get("scheduletime"));

        // The next timed kind shows its timer and "Finish" again.
        tap(a, "Bottle");
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_timer).getVisibility());
        assertEquals("Finish", ((TextView) a.findViewById(R.id.txt_finish)).getText().toString());
    }

    @Test
    public void diaperSavesOnTapAtTheCurrentTime() {
        BabyscheduleActivity a = open("Diapering");
        // The lower bound is one second back, so the stored millis must fall between just before
        // the tap and the moment after it.
        long before = System.currentTimeMillis() - 1000;
        tap(a, "Poo");
        Map<String, Object> d = docs().get(0);
        assertEquals("Poo", d.get("schedulesubname"));
        // Stored at the afternoon time it is now, not twelve hours earlier.
        long at = (Long) d.get("scheduledateandtime");
        assertTrue(at >= before && at <= System.currentTimeMillis());
        // Expected are today's full-date header and then "hh:mm PM, Poo"; the fixed "PM" holds
        // because setUp put the clock in the afternoon.
        assertEquals(List.of(DateFormat.getDateInstance(DateFormat.FULL).format(new Date()),
                new SimpleDateFormat("hh:mm").format(new Date(at)) + " PM, Poo"), rows(a));
    }

    @Test
    public void aFailedSaveHidesTheProgressAndSaysSo() {
        BabyscheduleActivity a = open("Diapering");
        // The real instance is kept so the finally block can restore it for later tests.
        FirebaseFirestore db = BabyCare.firestoreDB;
        // Deep stubs return the same nested mock for the same chained calls, so the collection
        // fetched here is the one the activity reaches. Its add returns a failed Task with the
        // message "offline".
        BabyCare.firestoreDB = mock(FirebaseFirestore.class, RETURNS_DEEP_STUBS);
        CollectionReference entries = BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable")
                .collection("scheduleRegistration");
        when(entries.add(any())).thenReturn(Tasks.forException(new Exception("offline")));
        try {
            tap(a, "Poo");
            assertEquals(View.GONE, a.findViewById(R.id.progress).getVisibility());
            // The progress view must be hidden again, and the toast text is the prefix followed by
            // the exception message.
            assertEquals("Entry not saved: offline", ShadowToast.getTextOfLatestToast());
        } finally {
            BabyCare.firestoreDB = db;
        }
    }

    @Test
    public void healthSavesTemperatureOrTheTypedNote() {
        BabyscheduleActivity a = open("Health");
        tap(a, "Temperature");
        // Temperature takes its value from txt_tempvalue and its note from edt_medioptio; the
        // value is stored with "°C" appended in schedulehealth.
        a.<EditText>findViewById(R.id.txt_tempvalue).setText("37.5");
        a.<EditText>findViewById(R.id.edt_medioptio).setText("after bath");
        a.findViewById(R.id.cd_medifinish).performClick();
        idle();
        Map<String, Object> d = docs().get(0);
        assertEquals("37.5\u00b0C", d.get("schedulehealth"));
        assertEquals("after bath", d.get("scheduleoptionaldata"));
        assertTrue(rows(a).get(1).endsWith(", 37.5\u00b0C, Temperature"));

        // Medicine takes its note from a different field, edt_medioptional, and stores an empty
        // schedulehealth.
        tap(a, "Medicine");
        a.<EditText>findViewById(R.id.edt_medioptional).setText("5 ml syrup");
        a.findViewById(R.id.cd_medifinish).performClick();
        idle();
        Map<String, Object> m = docs().get(1);
        assertEquals("Medicine", m.get("schedulesubname"));
        assertEquals("5 ml syrup", m.get("scheduleoptionaldata"));
        assertEquals("", m.get("schedulehealth"));
    }

    @Test
    public void growthWheelsSaveWeightAndHeight() {
        BabyscheduleActivity a = open("Growth");
        tap(a, "Weight");
        Dialog w = ShadowDialog.getLatestDialog();
        wheel(w.findViewById(R.id.numberpicker), 3);
        wheel(w.findViewById(R.id.secondarynumberpicker), 5);
        w.findViewById(R.id.txt_save).performClick();
        idle();
        // The gram wheel shows 50 for its value 5: 3 kg 50 g.
        assertEquals("3.05 kg", docs().get(0).get("scheduleunit"));

        tap(a, "Height");
        Dialog h = ShadowDialog.getLatestDialog();
        wheel(h.findViewById(R.id.numberpicker), 72);
        // The height wheels are whole centimetres and tenths, so 72 and 4 give "72.4 cm".
        wheel(h.findViewById(R.id.secondarynumberpicker), 4);
        h.findViewById(R.id.txt_save).performClick();
        idle();
        assertEquals("72.4 cm", docs().get(1).get("scheduleunit"));
        // The rows are joined with "|" so the check only needs the Height row to appear somewhere
        // in the list.
        assertTrue(String.join("|", rows(a)).contains(", Height 72.4 cm"));
    }

    /**
     * Seeds a history entry for this test's baby with empty unit and health values.
     */
    private void seed(String name, String sub, String time, String when) throws Exception {
        TestData.seed(baby, name, sub, time, TestData.at(when), "", "");
    }

    @Test
    public void historyListsTheCategoryByDayNewestFirst() throws Exception {
        seed("Sleep", "Nap", "01:05:30", "2024-03-05 14:10");
        seed("Sleep", "Night sleep", "00:00:07", "2024-03-05 21:40");
        seed("Sleep", "Nap", "00:12:00", "2024-03-04 09:05");
        // A Leisure entry on the same day must not appear in the Sleep history.
        seed("Leisure", "Play time", "00:10:00", "2024-03-05 10:00");
        BabyscheduleActivity a = open("Sleep");
        DateFormat full = DateFormat.getDateInstance(DateFormat.FULL);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Days run oldest first and entries within a day newest first, in 12-hour time. Zero parts
        // and leftover seconds are dropped from durations: 01:05:30 gives "1h 5m", 00:12:00 gives
        // "12m" and 00:00:07 gives "7s".
        assertEquals(List.of(full.format(day.parse("2024-03-04")), "09:05 AM, 12m, Nap",
                full.format(day.parse("2024-03-05")), "09:40 PM, 7s, Night sleep", "02:10 PM, 1h 5m, Nap"), rows(a));
    }

    @Test
    public void backClosesTheScreenAndStopsTheTimer() {
        BabyscheduleActivity a = open("Pumping");
        tap(a, "left");
        // After three seconds of ticks, back is pressed. The timer text read right after must stay
        // the same through ten more seconds, and the static counter must be 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        a.onBackPressed();
        assertTrue(a.isFinishing());
        CharSequence shown = ((TextView) a.findViewById(R.id.txt_timer)).getText();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(shown, ((TextView) a.findViewById(R.id.txt_timer)).getText());
        assertEquals(0, BabyscheduleActivity.counter);

        BabyscheduleActivity b = open("Sleep");
        ((ViewGroup) b.findViewById(R.id.top)).getChildAt(0).performClick();
        assertTrue(b.isFinishing());
    }
}
