/*
 * Tests notes on MainActivity's calendar tab. Each test starts MainActivity with a fresh baby id
 * and selects tab 2, then adds notes through the floating button's dialog. It checks the
 * noteRegistration documents and reads the title, message and date columns of the notes list. Days
 * are chosen by calling the CalendarView's date listener through reflection. Failure paths put a
 * deep-stubbed FirebaseFirestore into BabyCare.firestoreDB, make add or delete fail, and restore
 * the real instance in finally. The default TimeZone captured with the test instance is put back
 * after every test.
 */
package com.calrolin.babycare.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.TestData;
import com.calrolin.babycare.activity.MainActivity;
import com.calrolin.babycare.utils.BabyCare;
import com.calrolin.babycare.utils.DataProccessor;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CalenderFragmentTest {
    /**
     * Captured when the test instance is created, before any test code runs.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * A random id per test instance keeps each test's notes separate.
     */
    private final String babyid = UUID.randomUUID().toString();
    private MainActivity activity;

    @Before
    public void start() {
        DataProccessor.setStr("babyid", babyid);
        DataProccessor.setStr("babyName", "Mia");
        DataProccessor.setBool("isTokenSaved", true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(2).select();
        idle();
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }


    private void pick(int year, int month, int day) {
        CalendarView view = activity.findViewById(R.id.calenderview);
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(
                ReflectionHelpers.getField(view, "mDelegate"), "mOnDateChangeListener");
        // Months are zero-based, so (2020, 0, 5) is 5 January 2020.
        listener.onSelectedDayChange(view, year, month, day);
    }

    /**
     * Returns the dialog so callers can check that it stays open when input is refused.
     */
    private Dialog save(String title, String text) {
        activity.findViewById(R.id.floating_action_button).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edt_texttitle)).setText(title);
        ((TextView) dialog.findViewById(R.id.edt_text)).setText(text);
        dialog.findViewById(R.id.buttonOk).performClick();
        idle();
        return dialog;
    }

    private List<DocumentSnapshot> docs() {
        return BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("noteRegistration")
                .whereEqualTo("babyid", babyid).get().getResult().getDocuments();
    }

    private RecyclerView list() {
        RecyclerView rv = activity.findViewById(R.id.rv_notes);
        // An UNSPECIFIED measure and a 2000 px tall layout give every note its own child view.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    private List<String> rows(int id) {
        List<String> texts = new ArrayList<>();
        RecyclerView rv = list();
        for (int i = 0; i < rv.getChildCount(); i++) {
            texts.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void addsNoteDatedByPickedDayOrNow() {
        TestData.zoneAtHour(10);
        // After zoneAtHour(h), the note's time reads hour h, as the "June 07 14:" check in the
        // last test shows.
        pick(2020, 0, 5);
        save("Bath", "warm");
        // This second note is expected under today's date, so the picked day applies only to the
        // first save after picking.
        save("Walk", "");
        // Today is formatted in the same default zone the app uses.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<DocumentSnapshot> docs = docs();
        assertEquals(2, docs.size());
        for (DocumentSnapshot doc : docs) {
            // Each note stores its own document id in noteid.
            assertEquals(doc.getId(), doc.get("noteid"));
            assertTrue(doc.get("notedatetime").toString()
                    .startsWith(doc.get("notetitle").equals("Bath") ? "2020-01-05 " : today + " "));
        }
        assertEquals(Arrays.asList("Bath", "Walk"), rows(R.id.txt_title));
        assertEquals(Arrays.asList("warm", ""), rows(R.id.txt_titlemessage));
        // Dates show as month name, two-digit day, then the time.
        assertTrue(rows(R.id.txt_date).get(0).startsWith("January 05 "));
    }

    @Test
    public void emptyTitleShowsErrorAndSavesNothing() {
        Dialog dialog = save("", "text");
        assertTrue(dialog.isShowing());
        // An empty title reuses the email_error string as its error.
        assertEquals(activity.getString(R.string.email_error),
                ((TextView) dialog.findViewById(R.id.edt_texttitle)).getError().toString());
        assertEquals(0, docs().size());
    }

    @Test
    public void aFailedSaveHidesTheProgressAndSaysSo() {
        FirebaseFirestore db = BabyCare.firestoreDB;
        // Deep stubs make the chained collection, document and collection calls return mocks, so
        // only the final add needs stubbing.
        BabyCare.firestoreDB = mock(FirebaseFirestore.class, RETURNS_DEEP_STUBS);
        when(BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("noteRegistration")
                .add(any())).thenReturn(Tasks.forException(new Exception("offline")));
        try {
            save("Bath", "");
        } finally {
            BabyCare.firestoreDB = db;
        }
        // progress is read as a static field of CalenderFragment.
        assertEquals(View.GONE, CalenderFragment.progress.getVisibility());
        // The toast prefixes the failure message with "Note not saved: ".
        assertEquals("Note not saved: offline", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressDeletesNoteOrSaysWhyNot() {
        save("Bath", "");
        // A long press opens a confirmation dialog, and its OK button starts the delete.
        list().getChildAt(0).performLongClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        idle();
        assertEquals(0, docs().size());
        assertEquals(0, list().getChildCount());

        save("Walk", "");
        FirebaseFirestore db = BabyCare.firestoreDB;
        BabyCare.firestoreDB = mock(FirebaseFirestore.class, RETURNS_DEEP_STUBS);
        when(BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("noteRegistration")
                .document(any()).delete()).thenReturn(Tasks.forException(new Exception("offline")));
        try {
            list().getChildAt(0).performLongClick();
            idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
            idle();
        } finally {
            BabyCare.firestoreDB = db;
        }
        assertEquals(View.GONE, CalenderFragment.progress.getVisibility());
        assertEquals("offline", ShadowToast.getTextOfLatestToast());
        // After a failed delete the row stays in the list.
        assertEquals(1, list().getChildCount());
    }

    @Test
    public void notesOfOneDaySortByTimeOfDay() {
        // Notes are saved for one day in the order 14, 9, 12 and must be listed as 9, 12, 14.
        int[] hours = {14, 9, 12};
        for (int h : hours) {
            TestData.zoneAtHour(h);
            pick(2021, 5, 7);
            save("at " + h, "");
        }
        assertEquals(Arrays.asList("at 9", "at 12", "at 14"), rows(R.id.txt_title));
        // The last row is the note saved at 14 o'clock.
        assertTrue(rows(R.id.txt_date).get(2).startsWith("June 07 14:"));
    }
}
