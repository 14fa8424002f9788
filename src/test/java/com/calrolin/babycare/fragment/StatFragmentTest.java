/*
 * Robolectric tests of the statistics tab of MainActivity: each test seeds entries in UTC at whole
 * days back, opens tab 1, picks a type and sometimes a span from the spinners, then reads back the
 * chart data and the average texts. In the seven-day views a day's entry index is 6 minus its days
 * ago, so 6 is today; the one-month view has 31 entries with today at 30. The activity is built
 * once per test and reused by openStats, so a later call only reselects the tab.
 */
package com.calrolin.babycare.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.TestData;
import com.calrolin.babycare.activity.MainActivity;
import com.calrolin.babycare.utils.DataProccessor;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class StatFragmentTest {
    /**
     * The zone in force before setUp switches to UTC, put back in tearDown.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private MainActivity activity;

    @Before
    public void setUp() {
        // Days are counted back from midnight in fixed steps of 24 h: keep them clear of DST.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // A fresh id per test keeps other tests' entries out of the charts.
        DataProccessor.setStr("babyid", UUID.randomUUID().toString());
        DataProccessor.setStr("babyName", "Mia");
        DataProccessor.setBool("isTokenSaved", true);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Adds an entry as BabyscheduleActivity.saveData stores it, daysAgo days back at h:m. */
    private void seed(String name, String sub, String time, String unit, int daysAgo, int h, int m) {
        // Calendar.getInstance uses the default zone, which is UTC after setUp, so both the day
        // and h:m are UTC.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, 0);
        TestData.seed(DataProccessor.getStr("babyid"), name, sub, time, c.getTimeInMillis(), unit, "");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openStats() {
        // Built on the first call only; later calls keep the same activity and its spinner
        // choices.
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
    }

    @SuppressWarnings("unchecked")
    private void pick(int spinner, String item) {
        Spinner s = activity.findViewById(spinner);
        // Looks the item up by its adapter text, so the label must match exactly; idle lets the
        // selection's handling run.
        s.setSelection(((ArrayAdapter<String>) s.getAdapter()).getPosition(item));
        idle();
    }

    private void open(String kind) {
        openStats();
        pick(R.id.sp_type, kind);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private List<BarEntry> bars() {
        // Only the first data set, whose entries are stacked bars, one per day.
        return ((BarChart) activity.findViewById(R.id.barchart)).getData().getDataSets().get(0).getEntries();
    }

    private <T extends Entry> T last(List<T> entries) {
        // The entry with the highest index, which is today's in these charts; an empty list
        // throws.
        return entries.get(entries.size() - 1);
    }

    @Test
    public void feedingStacksBreastsAndBottlePerDayWithAverages() {
        seed("Feeding", "Left Breast", "00:15:30", "", 0, 9, 0);
        seed("Feeding", "Right Breast", "00:04:30", "", 0, 10, 0);
        seed("Feeding", "Left Breast", "00:01:00", "", 0, 11, 0);
        seed("Feeding", "Bottle", "01:00:00", "", 1, 8, 0);
        seed("Feeding", "Bottle", "", "", 2, 8, 0); // no duration: counts as zero
        open("Feeding");
        List<BarEntry> e = bars();
        // One bar per day of the last 7, holding the day's total per kind.
        assertEquals(7, e.size());
        // Two days ago the only entry had no duration, so its bar is all zero.
        assertArrayEquals(new float[]{0, 0, 0}, e.get(4).getYVals(), 0);
        assertArrayEquals(new float[]{0, 0, 3600000}, e.get(5).getYVals(), 0);
        // Stack order is left, right, bottle: today's left feeds give 15:30 + 1:00 = 990 s and the
        // right 4:30 = 270 s.
        assertArrayEquals(new float[]{990000, 270000, 0}, e.get(6).getYVals(), 0);
        assertEquals("Avg duration per Feeding", text(R.id.averagestatdayfeeding));
        assertEquals("16m", text(R.id.averagestatdayfeedingvalue)); // 4860 s over 5 entries
        assertEquals("Avg Feeding per day", text(R.id.averagestatday));
        assertEquals("2", text(R.id.averagestatdayvalue)); // 5 entries over 3 days, rounded up
    }

    @Test
    public void sleepCountsHours() {
        seed("Sleep", "Nap", "01:30:00", "", 1, 13, 0);
        open("Sleep");
        // 1:30:00 yesterday gives 5400000 ms at index 5; the average reads 1h30m, with no space.
        assertArrayEquals(new float[]{5400000}, bars().get(5).getYVals(), 0);
        assertEquals("1h30m", text(R.id.averagestatdayfeedingvalue));
        assertEquals("1", text(R.id.averagestatdayvalue));
    }

    @Test
    public void leisureStacksItsFourKinds() {
        seed("Leisure", "Tummy time", "00:10:05", "", 0, 9, 0);
        seed("Leisure", "Outdoors", "00:00:45", "", 0, 11, 0);
        open("Leisure");
        // Tummy time 10:05 = 605 s fills slot 0 and Outdoors 45 s slot 2; the average (605 + 45) /
        // 2 = 325 s shows as 5m.
        assertArrayEquals(new float[]{605000, 0, 45000, 0}, last(bars()).getYVals(), 0);
        assertEquals("5m", text(R.id.averagestatdayfeedingvalue));
        // Two entries on one day.
        assertEquals("2", text(R.id.averagestatdayvalue));
    }

    @Test
    public void pumpingStacksLeftRightBoth() {
        seed("Pumping", "both", "00:12:00", "", 2, 7, 0);
        open("Pumping");
        // both fills the third slot: 12 min = 720000 ms, two days back at index 4.
        assertArrayEquals(new float[]{0, 0, 720000}, bars().get(4).getYVals(), 0);
        assertEquals("Avg duration per Pumping", text(R.id.averagestatdayfeeding));
        assertEquals("12m", text(R.id.averagestatdayfeedingvalue));
    }

    @Test
    public void diaperingPlotsTimesOfDayOnTheTwentyFourHourAxis() {
        seed("Diapering", "Pee", "", "", 0, 14, 5);
        seed("Diapering", "Poo", "", "", 1, 0, 30);
        open("Diapering");
        ScatterChart chart = activity.findViewById(R.id.scatterchart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // Set 0 holds Pee and set 1 Poo.
        Entry pee = last(chart.getData().getDataSets().get(0).getEntries());
        Entry poo = last(chart.getData().getDataSets().get(1).getEntries());
        // x is the day index and y the hour of the day as a fraction: 14:05 gives 14.083 and 00:30
        // gives 0.5.
        assertEquals(6, pee.getX(), 0);
        assertEquals(14 + 5 / 60f, pee.getY(), 0.001f);
        assertEquals(5, poo.getX(), 0);
        assertEquals(0.5f, poo.getY(), 0.001f);
    }

    @Test
    public void growthDrawsWeightHeightAndHeadLines() {
        seed("Growth", "Weight", "", "3.25 kg", 1, 10, 0);
        seed("Growth", "Height", "", "72.4 cm", 0, 10, 0);
        seed("Growth", "Head", "", "40 cm", 0, 10, 0);
        open("Growth");
        // The plotted number is the value text before its unit; weight is yesterday at index 5,
        // and height and head are today at 6.
        assertEquals(3.25f, line(R.id.grwthlinechart).get(5).getY(), 0.001f);
        assertEquals(72.4f, line(R.id.heightlinechart).get(6).getY(), 0.001f);
        assertEquals(40f, line(R.id.headlinechart).get(6).getY(), 0.001f);
    }

    private List<Entry> line(int id) {
        return ((LineChart) activity.findViewById(id)).getData().getDataSets().get(0).getEntries();
    }

    @Test
    public void allInOneAppliesAtOnceAndIsChosenAgainNextTime() {
        seed("Feeding", "Bottle", "00:20:00", "", 0, 14, 5);
        seed("Sleep", "Nap", "01:30:00", "", 1, 0, 30);
        open("All in One");
        // Picking the type stores it under selectedtype, and the spinner shows it again after
        // leaving and reopening the tab.
        assertEquals("All in One", DataProccessor.getStr("selectedtype"));
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(0).select();
        idle();
        openStats();
        assertEquals("All in One", ((Spinner) activity.findViewById(R.id.sp_type)).getSelectedItem());
        CandleStickChart chart = activity.findViewById(R.id.stickchart);
        // Candles run from the start second of the day to start plus duration.
        CandleEntry feeding = last(chart.getData().getDataSets().get(0).getEntries());
        CandleEntry sleep = last(chart.getData().getDataSets().get(1).getEntries());
        // Feeding at 14:05 starts at 14 × 3600 + 300 = 50700 s, and its 20 min end at 51900 s.
        assertEquals(6, feeding.getX(), 0);
        assertEquals(50700, feeding.getLow(), 0);
        assertEquals(51900, feeding.getHigh(), 0);
        // The nap at 00:30 runs from 1800 s to 1800 + 5400 = 7200 s.
        assertEquals(5, sleep.getX(), 0);
        assertEquals(1800, sleep.getLow(), 0);
        assertEquals(7200, sleep.getHigh(), 0);
    }

    @Test
    public void noDataTextUntilALongerSpanFindsEntries() {
        seed("Sleep", "Nap", "00:40:00", "", 20, 10, 0);
        open("Sleep");
        // Twenty days back lies outside the default seven-day span, so only the no-data text
        // shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nsc_data).getVisibility());
        pick(R.id.sp_days, "Last 1 Month");
        assertEquals(View.GONE, activity.findViewById(R.id.nodata).getVisibility());
        List<BarEntry> e = bars();
        assertEquals(31, e.size());
        // The month view has 31 days with today at 30, so twenty days back is index 10; 40 min is
        // 2400000 ms.
        assertArrayEquals(new float[]{2400000}, e.get(10).getYVals(), 0);
    }
}
