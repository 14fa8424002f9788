/*
 * Covers editing and deleting rows in BabyscheduleActivity's history list. Each test seeds
 * Firestore entries for a fresh baby id and opens the activity for one schedule name. It then
 * finds a row by its shown detail, opens that row's edit dialog and drives the spinner, time and
 * date pickers, number wheels and text fields before saving. Results are checked both in the
 * stored document fields and in the rows redrawn in the list. The main looper is idled after each
 * click that starts Firestore work or closes a picker. Edge cases covered include noon and
 * midnight hours, an untouched time picker, a cancelled dialog leaking into the next row, and an
 * entry deleted while its dialog is open.
 */
package com.calrolin.babycare.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.TestData;
import com.calrolin.babycare.activity.BabyscheduleActivity;
import com.calrolin.babycare.utils.DataProccessor;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class EventsAdapterTest {
    /**
     * Replaced before every test, so queries see only that test's entries.
     */
    private String baby;

    @Before
    public void setUp() {
        DataProccessor.setStr("babyid", baby = UUID.randomUUID().toString());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Adds an entry with the ten fields the app writes; answers its id.
    private String seed(String name, String sub, String time, String when, String unit, String health) throws Exception {
        // The when text goes through TestData.at, the same conversion the assertions use for
        // scheduledateandtime.
        return TestData.seed(baby, name, sub, time, TestData.at(when), unit, health);
    }

    private Map<String, Object> doc(String id) {
        // Scans this baby's entries rather than fetching by id, and returns null once the entry is
        // gone, which the delete checks rely on.
        for (DocumentSnapshot d : TestData.entries().whereEqualTo("babyid", baby).get().getResult()) {
            if (d.getId().equals(id)) {
                return d.getData();
            }
        }
        return null;
    }

    private static BabyscheduleActivity open(String name) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BabyscheduleActivity.class)
                .putExtra("name", name).putExtra("posi", "0");
        BabyscheduleActivity a = Robolectric.buildActivity(BabyscheduleActivity.class, i).setup().get();
        idle();
        return a;
    }

    // Rows of the history list as shown: "time, detail".
    private static List<String> rows(BabyscheduleActivity a) {
        RecyclerView rv = a.findViewById(R.id.rv_detail);
        // measure(0, 0) passes UNSPECIFIED specs, and the 5000 px tall layout lets every entry get
        // a child view.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.txt_detail);
            // Children without txt_detail are skipped and not counted as rows.
            if (t != null) {
                out.add(((TextView) rv.getChildAt(i).findViewById(R.id.txt_detailtime)).getText() + " " + t.getText());
            }
        }
        return out;
    }

    // Taps the edit icon of the row showing detail and answers the dialog it opens.
    private static Dialog edit(BabyscheduleActivity a, String detail) {
        RecyclerView rv = a.findViewById(R.id.rv_detail);
        List<String> shown = rows(a);
        // i walks every child, while r counts only detail rows, so it stays aligned with the list
        // returned by rows().
        for (int i = 0, r = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            // Matching the tail after ", " lets callers pass the end of the shown text, e.g.
            // "Weight 3.25 kg" for "12:20 PM, Weight 3.25 kg".
            if (c.findViewById(R.id.txt_detail) != null && shown.get(r++).endsWith(", " + detail)) {
                c.findViewById(R.id.iv_view).performClick();
                return ShadowDialog.getLatestDialog();
            }
        }
        // The failure lists the rows actually shown.
        throw new AssertionError(detail + " not in " + shown);
    }

    private static void pickTime(Dialog d, int hour, int minute) {
        d.findViewById(R.id.txt_time).performClick();
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime followed by the positive button hands the values to the dialog's listener as
        // a user's choice would.
        t.updateTime(hour, minute);
        t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickDate(Dialog d, int id, int year, int month, int day) {
        d.findViewById(id).performClick();
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so (2024, 2, 7) is 7 March 2024.
        p.updateDate(year, month, day);
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void save(Dialog d) {
        d.findViewById(R.id.txt_save).performClick();
        idle();
    }

    private static void gramWheel(Dialog d, int value) {
        NumberPicker p = d.findViewById(R.id.secondarynumberpicker);
        int old = p.getValue();
        p.setValue(value);
        // NumberPicker.setValue does not notify listeners, so the stored listener is called by
        // hand with the old and new values.
        shadowOf(p).getOnValueChangeListener().onValueChange(p, old, value);
    }

    @Test
    public void editChangesKindTimeDateAndNote() throws Exception {
        String id = seed("Feeding", "Left Breast", "00:05:00", "2024-03-05 10:20", "", "");
        BabyscheduleActivity a = open("Feeding");
        Dialog d = edit(a, "5m, Left Breast");
        // Position 2 of the type spinner is "Bottle", as the stored schedulesubname shows.
        d.<Spinner>findViewById(R.id.sp_type).setSelection(2);
        pickTime(d, 9, 45);
        pickDate(d, R.id.txt_date, 2024, 2, 7);
        d.<EditText>findViewById(R.id.edt_optional).setText("burp");
        save(d);
        Map<String, Object> m = doc(id);
        assertEquals("Bottle", m.get("schedulesubname"));
        assertEquals("2024-03-07", m.get("scheduledate"));
        // Both the time (10:20 to 09:45) and the day (5 to 7 March) move, while scheduledate
        // follows the new day.
        assertEquals(TestData.at("2024-03-07 09:45"), m.get("scheduledateandtime"));
        assertEquals("burp", m.get("scheduleoptionaldata"));
        // The 00:05:00 duration is shown as "5m" and stays unchanged; only the time and the type
        // differ.
        assertEquals(List.of("09:45 AM, 5m, Bottle"), rows(a));
    }

    @Test
    public void growthRowEditsThroughTheWheels() throws Exception {
        String id = seed("Growth", "Weight", "", "2024-03-05 12:20", "3.25 kg", "");
        BabyscheduleActivity a = open("Growth");
        Dialog d = edit(a, "Weight 3.25 kg");
        // The kilogram wheel goes from 3 to 4, and its listener is fired by hand as in gramWheel.
        d.<NumberPicker>findViewById(R.id.numberpicker).setValue(4);
        shadowOf(d.<NumberPicker>findViewById(R.id.numberpicker)).getOnValueChangeListener()
                .onValueChange(d.findViewById(R.id.numberpicker), 3, 4);
        gramWheel(d, 5);
        pickDate(d, R.id.iv_datepicker, 2024, 2, 6);
        save(d);
        Map<String, Object> m = doc(id);
        // The gram wheel shows 50 for its value 5: 4 kg 50 g.
        assertEquals("4.05 kg", m.get("scheduleunit"));
        // Only the date was picked, so the 12:20 time is kept.
        assertEquals(TestData.at("2024-03-06 12:20"), m.get("scheduledateandtime"));
        assertEquals(List.of("12:20 PM, Weight 4.05 kg"), rows(a));
    }

    @Test
    public void deleteRemovesTheEntry() throws Exception {
        String gone = seed("Diapering", "Pee", "", "2024-03-05 10:20", "", "");
        seed("Diapering", "Poo", "", "2024-03-05 11:40", "", "");
        BabyscheduleActivity a = open("Diapering");
        // The delete icon sits inside the same edit dialog.
        edit(a, "Pee").findViewById(R.id.iv_delete).performClick();
        idle();
        assertNull(doc(gone));
        assertEquals(List.of("11:40 AM, Poo"), rows(a));
    }

    @Test
    public void savingAnEntryDeletedMeanwhileHidesTheProgressAndSaysSo() throws Exception {
        String id = seed("Diapering", "Pee", "", "2024-03-05 10:20", "", "");
        BabyscheduleActivity a = open("Diapering");
        Dialog d = edit(a, "Pee");
        // The document is removed while the dialog is open, so the save's update fails; Firestore
        // reports this with a NOT_FOUND code, which opens the toast text.
        TestData.entries().document(id).delete();
        pickTime(d, 9, 45);
        save(d);
        assertEquals(View.GONE, a.findViewById(R.id.progress).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("NOT_FOUND"));
    }

    @Test
    public void unchangedTimeKeepsNoonAndMidnightHours() throws Exception {
        // 12:30 and 00:30 are the two hours a 12-hour clock shows as 12; saving without touching
        // the time must keep each one rather than shift it by 12 hours.
        String noon = seed("Sleep", "Nap", "", "2024-03-05 12:30", "", "");
        String night = seed("Sleep", "Night sleep", "", "2024-03-06 00:30", "", "");
        BabyscheduleActivity a = open("Sleep");
        Dialog d = edit(a, "Nap");
        d.<EditText>findViewById(R.id.edt_optional).setText("short");
        save(d);
        assertEquals(TestData.at("2024-03-05 12:30"), doc(noon).get("scheduledateandtime"));
        // Only the date changes for the midnight entry, so 00:30 must survive onto 8 March.
        pickDate(d = edit(a, "Night sleep"), R.id.txt_date, 2024, 2, 8);
        save(d);
        assertEquals(TestData.at("2024-03-08 00:30"), doc(night).get("scheduledateandtime"));

        String grown = seed("Growth", "Height", "", "2024-03-05 12:30", "60.2 cm", "");
        BabyscheduleActivity g = open("Growth");
        // Saving a Growth row untouched must keep both its time and its "60.2 cm" unit.
        save(edit(g, "Height 60.2 cm"));
        assertEquals(TestData.at("2024-03-05 12:30"), doc(grown).get("scheduledateandtime"));
        assertEquals("60.2 cm", doc(grown).get("scheduleunit"));
    }

    @Test
    public void pickedMidnightIsStoredAsMidnight() throws Exception {
        String id = seed("Leisure", "Bath time", "", "2024-03-05 10:20", "", "");
        Dialog d = edit(open("Leisure"), "Bath time");
        pickTime(d, 0, 15);
        // Hour 0 is shown as "12:15 AM" but must be stored as 00:15.
        assertEquals("12:15 AM", d.<TextView>findViewById(R.id.txt_time).getText().toString());
        save(d);
        assertEquals(TestData.at("2024-03-05 00:15"), doc(id).get("scheduledateandtime"));
    }

    @Test
    public void timePickerOpensAtTheEntrysHour() throws Exception {
        String id = seed("Sleep", "Nap", "", "2024-03-05 12:30", "", "");
        Dialog d = edit(open("Sleep"), "Nap");
        // Confirming the picker without changing it saves its starting time, so getting 12:30 back
        // proves that it opened at the entry's hour.
        d.findViewById(R.id.txt_time).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        save(d);
        assertEquals(TestData.at("2024-03-05 12:30"), doc(id).get("scheduledateandtime"));
    }

    @Test
    public void cancelledChangesDoNotReachTheNextEntry() throws Exception {
        seed("Pumping", "left", "", "2024-03-05 10:20", "", "");
        String b = seed("Pumping", "right", "", "2024-03-05 11:40", "", "");
        BabyscheduleActivity a = open("Pumping");
        Dialog d = edit(a, "left");
        pickTime(d, 9, 45);
        pickDate(d, R.id.txt_date, 2024, 2, 9);
        // The time and date picked for "left" are cancelled, so the dialog for "right" must start
        // from that entry's own values.
        d.findViewById(R.id.txt_cancel).performClick();
        d = edit(a, "right");
        d.<EditText>findViewById(R.id.edt_optional).setText("both sides sore");
        save(d);
        assertEquals("both sides sore", doc(b).get("scheduleoptionaldata"));
        assertEquals(TestData.at("2024-03-05 11:40"), doc(b).get("scheduledateandtime"));
        assertEquals("2024-03-05", doc(b).get("scheduledate"));
    }

    @Test
    public void changedTemperatureAloneIsSaved() throws Exception {
        String id = seed("Health", "Temperature", "", "2024-03-05 10:20", "", "37.5\u00b0C");
        BabyscheduleActivity a = open("Health");
        Dialog d = edit(a, "37.5\u00b0C, Temperature");
        // Only the temperature changes; it is stored with the °C suffix, and the dialog must close
        // after saving.
        d.<EditText>findViewById(R.id.txt_tempvalue).setText("38.2");
        save(d);
        assertFalse(d.isShowing());
        assertEquals("38.2\u00b0C", doc(id).get("schedulehealth"));
        assertEquals(List.of("10:20 AM, 38.2\u00b0C, Temperature"), rows(a));
    }
}
