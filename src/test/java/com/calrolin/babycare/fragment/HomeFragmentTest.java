/*
 * Robolectric tests of MainActivity's home screen: each test seeds entries for a fresh baby id,
 * builds the activity, drains the main looper, then reads laid-out RecyclerView rows or follows
 * clicks to the activities they start. setUp shifts the default zone, and tearDown restores the
 * zone saved when the test object was built. Entry times are offsets from one now value fixed per
 * test instance.
 */
package com.calrolin.babycare.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.TestData;
import com.calrolin.babycare.activity.AlllogActivity;
import com.calrolin.babycare.activity.BabyscheduleActivity;
import com.calrolin.babycare.activity.MainActivity;
import com.calrolin.babycare.utils.DataProccessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private static final long HOUR = 3600000;
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Fixed when JUnit creates the instance for a test, so every seed in that test counts back
     * from one instant.
     */
    private final long now = System.currentTimeMillis();
    private String baby;

    @Before
    public void setUp() {
        // A zone where it is now 15:xx, so entries an hour old are still today's.
        TestData.zoneAtHour(15);
        // A fresh id per test keeps other tests' entries out of these lists; the assignment also
        // sets baby for seed.
        DataProccessor.setStr("babyid", baby = UUID.randomUUID().toString());
        DataProccessor.setStr("babyName", "Mia");
        DataProccessor.setBool("isTokenSaved", true);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * Runs tasks queued on the paused main looper, so posted loads reach the views before the
     * assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void seed(String name, String sub, String time, long at) {
        TestData.seed(baby, name, sub, time, at, "", "");
    }

    /**
     * Rows are added only during layout, which Robolectric does not run by itself; the 5000 px
     * square leaves room for the few seeded rows.
     */
    private static RecyclerView list(MainActivity a, int id) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(0, 0);
        rv.layout(0, 0, 5000, 5000);
        return rv;
    }

    private static List<String> details(MainActivity a, int id) {
        RecyclerView rv = list(a, id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.txt_detail)).getText().toString());
        }
        return out;
    }

    private static MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    /**
     * The intent of the activity the click started, or null if it started none.
     */
    private static Intent open(MainActivity a, View v) {
        v.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void homeSummarisesTodayAndTheLastSevenDaysAndOpensEachPart() {
        // Entries 1 h and 2 h old fall today, the one 72 h old falls only in the week, and the one
        // 240 h (ten days) old falls in neither list.
        seed("Feeding", "Bottle", "00:10:00", now - HOUR);
        seed("Diapering", "Pee", "", now - 2 * HOUR);
        seed("Sleep", "Nap", "01:30:00", now - 72 * HOUR);
        seed("Health", "Medicine", "", now - 240 * HOUR);
        MainActivity a = main();
        assertEquals(View.VISIBLE, a.findViewById(R.id.cd_today).getVisibility());
        // 00:10:00 shows as 10m before the sub-type; an entry without a duration shows the
        // sub-type alone.
        assertEquals(List.of("Pee", "10m, Bottle"), details(a, R.id.rv_summarytoday));
        assertEquals(List.of("1h 30m, Nap", "10m, Bottle", "Pee"), details(a, R.id.rv_summaryweek));

        RecyclerView tiles = list(a, R.id.rv_baby);
        Intent feeding = open(a, tiles.getChildAt(0));
        assertEquals(BabyscheduleActivity.class.getName(), feeding.getComponent().getClassName());
        assertEquals("Feeding", feeding.getStringExtra("name"));
        // The tile's position arrives as the string 0.
        assertEquals("0", feeding.getStringExtra("posi"));
        assertEquals(AlllogActivity.class.getName(),
                open(a, a.findViewById(R.id.cd_log)).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "ko")
    public void todayListsEntriesUnderANonEnglishLocale() {
        seed("Feeding", "Bottle", "00:10:00", now - HOUR);
        assertEquals(List.of("10m, Bottle"), details(main(), R.id.rv_summarytoday));
    }

    @Test
    public void todayCardIsHiddenWithoutEntriesTodayAndTheWeekEmptiesWhenItsEntriesGo() {
        // 30 h before 15:xx is yesterday, so the entry is in the week but not today; its id allows
        // the delete below.
        String id = TestData.seed(baby, "Leisure", "Play time", "00:20:00", now - 30 * HOUR, "", "");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity a = controller.get();
        assertEquals(View.GONE, a.findViewById(R.id.cd_today).getVisibility());
        assertEquals(List.of("20m, Play time"), details(a, R.id.rv_summaryweek));
        assertEquals(View.GONE, a.findViewById(R.id.txt_nosevenday_data).getVisibility());

        TestData.entries().document(id).delete();
        // The test relies on the resume to reload the lists and see the deletion.
        controller.pause().resume();
        idle();
        assertEquals(List.of(), details(a, R.id.rv_summaryweek));
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_nosevenday_data).getVisibility());
    }
}
