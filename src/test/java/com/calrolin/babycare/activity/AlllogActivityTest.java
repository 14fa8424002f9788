/*
 * Robolectric tests for the screen that lists every logged entry for one baby, grouped under day
 * headers. Before each test a fresh baby id goes into DataProccessor. Each test seeds entries
 * through TestData, opens the activity and drains the main looper so queued Firestore callbacks
 * reach the adapter, then reads the RecyclerView rows as text. The first test also edits one
 * entry's note and deletes another through the row dialog, then checks both the stored documents
 * and the redrawn list.
 */
package com.calrolin.babycare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.TestData;
import com.calrolin.babycare.utils.DataProccessor;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AlllogActivityTest {
    private String baby;

    @Before
    public void setUp() {
        // A random id per test keeps entries seeded by other tests out of the lists, because the
        // stored entries are matched on "babyid".
        DataProccessor.setStr("babyid", baby = UUID.randomUUID().toString());
    }

    private static void idle() {
        // Running everything queued on the main looper lets listener callbacks and adapter updates
        // finish before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void seed(String name, String sub, String time, String when, String unit, String health) throws Exception {
        TestData.seed(baby, name, sub, time, TestData.at(when), unit, health);
    }

    /**
     * Robolectric does no layout pass by itself, so the list is measured and laid out on a tall
     * 1000x8000 area to make it create a child view for each row; only attached children are
     * returned.
     */
    private static List<View> shown(AlllogActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_alllog);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 8000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(rv.getChildAt(i));
        }
        return out;
    }

    private static List<String> rows(AlllogActivity a) {
        List<String> out = new ArrayList<>();
        for (View c : shown(a)) {
            TextView h = c.findViewById(R.id.txt_header);
            // Header rows have txt_header and entry rows do not, so the result mixes day headers
            // and txt_detail texts in display order.
            out.add(h != null ? h.getText().toString() : ((TextView) c.findViewById(R.id.txt_detail)).getText().toString());
        }
        return out;
    }

    /**
     * Clicks the iv_view icon of the first attached row whose txt_detail equals the given text and
     * returns the dialog it opened; throws an AssertionError carrying that text when no row
     * matches.
     */
    private static Dialog edit(AlllogActivity a, String detail) {
        for (View c : shown(a)) {
            TextView t = c.findViewById(R.id.txt_detail);
            if (t != null && t.getText().toString().equals(detail)) {
                c.findViewById(R.id.iv_view).performClick();
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError(detail);
    }

    private static AlllogActivity open() {
        AlllogActivity a = Robolectric.buildActivity(AlllogActivity.class).setup().get();
        idle();
        return a;
    }

    @Test
    public void fullLogListsEveryCategoryByDayWithEditAndDelete() throws Exception {
        seed("Feeding", "Bottle", "00:10:00", "2024-03-05 08:00", "", "");
        seed("Pumping", "left", "00:07:00", "2024-03-05 09:00", "", "");
        seed("Diapering", "Pee", "", "2024-03-05 10:00", "", "");
        seed("Growth", "Height", "", "2024-03-04 11:00", "60.2 cm", "");
        seed("Health", "Temperature", "", "2024-03-04 12:00", "", "37.5\u00b0C");
        seed("Leisure", "Tummy time", "00:15:00", "2024-03-04 13:00", "", "");
        seed("Sleep", "Nap", "01:30:00", "2024-03-04 14:00", "", "");
        seed("Monthly Baby Photo", "1 Months", "", "2024-03-04 15:00", "", "");
        AlllogActivity a = open();
        DateFormat full = DateFormat.getDateInstance(DateFormat.FULL);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Days run oldest first, and within a day later entries come first, so Nap at 14:00 sits
        // above Tummy time at 13:00. The Monthly Baby Photo entry seeded at 15:00 does not appear.
        // "01:30:00" renders as "1h 30m", Growth reads "Height 60.2 cm", and Health puts its value
        // before the kind.
        assertEquals(List.of(full.format(day.parse("2024-03-04")), "1h 30m, Nap", "15m, Tummy time",
                "37.5\u00b0C, Temperature", "Height 60.2 cm", full.format(day.parse("2024-03-05")),
                "Pee", "7m, left", "10m, Bottle"), rows(a));

        Dialog d = edit(a, "15m, Tummy time");
        d.<EditText>findViewById(R.id.edt_optional).setText("on the rug");
        d.findViewById(R.id.txt_save).performClick();
        idle();
        // Delete is pressed from the same dialog that edit opens for the "Pee" row.
        edit(a, "Pee").findViewById(R.id.iv_delete).performClick();
        idle();
        Map<String, String> notes = new HashMap<>();
        // Reading the collection back rather than the views confirms that the note was written and
        // that one of the eight seeded documents is gone, which leaves 7.
        for (DocumentSnapshot s : TestData.entries().whereEqualTo("babyid", baby).get().getResult()) {
            notes.put(s.get("schedulesubname").toString(), s.get("scheduleoptionaldata").toString());
        }
        assertEquals("on the rug", notes.get("Tummy time"));
        assertEquals(7, notes.size());
        // After the delete, the 2024-03-05 header at index 5 is followed by only the two remaining
        // entries.
        assertEquals(List.of(full.format(day.parse("2024-03-05")), "7m, left", "10m, Bottle"), rows(a).subList(5, 8));
    }

    @Test
    public void backControlAndBackKeyCloseTheLog() {
        AlllogActivity a = open();
        ((ViewGroup) a.findViewById(R.id.top)).getChildAt(0).performClick();
        assertTrue(a.isFinishing());
        AlllogActivity b = open();
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }
}
