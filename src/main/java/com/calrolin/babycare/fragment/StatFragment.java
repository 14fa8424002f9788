/*
 * Shows a baby's recorded care events for a chosen time window and category as charts plus two
 * averages. Two spinners choose the window (dayy day slots and a span of day milliseconds) and the
 * category. getData reads the stored category, sets newDate through calanderdate and runs one
 * Firestore query whose documents fill evtdata. The success callback calls setText, which picks
 * stacked duration bars (durationchart, timechart), a diaper scatter (diaperingchart, loadData),
 * time-of-day candles (allinrangechart, setrangedata) or the chained weight, height and head line
 * charts. Every chart maps x index i to the date newDate plus i + 1 days, so newDate, dayy and
 * evtdata must be current before any builder runs.
 */
package com.calrolin.babycare.fragment;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.calrolin.babycare.R;
import com.calrolin.babycare.model.Event;
import com.calrolin.babycare.utils.BabyCare;
import com.calrolin.babycare.utils.DataProccessor;
import com.calrolin.babycare.utils.ShoterUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.time.LocalDate;
import java.time.LocalTime;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Registered as the value-selected listener of the scatter and line charts. Both callbacks at the
 * end of the class are empty, so a selected value changes nothing.
 */
public class StatFragment extends Fragment implements OnChartValueSelectedListener {
    /**
     * Labels of the window spinner. The spinner listener maps position 0, 1 and 2 to dayy and day,
     * so reordering this array changes which window each label selects.
     */
    String[] days = {"Last 7 days", "Last 14 days", "Last 1 Month"};
    /**
     * Category labels. getData restores the spinner by looking up the stored category in this
     * array, and setText, durationchart, timechart and getColors compare the selected item against
     * these exact strings, so renaming an entry breaks both the restore and the chart choice.
     */
    String[] type = {"Feeding", "Diapering", "Sleep", "Leisure", "Pumping", "Growth", "All in One"};

    /**
     * Stacked entries for the duration bars, one per day slot. Each category branch of
     * durationchart clears it first, so entries from an earlier load never mix in.
     */
    ArrayList<BarEntry> values = new ArrayList<>();
    /**
     * Stacked time-of-day entries built by allinoneChart and drawn by setallData, cleared before
     * each rebuild.
     */
    ArrayList<BarEntry> values2 = new ArrayList<>();
    /**
     * Events from the latest successful query, in snapshot order. Every chart builder and the
     * averages in setText read it, and the success callback clears it before refilling.
     */
    ArrayList<Event> evtdata = new ArrayList<>();
    int start = 0;
    /**
     * Number of day slots plotted, x = 0 to dayy - 1. The window spinner keeps it in step with
     * day.
     */
    int dayy = 7;
    /**
     * True until the first query succeeds. While it is true, spinner callbacks only refresh labels
     * and start no query, so the selections the spinners report while being set up do not launch
     * extra loads. A failed query leaves it true.
     */
    boolean isfrst = true;
    /**
     * Window length in milliseconds, subtracted from today's midnight in calanderdate; 604800000
     * is 7 × 86400000.
     */
    long day = 604800000;

    /**
     * Ad unit id for the rewarded video, chosen in loadreward and used for every later load.
     */
    String id = "";
    private BarChart barchart;
    /**
     * Stack labels for the current category, set by getstringdata. timechart hands them to the bar
     * set for the legend, and getColors sizes its colour copy from their count.
     */
    private String[] data;
    /**
     * Card shown while a query runs; every branch of setText and the failure callback hide it
     * again.
     */
    private CardView progress;
    /**
     * Wraps all chart cards; getData hides it at the start of each load and setText shows it
     * again.
     */
    private NestedScrollView scroll;
    /**
     * dateandtime holds today's date text from calanderdate. second is the working text of the
     * duration parser in durationchart, reset to "0" before each event is examined.
     */
    private String dateandtime, second;
    private LineChart grwthlinechart, heightlinechart, headlinechart;
    /**
     * Container of the three growth line charts, visible only for Growth.
     */
    private RelativeLayout avggrowth;
    /**
     * cdavgstat holds the two average texts and is visible only for the duration categories;
     * cdavgstatchart holds the bar, scatter and candle charts.
     */
    private CardView cdavgstatchart, cdavgstat;
    /**
     * rldays wraps the window spinner and is hidden for Growth; nscdata is swapped with the
     * no-data text by the success callback.
     */
    private RelativeLayout rltype, rldays, nscdata;
    /**
     * Labels and values of the averages card. The three label texts are rewritten from the
     * selected category by the category spinner listener.
     */
    private TextView nodata, averagestat, averagestatday, averagestatdayfeeding, averagestatdayfeedingvalue, averagestatdayvalue;
    private Spinner sptype, spdays;
    /**
     * The rewarded video ad. It is recreated by each loadreward call and shown only from the
     * category spinner listener.
     */
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Start of the window: today's midnight minus day. Every per-day loop and x-axis formatter
     * derives slot dates from it, and getData queries events at or after its millisecond value.
     */
    private Date newDate;
    public LineChart lineChart;

    /**
     * Candle chart for All in One: one candle per event, running from its start time to its end
     * time of day.
     */
    private CandleStickChart stickchart;
    /**
     * Scatter chart for Diapering; allonechart and loadallData also configure and fill it with
     * five categories.
     */
    private ScatterChart scatterchart;
    /**
     * Units read from the last growth reading of each kind, e.g. "kg" from "3.5 kg". They are
     * appended to the y-axis labels of the weight, height and head charts and reset to empty
     * before each chart's data is rebuilt.
     */
    private String unit = "";
    private String heightunit = "";
    private String headunit = "";
    /**
     * Set by the reward callbacks and read when the ad closes to decide whether All in One is
     * stored.
     */
    private boolean isreward = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false argument leaves the view unattached; the fragment adds it to the container
        // itself.
        return inflater.inflate(R.layout.fragment_stat, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView binds the views and spinners that getData touches at once
        // (scroll, progress, sptype) and loadreward prepares the ad that the category listener may
        // later show.
        initView(view);
        loadreward();
        getData();
    }

    /**
     * Chooses the ad unit id, initializes the Mobile Ads SDK and starts loading a rewarded video.
     * The category listener shows the ad later, and the ad's close callback calls this again so a
     * fresh ad is loading for the next All in One choice.
     */
    public void loadreward() {

        // A stored value equal to "defValue" is treated as nothing stored, so the id from the
        // string resources is used instead.
        if (DataProccessor.getStr("adreward").equals("defValue")) {
            id = getActivity().getResources().getString(R.string.reward);
        } else {
            id = DataProccessor.getStr("adreward");
        }
        MobileAds.initialize(getActivity(), id);

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        // Requests from the device whose id is given here are sent as test requests.
        AdRequest admobrequest = new AdRequest.Builder().addTestDevice(ShoterUtils.admobTestDeviceId).build();
        mRewardedVideoAd.loadAd(id, admobrequest);
    }

    /**
     * Sets newDate to the window start. It writes today's date as zero-padded "yyyy-MM-dd" text,
     * parses it back to get midnight in the default time zone, then subtracts day milliseconds.
     * With the 7-day window newDate is midnight seven days ago, so slot 0 is six days ago and slot
     * 6 is today.
     */
    public void calanderdate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        String strmonth = String.valueOf(month);
        // This local day holds the day of the month; the window length is the field this.day used
        // further down.
        int day = c.get(Calendar.DAY_OF_MONTH);
        String strday = String.valueOf(day);
        // Padding makes the text match the "yyyy-MM-dd" pattern: month 3 and day 9 become "03" and
        // "09".
        if (strmonth.length() == 1) {
            strmonth = "0" + strmonth;
        }
        if (strday.length() == 1) {
            strday = "0" + strday;
        }
        dateandtime = year + "-" + strmonth + "-" + strday;
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = sdformat.parse(dateandtime);
            // Subtracting on the parsed midnight, not on the current time, makes the window start
            // on a day boundary, so the query and the slot dates agree.
            newDate = (new Date(d1.getTime() - this.day));
        } catch (ParseException e3) {
            Log.d("TAG", "onViewCreated: " + e3.getMessage());
            e3.printStackTrace();
        }
    }

    /**
     * Binds all views and installs both spinner listeners before setting their adapters. A spinner
     * reports its initial selection after its adapter is set and it is laid out, which is why both
     * listeners test isfrst before starting a query.
     */
    private void initView(View view) {

        barchart = view.findViewById(R.id.barchart);
        scatterchart = view.findViewById(R.id.scatterchart);
        stickchart = view.findViewById(R.id.stickchart);
        scroll = view.findViewById(R.id.scroll);
        progress = view.findViewById(R.id.progress);
        grwthlinechart = view.findViewById(R.id.grwthlinechart);
        heightlinechart = view.findViewById(R.id.heightlinechart);
        headlinechart = view.findViewById(R.id.headlinechart);
        avggrowth = view.findViewById(R.id.avggrowth);
        cdavgstatchart = view.findViewById(R.id.cd_avgstatchart);
        cdavgstat = view.findViewById(R.id.cd_avgstat);
        rltype = view.findViewById(R.id.rl_type);
        rldays = view.findViewById(R.id.rl_days);
        nscdata = view.findViewById(R.id.nsc_data);
        nodata = view.findViewById(R.id.nodata);
        sptype = view.findViewById(R.id.sp_type);
        spdays = view.findViewById(R.id.sp_days);
        averagestat = view.findViewById(R.id.averagestat);
        averagestatdayvalue = view.findViewById(R.id.averagestatdayvalue);
        averagestatday = view.findViewById(R.id.averagestatday);
        averagestatdayfeedingvalue = view.findViewById(R.id.averagestatdayfeedingvalue);
        averagestatdayfeeding = view.findViewById(R.id.averagestatdayfeeding);

        spdays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives 7 slots over 7 days, position 1 gives 15 slots over 1296000000
                // ms (15 × 86400000), position 2 gives 31 slots over 2629800000 ms (30.4375 days).
                // In the last case newDate falls at 13:30 on the day 31 days back, so its date is
                // still that day and slots 0 to 30 reach today.
                if (position == 0) {
                    dayy = 7;
                    day = 604800000; // 1 week
                } else if (position == 1) {
                    dayy = 15;
                    day = 1296000000;
                } else if (position == 2) {
                    dayy = 31;
                    day = 2629800000L;
                }
                // Reloads only after a first successful load; a new window changes newDate, dayy
                // and every per-day loop.
                if (!isfrst) {
                    getData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The adapter's item order is the order of days, which the position mapping above depends
        // on.
        ArrayAdapter<String> adp2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, days);
        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spdays.setAdapter(adp2);

        // Handles a category choice. Labels are refreshed on every selection, including the
        // initial one, while the stored category, and so the query, changes only after a first
        // load.
        sptype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Updates the stack labels at once for the newly selected category, before any
                // query result for it exists.
                getstringdata(sptype.getSelectedItem().toString());
                averagestat.setText(sptype.getSelectedItem().toString() + " duration by days");
                averagestatdayfeeding.setText("Avg duration " + "per " + sptype.getSelectedItem().toString());
                averagestatday.setText("Avg " + sptype.getSelectedItem().toString() + " " + "per day");

                if (!isfrst) {
                    // All in One is gated behind a rewarded ad when one is loaded; when none is
                    // loaded the switch goes through at once.
                    if (sptype.getSelectedItem().toString().equals("All in One")) {

                        if (mRewardedVideoAd.isLoaded()) {
                            // The listener is attached after show(). Storing the choice and
                            // reloading happen only in the close callback, so nothing changes
                            // until the ad is closed.
                            mRewardedVideoAd.show();
                            mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                                @Override
                                public void onRewardedVideoAdLoaded() {

                                }

                                @Override
                                public void onRewardedVideoAdOpened() {

                                }

                                @Override
                                public void onRewardedVideoStarted() {

                                }

                                @Override
                                public void onRewardedVideoAdClosed() {
                                    // Only a reward keeps All in One. Otherwise the stored
                                    // category is written back unchanged, and getData, which
                                    // selects the spinner item from storage, returns the spinner
                                    // to the previous category.
                                    if (isreward) {
                                        DataProccessor.setStr("selectedtype", sptype.getSelectedItem().toString());
                                        getData();
                                    } else {
                                        DataProccessor.setStr("selectedtype", DataProccessor.getStr("selectedtype"));
                                        getData();
                                    }

                                    // Starts loading the next ad, so a later All in One choice can
                                    // show one again.
                                    loadreward();
                                }

                                @Override
                                public void onRewarded(RewardItem rewardItem) {
                                    // A granted reward marks the choice to be kept when the ad
                                    // closes.
                                    isreward = true;
                                }

                                @Override
                                public void onRewardedVideoAdLeftApplication() {

                                }

                                @Override
                                public void onRewardedVideoAdFailedToLoad(int i) {

                                }

                                @Override
                                public void onRewardedVideoCompleted() {
                                    // A fully watched video also counts as rewarded.
                                    isreward = true;
                                }
                            });
                        } else {
                            // No ad ready: the choice is stored and applied straight away.
                            DataProccessor.setStr("selectedtype", sptype.getSelectedItem().toString());
                            getData();
                        }

                    } else {
                        // The choice is stored before getData because getData reads the category
                        // back from storage, not from the spinner.
                        DataProccessor.setStr("selectedtype", sptype.getSelectedItem().toString());
                        getData();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Adapter order follows type, the same array getData searches when restoring the
        // selection.
        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, type);
        adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sptype.setAdapter(adp1);

    }

    /**
     * Builds per-day stacked duration bars for Feeding, Sleep, Leisure or Pumping and hands them
     * to timechart. For each slot it rebuilds that day's date text, scans every event for it,
     * turns each "hh:mm:ss" duration into milliseconds and adds it to the matching sub-type total.
     * Bar heights are milliseconds, which the y-axis formatter in timechart turns back into clock
     * text. Any other category leaves values as it was and draws nothing.
     */
    private void durationchart(ArrayList<Event> data) {

        // Clears touch tracking and redraws before the new data arrives, so no earlier highlight
        // stays.
        barchart.resetTracking();
        barchart.invalidate();

        barchart.getDescription().setEnabled(false);
        barchart.setDrawGridBackground(false);
        barchart.setDrawBarShadow(false);
        // Stack values are not drawn as text anyway (setDrawValues(false) in timechart); these
        // settings govern bar layout only.
        barchart.setDrawValueAboveBar(false);
        barchart.setHighlightFullBarEnabled(false);
        // Fits the bars to the x range so the first and last day are not cut in half at the edges.
        barchart.setFitBars(true);
        barchart.setPinchZoom(false);
        barchart.setScaleEnabled(true);
        // Horizontal zoom is capped at 1, so the days always fill the width; only vertical zoom up
        // to 10 times is allowed.
        barchart.getViewPortHandler().setMaximumScaleX(1f);
        barchart.getViewPortHandler().setMaximumScaleY(10f);

        if (sptype.getSelectedItem().toString().equals("Feeding")) {

            values.clear();
            second = "";
            for (int i = 0; i < dayy; i++) {
                // Round-trips newDate through "yyyy-MM-dd" text to get a LocalDate without time of
                // day; adding i + 1 days gives the slot's calendar date.
                LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));

                String strmonth = String.valueOf(date.plusDays(i + 1).getMonthValue());
                String strday = String.valueOf(date.plusDays(i + 1).getDayOfMonth());

                if (strmonth.length() == 1) {
                    strmonth = "0" + strmonth;
                }
                if (strday.length() == 1) {
                    strday = "0" + strday;
                }
                // The slot's date as zero-padded "yyyy-MM-dd" text. It must equal an event's
                // stored scheduledate text exactly, or that event is not counted.
                String date1 = date.plusDays(i + 1).getYear() + "-" + strmonth + "-" + strday;
                // Running totals in milliseconds for the day, one per stack value.
                float valeftbreast = 0;
                float valrightbreast = 0;
                float valbottle = 0;
                boolean isdatamatch = false;
                // Every event is checked against every slot, so the work is dayy × events; events
                // outside the window simply never match.
                for (int p = 0; p < data.size(); p++) {
                    // Reset per event, so an event with an empty duration adds 0 instead of the
                    // previous event's seconds.
                    second = "0";
                    if (date1.equals(data.get(p).scheduledate)) {
                        // Only the three sub-names below add to a total. An event with another
                        // sub-name on the same date still replaces the day's entry, with the
                        // totals unchanged.
                        if (data.get(p).schedulesubname.equals("Right Breast")) {
                            if (data.get(p).scheduletime != null && !data.get(p).scheduletime.isEmpty()) {
                                // Duration text is "hh:mm:ss", and this block turns it into a
                                // plain count of seconds. "00:00:07" gives "7"; "00:05:30" gives
                                // 5*60 + 30 = 330.
                                String[] time = data.get(p).scheduletime.split(":");
                                if (time[1].equals("00")) {
                                    if (time[2].substring(0, 1).equals("0")) {
                                        second = time[2].substring(1, 2);
                                    } else {
                                        second = time[2];
                                    }
                                } else {
                                    if (time[1].substring(0, 1).equals("0")) {
                                        second = String.valueOf(Integer.parseInt(time[1].substring(1, 2)) * 60);
                                        if (time[2].substring(0, 1).equals("0")) {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2].substring(1, 2)));
                                        } else {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2]));
                                        }
                                    } else {
                                        second = String.valueOf(Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]));
                                    }
                                }
                                // Hours are added last: "01:05:30" gives 330 + 3600 = 3930
                                // seconds.
                                second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[0]) * 3600);
                            }
                            // Stored in milliseconds: 330 seconds become 330000.
                            valrightbreast += Float.parseFloat(String.valueOf(Integer.parseInt(second) * 1000));
                        } else if (data.get(p).schedulesubname.equals("Left Breast")) {
                            if (data.get(p).scheduletime != null && !data.get(p).scheduletime.isEmpty()) {
                                String[] time = data.get(p).scheduletime.split(":");
                                // Same conversion as for the right breast, feeding the left-breast
                                // total.
                                if (time[1].equals("00")) {
                                    if (time[2].substring(0, 1).equals("0")) {
                                        second = time[2].substring(1, 2);
                                    } else {
                                        second = time[2];
                                    }
                                } else {
                                    if (time[1].substring(0, 1).equals("0")) {
                                        second = String.valueOf(Integer.parseInt(time[1].substring(1, 2)) * 60);
                                        if (time[2].substring(0, 1).equals("0")) {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2].substring(1, 2)));
                                        } else {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2]));
                                        }
                                    } else {
                                        second = String.valueOf(Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]));
                                    }
                                }
                                second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[0]) * 3600);
                            }
                            valeftbreast += Float.parseFloat(String.valueOf(Integer.parseInt(second) * 1000));
                        } else if (data.get(p).schedulesubname.equals("Bottle")) {
                            if (data.get(p).scheduletime != null && !data.get(p).scheduletime.isEmpty()) {
                                String[] time = data.get(p).scheduletime.split(":");
                                if (time[1].equals("00")) {
                                    if (time[2].substring(0, 1).equals("0")) {
                                        second = time[2].substring(1, 2);
                                    } else {
                                        second = time[2];
                                    }
                                } else {
                                    if (time[1].substring(0, 1).equals("0")) {
                                        second = String.valueOf(Integer.parseInt(time[1].substring(1, 2)) * 60);
                                        if (time[2].substring(0, 1).equals("0")) {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2].substring(1, 2)));
                                        } else {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2]));
                                        }
                                    } else {
                                        second = String.valueOf(Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]));
                                    }
                                }
                                second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[0]) * 3600);
                            }
                            valbottle += Float.parseFloat(String.valueOf(Integer.parseInt(second) * 1000));
                        }
                        // Each day keeps one entry at x = i: a later event of the day replaces it,
                        // carrying the day's running total for each sub-type. The stack order left
                        // breast, right breast, bottle must line up by index with the labels in
                        // data and the colours from getColors.
                        if (isdatamatch) {
                            values.remove(values.size() - 1);
                        }
                        // The entry holds the totals as they stand after this event, so the last
                        // event of the day leaves the full sums.
                        values.add(new BarEntry(i, new float[]{valeftbreast, valrightbreast, valbottle}));
                        isdatamatch = true;
                    }
                }
                // A day with no event still gets an all-zero entry, so there is exactly one entry
                // per slot and x runs 0 to dayy - 1 without gaps.
                if (!isdatamatch) {
                    values.add(new BarEntry(i, new float[]{valeftbreast, valrightbreast, valbottle}));
                }
            }
            timechart(values);

        } else if (sptype.getSelectedItem().toString().equals("Sleep")) {

            // Same per-day scan with a single stack value; every event of the day counts, whatever
            // its sub-name.
            values.clear();
            second = "";
            for (int i = 0; i < dayy; i++) {
                LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));

                String strmonth = String.valueOf(date.plusDays(i + 1).getMonthValue());
                String strday = String.valueOf(date.plusDays(i + 1).getDayOfMonth());

                if (strmonth.length() == 1) {
                    strmonth = "0" + strmonth;
                }
                if (strday.length() == 1) {
                    strday = "0" + strday;
                }
                String date1 = date.plusDays(i + 1).getYear() + "-" + strmonth + "-" + strday;
                float valsleep = 0;
                boolean isdatamatch = false;
                for (int p = 0; p < data.size(); p++) {
                    second = "0";
                    if (date1.equals(data.get(p).scheduledate)) {
                        if (data.get(p).scheduletime != null && !data.get(p).scheduletime.isEmpty()) {
                            String[] time = data.get(p).scheduletime.split(":");
                            if (time[1].equals("00")) {
                                if (time[2].substring(0, 1).equals("0")) {
                                    second = time[2].substring(1, 2);
                                } else {
                                    second = time[2];
                                }
                            } else {
                                if (time[1].substring(0, 1).equals("0")) {
                                    second = String.valueOf(Integer.parseInt(time[1].substring(1, 2)) * 60);
                                    if (time[2].substring(0, 1).equals("0")) {
                                        second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2].substring(1, 2)));
                                    } else {
                                        second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2]));
                                    }
                                } else {
                                    second = String.valueOf(Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]));
                                }
                            }
                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[0]) * 3600);
                        }
                        // An empty duration leaves second at "0", so the event adds nothing to the
                        // sleep total.
                        valsleep += Float.parseFloat(String.valueOf(Integer.parseInt(second) * 1000));
                        if (isdatamatch) {
                            values.remove(values.size() - 1);
                        }
                        // Single-value stack, drawn in the one green colour timechart assigns to
                        // Sleep.
                        values.add(new BarEntry(i, new float[]{valsleep}));
                        isdatamatch = true;
                    }
                }
                if (!isdatamatch) {
                    values.add(new BarEntry(i, new float[]{valsleep}));
                }
            }
            timechart(values);

        } else if (sptype.getSelectedItem().toString().equals("Leisure")) {

            // Leisure sums four sub-types: "Tummy time", "Play time", "Bath time" and "Outdoors".
            values.clear();
            second = "";
            for (int i = 0; i < dayy; i++) {
                LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));

                String strmonth = String.valueOf(date.plusDays(i + 1).getMonthValue());
                String strday = String.valueOf(date.plusDays(i + 1).getDayOfMonth());

                if (strmonth.length() == 1) {
                    strmonth = "0" + strmonth;
                }
                if (strday.length() == 1) {
                    strday = "0" + strday;
                }
                String date1 = date.plusDays(i + 1).getYear() + "-" + strmonth + "-" + strday;
                float valtummytime = 0;
                float valplaytime = 0;
                float valbathtime = 0;
                float valoutdoortime = 0;
                boolean isdatamatch = false;
                for (int p = 0; p < data.size(); p++) {
                    second = "0";
                    if (date1.equals(data.get(p).scheduledate)) {
                        if (data.get(p).schedulesubname.equals("Tummy time")) {
                            if (data.get(p).scheduletime != null && !data.get(p).scheduletime.isEmpty()) {
                                String[] time = data.get(p).scheduletime.split(":");
                                if (time[1].equals("00")) {
                                    if (time[2].substring(0, 1).equals("0")) {
                                        second = time[2].substring(1, 2);
                                    } else {
                                        second = time[2];
                                    }
                                } else {
                                    if (time[1].substring(0, 1).equals("0")) {
                                        second = String.valueOf(Integer.parseInt(time[1].substring(1, 2)) * 60);
                                        if (time[2].substring(0, 1).equals("0")) {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2].substring(1, 2)));
                                        } else {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2]));
                                        }
                                    } else {
                                        second = String.valueOf(Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]));
                                    }
                                }
                                second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[0]) * 3600);
                            }
                            valtummytime += Float.parseFloat(String.valueOf(Integer.parseInt(second) * 1000));
                        } else if (data.get(p).schedulesubname.equals("Play time")) {
                            if (data.get(p).scheduletime != null && !data.get(p).scheduletime.isEmpty()) {
                                String[] time = data.get(p).scheduletime.split(":");
                                if (time[1].equals("00")) {
                                    if (time[2].substring(0, 1).equals("0")) {
                                        second = time[2].substring(1, 2);
                                    } else {
                                        second = time[2];
                                    }
                                } else {
                                    if (time[1].substring(0, 1).equals("0")) {
                                        second = String.valueOf(Integer.parseInt(time[1].substring(1, 2)) * 60);
                                        if (time[2].substring(0, 1).equals("0")) {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2].substring(1, 2)));
                                        } else {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2]));
                                        }
                                    } else {
                                        second = String.valueOf(Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]));
                                    }
                                }
                                second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[0]) * 3600);
                            }
                            valplaytime += Float.parseFloat(String.valueOf(Integer.parseInt(second) * 1000));
                        } else if (data.get(p).schedulesubname.equals("Bath time")) {
                            if (data.get(p).scheduletime != null && !data.get(p).scheduletime.isEmpty()) {
                                String[] time = data.get(p).scheduletime.split(":");
                                if (time[1].equals("00")) {
                                    if (time[2].substring(0, 1).equals("0")) {
                                        second = time[2].substring(1, 2);
                                    } else {
                                        second = time[2];
                                    }
                                } else {
                                    if (time[1].substring(0, 1).equals("0")) {
                                        second = String.valueOf(Integer.parseInt(time[1].substring(1, 2)) * 60);
                                        if (time[2].substring(0, 1).equals("0")) {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2].substring(1, 2)));
                                        } else {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2]));
                                        }
                                    } else {
                                        second = String.valueOf(Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]));
                                    }
                                }
                                second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[0]) * 3600);
                            }
                            valbathtime += Float.parseFloat(String.valueOf(Integer.parseInt(second) * 1000));
                        } else if (data.get(p).schedulesubname.equals("Outdoors")) {
                            if (data.get(p).scheduletime != null && !data.get(p).scheduletime.isEmpty()) {
                                String[] time = data.get(p).scheduletime.split(":");
                                if (time[1].equals("00")) {
                                    if (time[2].substring(0, 1).equals("0")) {
                                        second = time[2].substring(1, 2);
                                    } else {
                                        second = time[2];
                                    }
                                } else {
                                    if (time[1].substring(0, 1).equals("0")) {
                                        second = String.valueOf(Integer.parseInt(time[1].substring(1, 2)) * 60);
                                        if (time[2].substring(0, 1).equals("0")) {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2].substring(1, 2)));
                                        } else {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2]));
                                        }
                                    } else {
                                        second = String.valueOf(Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]));
                                    }
                                }
                                second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[0]) * 3600);
                            }
                            valoutdoortime += Float.parseFloat(String.valueOf(Integer.parseInt(second) * 1000));
                        }
                        if (isdatamatch) {
                            values.remove(values.size() - 1);
                        }
                        // Stack order is tummy, play, outdoors, bath, with outdoors ahead of bath;
                        // labels from data and the four colours from getColors are applied to
                        // these values by index.
                        values.add(new BarEntry(i, new float[]{valtummytime, valplaytime, valoutdoortime, valbathtime}));
                        isdatamatch = true;
                    }
                }
                if (!isdatamatch) {
                    values.add(new BarEntry(i, new float[]{valtummytime, valplaytime, valoutdoortime, valbathtime}));
                }
            }
            timechart(values);

        } else if (sptype.getSelectedItem().toString().equals("Pumping")) {

            // Pumping sub-names are matched in lower case: "left", "right" and "both".
            values.clear();
            second = "";
            for (int i = 0; i < dayy; i++) {

                LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));

                String strmonth = String.valueOf(date.plusDays(i + 1).getMonthValue());
                String strday = String.valueOf(date.plusDays(i + 1).getDayOfMonth());

                if (strmonth.length() == 1) {
                    strmonth = "0" + strmonth;
                }
                if (strday.length() == 1) {
                    strday = "0" + strday;
                }
                String date1 = date.plusDays(i + 1).getYear() + "-" + strmonth + "-" + strday;
                float valright = 0;
                float valleft = 0;
                float valboth = 0;
                boolean isdatamatch = false;
                for (int p = 0; p < data.size(); p++) {
                    second = "0";
                    if (date1.equals(data.get(p).scheduledate)) {
                        if (data.get(p).schedulesubname.equals("left")) {
                            if (data.get(p).scheduletime != null && !data.get(p).scheduletime.isEmpty()) {
                                String[] time = data.get(p).scheduletime.split(":");
                                if (time[1].equals("00")) {
                                    if (time[2].substring(0, 1).equals("0")) {
                                        second = time[2].substring(1, 2);
                                    } else {
                                        second = time[2];
                                    }
                                } else {
                                    if (time[1].substring(0, 1).equals("0")) {
                                        second = String.valueOf(Integer.parseInt(time[1].substring(1, 2)) * 60);
                                        if (time[2].substring(0, 1).equals("0")) {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2].substring(1, 2)));
                                        } else {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2]));
                                        }
                                    } else {
                                        second = String.valueOf(Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]));
                                    }
                                }
                                second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[0]) * 3600);
                            }
                            valleft += Float.parseFloat(String.valueOf(Integer.parseInt(second) * 1000));
                        } else if (data.get(p).schedulesubname.equals("right")) {
                            if (data.get(p).scheduletime != null && !data.get(p).scheduletime.isEmpty()) {
                                String[] time = data.get(p).scheduletime.split(":");
                                if (time[1].equals("00")) {
                                    if (time[2].substring(0, 1).equals("0")) {
                                        second = time[2].substring(1, 2);
                                    } else {
                                        second = time[2];
                                    }
                                } else {
                                    if (time[1].substring(0, 1).equals("0")) {
                                        second = String.valueOf(Integer.parseInt(time[1].substring(1, 2)) * 60);
                                        if (time[2].substring(0, 1).equals("0")) {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2].substring(1, 2)));
                                        } else {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2]));
                                        }
                                    } else {
                                        second = String.valueOf(Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]));
                                    }
                                }
                                second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[0]) * 3600);
                            }
                            valright += Float.parseFloat(String.valueOf(Integer.parseInt(second) * 1000));
                        } else if (data.get(p).schedulesubname.equals("both")) {
                            if (data.get(p).scheduletime != null && !data.get(p).scheduletime.isEmpty()) {
                                String[] time = data.get(p).scheduletime.split(":");
                                if (time[1].equals("00")) {
                                    if (time[2].substring(0, 1).equals("0")) {
                                        second = time[2].substring(1, 2);
                                    } else {
                                        second = time[2];
                                    }
                                } else {
                                    if (time[1].substring(0, 1).equals("0")) {
                                        second = String.valueOf(Integer.parseInt(time[1].substring(1, 2)) * 60);
                                        if (time[2].substring(0, 1).equals("0")) {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2].substring(1, 2)));
                                        } else {
                                            second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2]));
                                        }
                                    } else {
                                        second = String.valueOf(Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]));
                                    }
                                }
                                second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[0]) * 3600);
                            }
                            valboth += Float.parseFloat(String.valueOf(Integer.parseInt(second) * 1000));
                        }
                        if (isdatamatch) {
                            values.remove(values.size() - 1);
                        }
                        // Stack order is left, right, both; labels and colours are applied by
                        // index.
                        values.add(new BarEntry(i, new float[]{valleft, valright, valboth}));
                        isdatamatch = true;
                    }
                }
                if (!isdatamatch) {
                    values.add(new BarEntry(i, new float[]{valleft, valright, valboth}));
                }
            }
            timechart(values);

        }

    }

    /**
     * Wraps the stacked entries in one bar set and sets up both axes and the legend. Sleep gets a
     * single green colour and a "Sleep" legend label; every other category gets one colour per
     * stack value from getColors and stack labels from the field data, which the legend shows.
     */
    private void timechart(ArrayList<BarEntry> values) {
        BarDataSet set1;
        if (sptype.getSelectedItem().toString().equals("Sleep")) {
            set1 = new BarDataSet(values, "Sleep");
            set1.setDrawIcons(false);
            set1.setColors(new int[]{Color.rgb(46, 204, 113)});
            set1.setDrawValues(false);
        } else {
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setColors(getColors());
            // This data is still the String[] field of stack labels: the local BarData named data
            // is declared only a few lines below.
            set1.setStackLabels(data);
            set1.setDrawValues(false);
        }
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextColor(Color.BLACK);
        // A width of 0.8 of the one-unit slot spacing leaves a gap between days.
        data.setBarWidth(.8f);

        YAxis leftAxis = barchart.getAxisLeft();
        leftAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Values are milliseconds; rounding then integer division gives whole seconds.
                // 330000 becomes "00:05:30 s"; 3600000 gives "01:00", which LocalTime prints
                // without seconds, so it is padded to "01:00:00 s".
                LocalTime lt = LocalTime.ofSecondOfDay(Math.round(value) / 1000);
                String str = lt.toString();
                if (str.length() == 5) {
                    str = str + ":00";
                }
                return str + " " + "s";
            }
        });
        // The minimum is set again to FLOAT_EPSILON further down, and the later value is the one
        // that holds.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawZeroLine(true);
        // Nine labels split the millisecond range into eight even steps.
        leftAxis.setLabelCount(9);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.enableGridDashedLine(0.3f, 1f, 2f);
        leftAxis.setDrawLabels(true);
        leftAxis.setMaxWidth(60);
        leftAxis.setAxisMinimum(Utils.FLOAT_EPSILON);

        YAxis rightAxis = barchart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xLabels = barchart.getXAxis();
        xLabels.setDrawAxisLine(true);
        xLabels.setDrawGridLines(true);
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {

                // Slot x maps back to its date as newDate plus x + 1 days, written day-month
                // without padding, e.g. "9-3".
                LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));

                return date.plusDays(Math.round(value + 1)).getDayOfMonth() + "-" + date.plusDays(Math.round(value + 1)).getMonthValue();
            }

        });
        // The legend sits below the chart on the right and lists the stack labels.
        Legend L = barchart.getLegend();
        // modify the legend ...
        L.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        L.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        L.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        L.setDrawInside(false);
        L.setFormSize(8f);
        L.setFormToTextSpace(4f);
        L.setXEntrySpace(6f);
        // The bars grow upward over 2000 ms once the new data is drawn.
        barchart.animateY(2000);
        barchart.setData(data);
        barchart.invalidate();
    }

    /**
     * Puts the stack labels for a category into data: resource arrays for most, a one-element
     * array for Sleep and an empty array for All in One. A name with no case leaves data
     * unchanged.
     */
    private void getstringdata(String string) {
        switch (string) {
            case "Growth":
                data = getResources().getStringArray(R.array.growth);
                break;

            case "Diapering":
                data = getResources().getStringArray(R.array.diaperingType);
                break;

            case "Sleep":
                data = new String[]{"Sleep"};
                break;

            // Health is not one of the labels in type, so the spinner never passes it.
            case "Health":
                data = getResources().getStringArray(R.array.healthType);
                break;

            case "Feeding":
                data = getResources().getStringArray(R.array.feedingType1);
                break;

            case "Pumping":
                data = getResources().getStringArray(R.array.pumpType);
                break;

            case "Leisure":
                data = getResources().getStringArray(R.array.leisureType);
                break;
            case "All in One":
                data = new String[]{};
                break;
        }
    }

    /**
     * Reloads everything for the stored category. It shows the progress card, recomputes newDate,
     * points the category spinner at the stored value, queries Firestore and, on success, refills
     * evtdata and calls setText. The callbacks run later, so they use whatever dayy, newDate and
     * spinner state are current when they run.
     */
    public void getData() {
        scroll.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);

        // newDate must be recomputed before the query, which filters on its time, and before any
        // chart code, which derives slot dates from it.
        calanderdate();

        ArrayList<String> type = new ArrayList<String>(Arrays.asList(this.type));
        // Selecting the stored category keeps setText, which reads the spinner, in line with the
        // query, which reads storage.
        sptype.setSelection(type.indexOf(DataProccessor.getStr("selectedtype")));

        String selecttype;
        // Nothing stored yet means the default category, Feeding.
        if (DataProccessor.getStr("selectedtype").equals("defValue")) {
            selecttype = "Feeding";
        } else {
            selecttype = DataProccessor.getStr("selectedtype");
        }

        getstringdata(selecttype);
        Query che;
        // Events live under BabyDetail/BabyTable/scheduleRegistration and are filtered to the baby
        // id held in storage.
        Query ref = BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable")
                .collection("scheduleRegistration").whereEqualTo("babyid", DataProccessor.getStr("babyid"));

        // A single category is an equality filter on schedulename.
        if (!selecttype.equals("All in One")) {
            che = ref.whereEqualTo("schedulename", selecttype);
        } else {
            // whereIn matches any of the seven category names, so All in One loads every category
            // in one query.
            che = ref.whereIn("schedulename", Arrays.asList("Feeding", "Pumping", "Diapering", "Growth", "Health", "Leisure", "Sleep"));
        }
        // scheduledateandtime is compared as a millisecond number, so only events at or after the
        // window start are fetched. There is no upper bound.
        che.whereGreaterThanOrEqualTo("scheduledateandtime", newDate.getTime()).get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot snapshot) {

                        // Cleared before refilling, so only this query's events remain.
                        evtdata.clear();
                        // From the first success on, spinner changes trigger reloads.
                        isfrst = false;
                        for (int i = 0; i < snapshot.getDocuments().size(); i++) {
                            // Each document's millisecond time is written as text by getDate and
                            // parsed back with the same 12-hour pattern, giving a Date in whole
                            // seconds in the default time zone.
                            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.ENGLISH);
                            Date date = null;
                            try {
                                date = dateformat.parse(getDate(Long.valueOf(snapshot.getDocuments().get(i).get("scheduledateandtime").toString())));
                                // Every listed field is read with toString(), in the order of the
                                // Event constructor's parameters. Only a ParseException is caught;
                                // such a document is logged and left out.
                                evtdata.add(new Event(snapshot.getDocuments().get(i).get("babyid").toString(), snapshot.getDocuments().get(i).get("scheduleid").toString(), snapshot.getDocuments().get(i).get("schedulename").toString(), snapshot.getDocuments().get(i).get("schedulesubname").toString(), snapshot.getDocuments().get(i).get("scheduletime").toString(), date, snapshot.getDocuments().get(i).get("scheduledate").toString(), snapshot.getDocuments().get(i).get("scheduleoptionaldata").toString(), snapshot.getDocuments().get(i).get("scheduleunit").toString(), snapshot.getDocuments().get(i).get("schedulehealth").toString()));
                            } catch (ParseException e) {
                                Log.d("TAG", "onSuccess: " + e.getMessage());
                            }
                        }

                        // setText hides the progress card itself. With no events, the no-data text
                        // replaces the chart area and nothing is drawn.
                        if (evtdata.size() > 0) {
                            nscdata.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            setText();
                        } else {
                            nodata.setVisibility(View.VISIBLE);
                            nscdata.setVisibility(View.GONE);
                            progress.setVisibility(View.GONE);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // The progress card is hidden and the error shown; the scroll view stays hidden.
                Log.d("TAG", "onFailure: " + e.getMessage());
                progress.setVisibility(View.GONE);
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Runs only after a load that returned events. It switches card and chart visibility for the
     * spinner's current category and builds that chart from evtdata. It reads the spinner, not
     * storage, so the spinner must already show the loaded category, which getData arranges before
     * querying.
     */
    private void setText() {
        // Growth, Diapering and All in One each have their own chart. Feeding, Sleep, Leisure and
        // Pumping fall through to the stacked bars built in durationchart.
        if (sptype.getSelectedItem().toString().equals("Growth")) {
            scroll.setVisibility(View.VISIBLE);
            cdavgstat.setVisibility(View.GONE);
            cdavgstatchart.setVisibility(View.GONE);
            avggrowth.setVisibility(View.VISIBLE);
            // The window spinner is hidden for Growth but keeps its space; the growth charts still
            // use the current dayy.
            rldays.setVisibility(View.INVISIBLE);
            progress.setVisibility(View.GONE);
            // Builds all three growth charts through the chain weight, height, head.
            weightlinechart();
        } else if (sptype.getSelectedItem().toString().equals("Diapering")) {
            scroll.setVisibility(View.VISIBLE);
            cdavgstat.setVisibility(View.GONE);
            cdavgstatchart.setVisibility(View.VISIBLE);
            // Diapering uses the scatter chart alone; bar and candle charts are hidden.
            scatterchart.setVisibility(View.VISIBLE);
            barchart.setVisibility(View.GONE);
            stickchart.setVisibility(View.GONE);
            avggrowth.setVisibility(View.GONE);
            rldays.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            diaperingchart();
        } else if (sptype.getSelectedItem().toString().equals("All in One")) {

            scroll.setVisibility(View.VISIBLE);
            cdavgstat.setVisibility(View.GONE);
            cdavgstatchart.setVisibility(View.VISIBLE);
            scatterchart.setVisibility(View.GONE);
            // All in One uses the candle chart alone.
            stickchart.setVisibility(View.VISIBLE);
            barchart.setVisibility(View.GONE);
            avggrowth.setVisibility(View.GONE);
            rldays.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            allinrangechart();
        } else {
            scroll.setVisibility(View.VISIBLE);
            // Duration categories fill and show the bar chart together with the averages card.
            durationchart(evtdata);
            cdavgstat.setVisibility(View.VISIBLE);
            cdavgstatchart.setVisibility(View.VISIBLE);
            scatterchart.setVisibility(View.GONE);
            stickchart.setVisibility(View.GONE);
            barchart.setVisibility(View.VISIBLE);
            avggrowth.setVisibility(View.GONE);
            rldays.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);

            //Avg Statistics
            ArrayList<String> uniquedate = new ArrayList<String>();
            uniquedate.clear();
            // Sum of all parsed durations in seconds. Events with an empty duration add nothing
            // but still count in the divisor below.
            int eventduration = 0;
            for (int i = 0; i < evtdata.size(); i++) {
                // Collects distinct dates for the events-per-day average shown last.
                if (!uniquedate.contains(evtdata.get(i).scheduledate)) {
                    uniquedate.add(evtdata.get(i).scheduledate);
                }

                String second = "";
                if (evtdata.get(i).scheduletime != null && !evtdata.get(i).scheduletime.isEmpty()) {
                    String[] time = evtdata.get(i).scheduletime.split(":");
                    if (time[1].equals("00")) {
                        if (time[2].substring(0, 1).equals("0")) {
                            second = second + time[2].substring(1, 2);
                        } else {
                            second = second + time[2];
                        }
                    } else {
                        if (time[1].substring(0, 1).equals("0")) {
                            second = String.valueOf(Integer.parseInt(time[1].substring(1, 2)) * 60);
                            if (time[2].substring(0, 1).equals("0")) {
                                second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2].substring(1, 2)));
                            } else {
                                second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[2]));
                            }
                        } else {
                            second = String.valueOf(Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]));
                        }
                    }
                    second = String.valueOf(Integer.parseInt(second) + Integer.parseInt(time[0]) * 3600);

                    // Seconds accumulate in an int.
                    eventduration = eventduration + Integer.parseInt(second);
                }

            }
            // evtdata holds at least one event here, because setText runs only after a load that
            // returned events. Integer division drops the remainder: 661 seconds over 2 events
            // gives 330, "00:05:30".
            String avgtime = LocalTime.ofSecondOfDay(eventduration / evtdata.size()).toString();
            // LocalTime omits zero seconds, keep the hh:mm:ss layout
            if (avgtime.length() == 5) {
                avgtime = avgtime + ":00";
            }
            // Splits "hh:mm:ss" into hour, minute and second text.
            String[] timeval = avgtime.split(":");

            // Shows at most two units: 45 s gives "45s", 330 s gives "5m" with its seconds
            // dropped, 3725 s ("01:02:05") gives "1h2m" and 3605 s ("01:00:05") gives "1h5s".
            if (timeval[0].equals("00")) {
                if (timeval[1].equals("00")) {
                    if (timeval[2].substring(0, 1).equals("0")) {
                        averagestatdayfeedingvalue.setText(timeval[2].substring(1, 2) + "s");
                    } else {
                        averagestatdayfeedingvalue.setText(timeval[2] + "s");
                    }
                } else {
                    if (timeval[1].substring(0, 1).equals("0")) {
                        averagestatdayfeedingvalue.setText(timeval[1].substring(1, 2) + "m");
                    } else {
                        averagestatdayfeedingvalue.setText(timeval[1] + "m");
                    }
                }
            } else {
                if (timeval[0].substring(0, 1).equals("0")) {
                    // The hour loses its leading zero and gains its unit: "01" becomes "1h".
                    timeval[0] = timeval[0].substring(1, 2) + "h";
                } else {
                    timeval[0] = timeval[0] + "h";
                }
                if (timeval[1].equals("00")) {
                    if (timeval[2].substring(0, 1).equals("0")) {
                        averagestatdayfeedingvalue.setText(String.valueOf(timeval[0]) + timeval[2].substring(1, 2) + "s");
                    } else {
                        averagestatdayfeedingvalue.setText(String.valueOf(timeval[0]) + timeval[2] + "s");
                    }
                } else {
                    if (timeval[1].substring(0, 1).equals("0")) {
                        averagestatdayfeedingvalue.setText(String.valueOf(timeval[0]) + timeval[1].substring(1, 2) + "m");
                    } else {
                        averagestatdayfeedingvalue.setText(String.valueOf(timeval[0]) + timeval[1] + "m");
                    }
                }

            }
            // 5 events over 2 dates shows 3.
            averagestatdayvalue.setText(String.valueOf(Math.round((float) evtdata.size() / uniquedate.size())));
        }
    }

    /**
     * Sets up the candle chart for All in One: a y axis of seconds since midnight from 0 to 86400
     * labelled as clock times, and date labels on x. setrangedata then fills the candles.
     */
    private void allinrangechart() {
        stickchart.setBackgroundColor(Color.WHITE);

        stickchart.getDescription().setEnabled(false);

        stickchart.setMaxVisibleValueCount(60);

        // The y range stays fixed at one full day and does not shrink to the visible candles.
        stickchart.setAutoScaleMinMaxEnabled(false);

        stickchart.setPinchZoom(false);

        stickchart.setDrawGridBackground(false);

        stickchart.getViewPortHandler().setMaximumScaleX(1f);
        // Only vertical zoom, up to 15 times; the days always span the width.
        stickchart.getViewPortHandler().setMaximumScaleY(15f);

        YAxis leftAxis = stickchart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // 24 × 60 × 60 = 86400 seconds, one full day.
        leftAxis.setAxisMaximum(24 * 60 * 60);
        leftAxis.setAxisMinimum(0);
        leftAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // 0 and 86400 both show "12:00:00 Am". Any other value is a 24-hour LocalTime plus
                // a suffix that switches above 43199: 30615 gives "08:30:15 Am" and 50400 gives
                // "14:00:00 Pm".
                String str = "12:00:00 Am";
                if (value == 0) {
                    LocalTime.ofSecondOfDay(Math.round(value));
                } else if (value == 24 * 60 * 60) {
                    LocalTime.ofSecondOfDay(Math.round(0));
                } else {
                    LocalTime lt = LocalTime.ofSecondOfDay(Math.round(value));
                    str = lt.toString();

                    String suffix;
                    if (value > (60 * 60 * 12) - 1 && value != 12) {
                        suffix = " Pm";
                    } else {
                        suffix = " Am";
                    }

                    // LocalTime prints whole minutes without seconds, so "14:00" is padded to
                    // "14:00:00".
                    if (str.length() == 5) {
                        str = str + ":00";
                    }
                    str = str + suffix;
                }
                return str;
            }
        });

        YAxis rightAxis = stickchart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = stickchart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Same slot-to-date mapping as the other charts: newDate plus x + 1 days.
                LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));
                return date.plusDays(Math.round(value + 1)).getDayOfMonth() + "-" + date.plusDays(Math.round(value + 1)).getMonthValue();
            }
        });

        setrangedata();
    }

    /**
     * Builds one candle set per category over the window. For each slot it takes that day's events
     * of each category and draws a candle from the event's start time to start plus duration, both
     * in seconds since midnight. A day with no counted event gets a zero candle in every set, so
     * each set has an entry at that x.
     */
    private void setrangedata() {
        ArrayList<CandleEntry> yVals1 = new ArrayList<CandleEntry>();
        ArrayList<CandleEntry> yVals2 = new ArrayList<CandleEntry>();
        ArrayList<CandleEntry> yVals3 = new ArrayList<CandleEntry>();
        ArrayList<CandleEntry> yVals4 = new ArrayList<CandleEntry>();
        ArrayList<CandleEntry> yVals5 = new ArrayList<CandleEntry>();

        String startsecond = "";
        String endsecond = "";
        for (int i = 0; i < dayy; i++) {
            // Reparsed per slot, as in durationchart; only its date part is used.
            LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));

            String strmonth = String.valueOf(date.plusDays(i + 1).getMonthValue());
            String strday = String.valueOf(date.plusDays(i + 1).getDayOfMonth());

            if (strmonth.length() == 1) {
                strmonth = "0" + strmonth;
            }
            if (strday.length() == 1) {
                strday = "0" + strday;
            }
            String date1 = date.plusDays(i + 1).getYear() + "-" + strmonth + "-" + strday;

            // Turns true once any event of the five categories is found for the day.
            boolean isdatavalid = false;
            for (int p = 0; p < evtdata.size(); p++) {
                if (date1.equals(evtdata.get(p).scheduledate)) {
                    if (evtdata.get(p).schedulename.equals("Feeding")) {
                        try {
                            // HH is the 24-hour field, so afternoon starts exceed 43200 seconds.
                            SimpleDateFormat dfseconds = new SimpleDateFormat("HH.mm.ss");
                            String time2 = dfseconds.format(evtdata.get(p).scheduledateandtime);
                            isdatavalid = true;

                            String duration = evtdata.get(p).scheduletime;
                            // An empty Feeding duration counts as zero, so its candle has no
                            // height.
                            if (duration.isEmpty() || duration.equals("")) {
                                duration = "00:00:00";
                            }
                            // Durations use ":" while the start text uses ".", so both are split
                            // on the dot.
                            duration = duration.replace(":", ".");

                            String[] data2 = time2.split("\\.");
                            String[] data = duration.split("\\.");

                            // Start of the event in seconds, read through the "HH.mm.ss" text.
                            // 08:30:15 gives 8*3600 + 30*60 + 15 = 30615.
                            startsecond = String.valueOf((Integer.parseInt(data2[0]) * 60 * 60) + (Integer.parseInt(data2[1]) * 60) + Integer.parseInt(data2[2]));

                            // Duration in seconds: "00:20:00" is 1200, so a feed starting at 30615
                            // ends at 31815.
                            endsecond = String.valueOf((Integer.parseInt(data[0]) * 60 * 60) + (Integer.parseInt(data[1]) * 60) + Integer.parseInt(data[2]));

                            float endhrs = Float.parseFloat(startsecond) + Float.parseFloat(endsecond);

                            float start = Float.parseFloat(startsecond);

                            // High and open are the end, low and close the start; open above close
                            // makes a decreasing candle in the chart library, which is why each
                            // set's decreasing colour repeats its main colour.
                            yVals1.add(new CandleEntry(i, endhrs, start, endhrs, start, getResources().getDrawable(R.drawable.stat)));
                        } catch (Exception e) {
                            Log.d("TAG", "initView:feeding " + e.getMessage());
                            // A malformed time skips this event. isdatavalid may already be true
                            // by then, in which case the day gets no zero placeholder.
                            continue;
                        }

                    } else if (evtdata.get(p).schedulename.equals("Sleep")) {
                        // sleep
                        try {
                            SimpleDateFormat dfseconds = new SimpleDateFormat("HH.mm.ss");
                            String time2 = dfseconds.format(evtdata.get(p).scheduledateandtime);
                            isdatavalid = true;

                            String duration = evtdata.get(p).scheduletime;
                            if (duration.isEmpty() || duration.equals("")) {
                                duration = "00:00:00";
                            }
                            duration = duration.replace(":", ".");

                            String[] data2 = time2.split("\\.");
                            String[] data = duration.split("\\.");

                            // Same start-of-event conversion as for feeding.
                            startsecond = String.valueOf((Integer.parseInt(data2[0]) * 60 * 60) + (Integer.parseInt(data2[1]) * 60) + Integer.parseInt(data2[2]));

                            endsecond = String.valueOf((Integer.parseInt(data[0]) * 60 * 60) + (Integer.parseInt(data[1]) * 60) + Integer.parseInt(data[2]));

                            float endhrs = Float.parseFloat(startsecond) + Float.parseFloat(endsecond);

                            float start = Float.parseFloat(startsecond);

                            // Sleep candles go to the second set.
                            yVals2.add(new CandleEntry(i, endhrs, start, endhrs, start, getResources().getDrawable(R.drawable.stat)));
                        } catch (Exception e) {
                            Log.d("TAG", "initView:sleep " + e.getMessage());
                            continue;
                        }

                    } else if (evtdata.get(p).schedulename.equals("Diapering")) {
                        // diapering
                        try {
                            SimpleDateFormat dfseconds = new SimpleDateFormat("HH.mm.ss");
                            String time2 = dfseconds.format(evtdata.get(p).scheduledateandtime);
                            isdatavalid = true;

                            String duration = evtdata.get(p).scheduletime;
                            if (duration.isEmpty() || duration.equals("")) {
                                // A diaper change without a duration still spans 300 seconds,
                                // "00:05:00", on the axis.
                                duration = "00:05:00";
                            }
                            duration = duration.replace(":", ".");

                            String[] data2 = time2.split("\\.");
                            String[] data = duration.split("\\.");

                            startsecond = String.valueOf((Integer.parseInt(data2[0]) * 60 * 60) + (Integer.parseInt(data2[1]) * 60) + Integer.parseInt(data2[2]));

                            endsecond = String.valueOf((Integer.parseInt(data[0]) * 60 * 60) + (Integer.parseInt(data[1]) * 60) + Integer.parseInt(data[2]));

                            float endhrs = Float.parseFloat(startsecond) + Float.parseFloat(endsecond);

                            float start = Float.parseFloat(startsecond);

                            // Diaper candles go to the third set.
                            yVals3.add(new CandleEntry(i, endhrs, start, endhrs, start, getResources().getDrawable(R.drawable.stat)));
                        } catch (Exception e) {
                            Log.d("TAG", "initView:diapering " + e.getMessage());
                            continue;
                        }

                    } else if (evtdata.get(p).schedulename.equals("Pumping")) {
                        // pumping
                        try {
                            SimpleDateFormat dfseconds = new SimpleDateFormat("HH.mm.ss");
                            String time2 = dfseconds.format(evtdata.get(p).scheduledateandtime);
                            isdatavalid = true;

                            String duration = evtdata.get(p).scheduletime;
                            if (duration.isEmpty() || duration.equals("")) {
                                // A pumping session without a duration spans 15 seconds.
                                duration = "00:00:15";
                            }
                            duration = duration.replace(":", ".");

                            String[] data2 = time2.split("\\.");
                            String[] data = duration.split("\\.");

                            startsecond = String.valueOf((Integer.parseInt(data2[0]) * 60 * 60) + (Integer.parseInt(data2[1]) * 60) + Integer.parseInt(data2[2]));

                            endsecond = String.valueOf((Integer.parseInt(data[0]) * 60 * 60) + (Integer.parseInt(data[1]) * 60) + Integer.parseInt(data[2]));

                            float endhrs = Float.parseFloat(startsecond) + Float.parseFloat(endsecond);

                            float start = Float.parseFloat(startsecond);

                            // Pumping candles go to yVals5, which is added ahead of Leisure below.
                            yVals5.add(new CandleEntry(i, endhrs, start, endhrs, start, getResources().getDrawable(R.drawable.stat)));
                        } catch (Exception e) {
                            Log.d("TAG", "initView:pumping " + e.getMessage());
                            continue;
                        }

                    } else if (evtdata.get(p).schedulename.equals("Leisure")) {
                        // leisure
                        try {
                            SimpleDateFormat dfseconds = new SimpleDateFormat("HH.mm.ss");
                            String time2 = dfseconds.format(evtdata.get(p).scheduledateandtime);
                            isdatavalid = true;

                            String duration = evtdata.get(p).scheduletime;
                            if (duration.isEmpty() || duration.equals("")) {
                                // An empty Leisure duration counts as zero, like Feeding and
                                // Sleep.
                                duration = "00:00:00";
                            }
                            duration = duration.replace(":", ".");

                            String[] data2 = time2.split("\\.");
                            String[] data = duration.split("\\.");

                            startsecond = String.valueOf((Integer.parseInt(data2[0]) * 60 * 60) + (Integer.parseInt(data2[1]) * 60) + Integer.parseInt(data2[2]));

                            endsecond = String.valueOf((Integer.parseInt(data[0]) * 60 * 60) + (Integer.parseInt(data[1]) * 60) + Integer.parseInt(data[2]));

                            float endhrs = Float.parseFloat(startsecond) + Float.parseFloat(endsecond);

                            float start = Float.parseFloat(startsecond);

                            yVals4.add(new CandleEntry(i, endhrs, start, endhrs, start, getResources().getDrawable(R.drawable.stat)));
                        } catch (Exception e) {
                            Log.d("TAG", "initView:leisure " + e.getMessage());
                            continue;
                        }

                    } else {
                        // Events of other categories, such as Growth or Health, do not mark the
                        // day as having data.
                        continue;
                    }
                    isdatavalid = true;
                }
            }
            // Zero candles sit at the bottom of the axis and keep an entry at this x in every set.
            if (!isdatavalid) {
                yVals1.add(new CandleEntry(i, 0, 0, 0, 0, getResources().getDrawable(R.drawable.stat)));
                yVals2.add(new CandleEntry(i, 0, 0, 0, 0, getResources().getDrawable(R.drawable.stat)));
                yVals3.add(new CandleEntry(i, 0, 0, 0, 0, getResources().getDrawable(R.drawable.stat)));
                yVals5.add(new CandleEntry(i, 0, 0, 0, 0, getResources().getDrawable(R.drawable.stat)));
                yVals4.add(new CandleEntry(i, 0, 0, 0, 0, getResources().getDrawable(R.drawable.stat)));
            }

        }

        // One set per category; sets are added to the chart data in the order Feeding, Sleep,
        // Diapering, Pumping, Leisure, which is also the legend order.
        CandleDataSet set1 = new CandleDataSet(yVals1, "Feeding");
        set1.setDrawIcons(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Feeding alone draws no highlight indicators; the other sets do.
        set1.setDrawHighlightIndicators(false);
        set1.setColor(Color.rgb(179, 100, 53));
        set1.setDecreasingColor(Color.rgb(179, 100, 53));
        set1.setShadowColorSameAsCandle(true);
        set1.setDrawValues(false);
        set1.setValueTextSize(3f);

        CandleDataSet set2 = new CandleDataSet(yVals2, "Sleep");
        set2.setDrawIcons(false);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setDrawHighlightIndicators(true);
        set2.setColor(Color.rgb(106, 150, 31));
        set2.setDecreasingColor(Color.rgb(106, 150, 31));
        // Sleep's decreasing candles are filled. Feeding sets no paint style and keeps the library
        // default.
        set2.setDecreasingPaintStyle(Paint.Style.FILL);
        set2.setShadowColorSameAsCandle(true);
        set2.setDrawValues(false);
        set2.setValueTextSize(8f);

        CandleDataSet set3 = new CandleDataSet(yVals3, "Diapering");
        set3.setDrawIcons(false);
        set3.setAxisDependency(YAxis.AxisDependency.LEFT);
        set3.setDrawHighlightIndicators(true);
        set3.setColor(Color.rgb(245, 199, 0));
        set3.setDecreasingColor(Color.rgb(245, 199, 0));
        set3.setDecreasingPaintStyle(Paint.Style.FILL);
        set3.setShadowColorSameAsCandle(true);
        set3.setDrawValues(false);
        set3.setValueTextSize(8f);

        CandleDataSet set5 = new CandleDataSet(yVals5, "Pumping");
        set5.setDrawIcons(false);
        set5.setAxisDependency(YAxis.AxisDependency.LEFT);
        set5.setDrawHighlightIndicators(true);
        set5.setColor(Color.rgb(255, 102, 0));
        set5.setDecreasingColor(Color.rgb(255, 102, 0));
        set5.setDecreasingPaintStyle(Paint.Style.FILL);
        set5.setShadowColorSameAsCandle(true);
        set5.setValueTextSize(8f);
        set5.setDrawValues(false);

        CandleDataSet set4 = new CandleDataSet(yVals4, "Leisure");
        set4.setDrawIcons(false);
        set4.setAxisDependency(YAxis.AxisDependency.LEFT);
        set4.setDrawHighlightIndicators(true);
        set4.setColor(Color.rgb(193, 37, 82));
        set4.setDecreasingColor(Color.rgb(193, 37, 82));
        set4.setDecreasingPaintStyle(Paint.Style.FILL);
        set4.setShadowColorSameAsCandle(true);
        set4.setValueTextSize(8f);
        set4.setDrawValues(false);


        // The set order here decides drawing order, so later sets draw over earlier ones where
        // candles overlap.
        CandleData data = new CandleData();
        data.addDataSet(set1);
        data.addDataSet(set2);
        data.addDataSet(set3);
        data.addDataSet(set5);
        data.addDataSet(set4);

        stickchart.getLegend().setStackSpace(-10f);
        // Setting data then invalidating redraws the candles at once.
        stickchart.setData(data);
        stickchart.invalidate();
    }

    /**
     * Builds stacked bars of time of day, in hours, for each slot into values2, then calls
     * setallData. For each category one hour value per day is kept; the entry stacks only feeding,
     * sleep and diapering, matching the three stack labels in setallData.
     */
    private void allinoneChart() {

        barchart.resetTracking();
        barchart.getDescription().setEnabled(false);
        barchart.setDrawGridBackground(false);
        barchart.setDrawBarShadow(false);
        barchart.setDrawValueAboveBar(false);
        barchart.setHighlightFullBarEnabled(false);
        barchart.setFitBars(true);
        barchart.setPinchZoom(false);
        // Scaling is fully off here, unlike the duration bars.
        barchart.setScaleEnabled(false);

        // Cleared so a rebuild does not append to the previous window's entries.
        values2.clear();
        for (int i = 0; i < dayy; i++) {
            LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));
            String strmonth = String.valueOf(date.plusDays(i + 1).getMonthValue());
            String strday = String.valueOf(date.plusDays(i + 1).getDayOfMonth());
            if (strmonth.length() == 1) {
                strmonth = "0" + strmonth;
            }
            if (strday.length() == 1) {
                strday = "0" + strday;
            }
            String date1 = date.plusDays(i + 1).getYear() + "-" + strmonth + "-" + strday;

            float feeding = 0;
            float sleep = 0;
            float diapering = 0;
            float pumping = 0;
            float leisure = 0;
            for (int p = 0; p < evtdata.size(); p++) {
                if (date1.equals(evtdata.get(p).scheduledate)) {
                    if (evtdata.get(p).schedulename.equals("Feeding")) {

                        try {
                            SimpleDateFormat df = new SimpleDateFormat("HH.mm");
                            String time = df.format(evtdata.get(p).scheduledateandtime);
                            // The hour of "HH.mm" plus its minutes as a fraction of 60: 08:30
                            // becomes 8.5. Only the last matching event of each category per day
                            // survives.
                            feeding = hours(time);
                        } catch (Exception e) {
                            Log.d("TAG", "initView: " + e.getMessage());
                        }

                    } else if (evtdata.get(p).schedulename.equals("Sleep")) {
                        try {
                            SimpleDateFormat df = new SimpleDateFormat("HH.mm");
                            String time = df.format(evtdata.get(p).scheduledateandtime);
                            sleep = hours(time);
                        } catch (Exception e) {
                            Log.d("TAG", "initView: " + e.getMessage());
                        }
                    } else if (evtdata.get(p).schedulename.equals("Diapering")) {
                        try {
                            SimpleDateFormat df = new SimpleDateFormat("HH.mm");
                            String time = df.format(evtdata.get(p).scheduledateandtime);
                            diapering = hours(time);
                        } catch (Exception e) {
                            Log.d("TAG", "initView: " + e.getMessage());
                        }

                    } else if (evtdata.get(p).schedulename.equals("Pumping")) {
                        try {
                            SimpleDateFormat df = new SimpleDateFormat("HH.mm");
                            String time = df.format(evtdata.get(p).scheduledateandtime);
                            pumping = hours(time);
                        } catch (Exception e) {
                            Log.d("TAG", "initView: " + e.getMessage());
                        }

                    } else if (evtdata.get(p).schedulename.equals("Leisure")) {
                        try {
                            SimpleDateFormat df = new SimpleDateFormat("HH.mm");
                            String time = df.format(evtdata.get(p).scheduledateandtime);
                            leisure = hours(time);
                        } catch (Exception e) {
                            Log.d("TAG", "initView: " + e.getMessage());
                        }

                    }

                }
            }
            // Days without events get an all-zero entry, so x stays continuous across the window.
            values2.add(new BarEntry(i, new float[]{feeding, sleep, diapering}, getResources().getDrawable(R.drawable.stat)));
        }
        setallData();
    }

    /**
     * Wraps values2 in a three-stack bar set with the fixed labels Feeding, Sleep and Diapering,
     * puts a 0 to 24 hour axis with 12-hour labels on the left and date labels on x, then sets the
     * data and resets zoom.
     */
    private void setallData() {
        BarDataSet set1;
        set1 = new BarDataSet(values2, "");
        set1.setDrawIcons(false);
        // getColors picks colours by the selected category and data, not by these three fixed
        // labels.
        set1.setColors(getColors());
        set1.setStackLabels(new String[]{"Feeding", "Sleep", "Diapering"});
        set1.setDrawValues(false);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextColor(Color.BLACK);
        data.setBarWidth(.8f);

        YAxis leftAxis = barchart.getAxisLeft();
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setAxisMaximum(24);
        leftAxis.setAxisMinimum(0);
        leftAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String str = "";
                // Hour labels: 0 gives "12:00 Am", 5 gives "5:00 Am", 12 gives "12:00 Pm", 15
                // gives "3:00 Pm".
                int hrs = 12;
                if (Math.round(value) > 11) {
                    str = "Pm";
                    if (Math.round(value) != 12) {
                        hrs = Math.round(value) - 12;
                    }
                } else if (Math.round(value) == 0) {
                    str = "Am";
                    hrs = 12;
                } else {
                    str = "Am";
                    hrs = Math.round(value);
                }

                return hrs + ":00 " + str;
            }
        });

        YAxis rightAxis = barchart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xLabels = barchart.getXAxis();
        xLabels.setDrawAxisLine(true);
        xLabels.setDrawGridLines(false);
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {

                LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));

                return date.plusDays(Math.round(value + 1)).getDayOfMonth() + "-" + date.plusDays(Math.round(value + 1)).getMonthValue();
            }

        });
        Legend L = barchart.getLegend();
        // modify the legend ...
        L.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        L.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        L.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        L.setDrawInside(false);
        L.setFormSize(8f);
        L.setFormToTextSpace(4f);
        L.setXEntrySpace(6f);
        barchart.setData(data);
        // fitScreen and resetZoom undo any earlier zoom, so the new data is shown whole.
        barchart.fitScreen();
        barchart.invalidate();
        barchart.resetZoom();
    }

    /**
     * Configures the scatter chart for a five-category time-of-day view, then fills it through
     * loadallData. The axes are as in the diaper chart: 0 to 24 hours with 12-hour labels and
     * dates on x.
     */
    private void allonechart() {

        scatterchart.getDescription().setEnabled(false);
        scatterchart.setOnChartValueSelectedListener(this);
        scatterchart.setDrawGridBackground(false);
        // Touch is off, so the chart ignores gestures even though dragging is enabled next.
        scatterchart.setTouchEnabled(false);
        scatterchart.setMaxHighlightDistance(50f);
        scatterchart.setDragEnabled(true);
        scatterchart.setScaleEnabled(false);
        scatterchart.setPinchZoom(false);

        Legend l = scatterchart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXOffset(5f);

        XAxis xAxis = scatterchart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {

                LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));

                return date.plusDays(Math.round(value + 1)).getDayOfMonth() + "-" + date.plusDays(Math.round(value + 1)).getMonthValue();
            }

        });

        YAxis leftAxis = scatterchart.getAxisLeft();
        YAxis rightaxis = scatterchart.getAxisRight();
        rightaxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setAxisMaximum(24);
        leftAxis.setAxisMinimum(0);
        // Same 12-hour labels as setallData: 15 gives "3:00 Pm".
        leftAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String str = "";
                int hrs = 12;
                if (Math.round(value) > 11) {
                    str = "Pm";
                    if (Math.round(value) != 12) {
                        hrs = Math.round(value) - 12;
                    }
                } else if (Math.round(value) == 0) {
                    str = "Am";
                    hrs = 12;
                } else {
                    str = "Am";
                    hrs = Math.round(value);
                }

                return hrs + ":00 " + str;
            }
        });

        loadallData();
    }

    /**
     * Adds one point per matching event at x = slot and y = hours since midnight, so several
     * events of a category on one day give a column of points.
     */
    private void loadallData() {
        scatterchart.resetTracking();

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        ArrayList<Entry> yVals3 = new ArrayList<Entry>();
        ArrayList<Entry> yVals4 = new ArrayList<Entry>();
        ArrayList<Entry> yVals5 = new ArrayList<Entry>();
        // The lists are new and already empty.
        yVals1.clear();
        yVals2.clear();
        yVals3.clear();
        yVals4.clear();
        yVals5.clear();
        for (int i = 0; i < dayy; i++) {
            LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));
            String strmonth = String.valueOf(date.plusDays(i + 1).getMonthValue());
            String strday = String.valueOf(date.plusDays(i + 1).getDayOfMonth());
            if (strmonth.length() == 1) {
                strmonth = "0" + strmonth;
            }
            if (strday.length() == 1) {
                strday = "0" + strday;
            }
            String date1 = date.plusDays(i + 1).getYear() + "-" + strmonth + "-" + strday;

            boolean isdata = false;
            for (int p = 0; p < evtdata.size(); p++) {

                if (date1.equals(evtdata.get(p).scheduledate)) {
                    if (evtdata.get(p).schedulename.equals("Feeding")) {

                        try {
                            SimpleDateFormat df = new SimpleDateFormat("HH.mm");
                            // As with the bars, 08:30 plots at 8.5 on the 0 to 24 axis.
                            String time = df.format(evtdata.get(p).scheduledateandtime);

                            isdata = true;
                            yVals1.add(new Entry(i, hours(time)));
                        } catch (Exception e) {
                            Log.d("TAG", "initView: " + e.getMessage());
                        }

                    } else if (evtdata.get(p).schedulename.equals("Sleep")) {
                        try {
                            SimpleDateFormat df = new SimpleDateFormat("HH.mm");
                            String time = df.format(evtdata.get(p).scheduledateandtime);

                            isdata = true;
                            yVals2.add(new Entry(i, hours(time)));
                        } catch (Exception e) {
                            Log.d("TAG", "initView: " + e.getMessage());
                        }
                    } else if (evtdata.get(p).schedulename.equals("Diapering")) {
                        try {
                            SimpleDateFormat df = new SimpleDateFormat("HH.mm");
                            String time = df.format(evtdata.get(p).scheduledateandtime);

                            isdata = true;
                            yVals3.add(new Entry(i, hours(time)));
                        } catch (Exception e) {
                            Log.d("TAG", "initView: " + e.getMessage());
                        }
                    } else if (evtdata.get(p).schedulename.equals("Pumping")) {
                        try {
                            SimpleDateFormat df = new SimpleDateFormat("HH.mm");
                            String time = df.format(evtdata.get(p).scheduledateandtime);

                            isdata = true;
                            yVals5.add(new Entry(i, hours(time)));
                        } catch (Exception e) {
                            Log.d("TAG", "initView: " + e.getMessage());
                        }
                    } else if (evtdata.get(p).schedulename.equals("Leisure")) {
                        try {
                            SimpleDateFormat df = new SimpleDateFormat("HH.mm");
                            String time = df.format(evtdata.get(p).scheduledateandtime);

                            isdata = true;
                            yVals4.add(new Entry(i, hours(time)));
                        } catch (Exception e) {
                            Log.d("TAG", "initView: " + e.getMessage());
                        }
                    }
                }
            }
            // Days with no events get a point at -10 in every set, below the axis minimum of 0, so
            // each set has an entry at that x with its mark outside the 0 to 24 range.
            if (!isdata) {
                yVals1.add(new Entry(i, -10));
                yVals2.add(new Entry(i, -10));
                yVals3.add(new Entry(i, -10));
                yVals4.add(new Entry(i, -10));
                yVals5.add(new Entry(i, -10));
            }
        }
        // Each category takes the next colour of the colourful template, index 0 to 4.
        ScatterDataSet set1 = new ScatterDataSet(yVals1, "Feeding");
        set1.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        set1.setColor(ColorTemplate.COLORFUL_COLORS[0]);

        ScatterDataSet set2 = new ScatterDataSet(yVals2, "Sleep");
        set2.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        set2.setColor(ColorTemplate.COLORFUL_COLORS[1]);

        ScatterDataSet set3 = new ScatterDataSet(yVals3, "Diapering");
        set3.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        set3.setColor(ColorTemplate.COLORFUL_COLORS[2]);

        ScatterDataSet set4 = new ScatterDataSet(yVals4, "Leisure");
        set4.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        set4.setColor(ColorTemplate.COLORFUL_COLORS[3]);

        ScatterDataSet set5 = new ScatterDataSet(yVals5, "Pumping");
        set5.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        set5.setColor(ColorTemplate.COLORFUL_COLORS[4]);

        // Marker sizes fall from 50 to 30 in the order the sets are added, so where categories
        // share a time, the later, smaller circle lies on the earlier, larger one.
        set1.setScatterShapeSize(50f);
        set1.setDrawValues(false);
        set2.setScatterShapeSize(45f);
        set2.setDrawValues(false);
        set3.setScatterShapeSize(40f);
        set3.setDrawValues(false);
        set4.setScatterShapeSize(35f);
        set4.setDrawValues(false);
        set5.setScatterShapeSize(30f);
        set5.setDrawValues(false);

        ArrayList<IScatterDataSet> dataSets = new ArrayList<IScatterDataSet>();
        dataSets.add(set1); // add the data sets
        dataSets.add(set2);
        dataSets.add(set3);
        dataSets.add(set4);
        dataSets.add(set5);


        // create a data object with the data sets
        ScatterData data = new ScatterData(dataSets);

        // set data
        scatterchart.setData(data);
        scatterchart.invalidate();
    }

    /**
     * Configures the scatter chart for diaper events by time of day and fills it through loadData.
     */
    private void diaperingchart() {
        scatterchart.getDescription().setEnabled(false);
        scatterchart.setOnChartValueSelectedListener(this);
        scatterchart.setDrawGridBackground(false);
        scatterchart.setTouchEnabled(false);
        scatterchart.setMaxHighlightDistance(50f);
        scatterchart.setDragEnabled(true);
        scatterchart.setScaleEnabled(false);
        scatterchart.setPinchZoom(false);

        Legend l = scatterchart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXOffset(5f);

        XAxis xAxis = scatterchart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));

                return date.plusDays(Math.round(value + 1)).getDayOfMonth() + "-" + date.plusDays(Math.round(value + 1)).getMonthValue();
            }

        });

        YAxis leftAxis = scatterchart.getAxisLeft();
        YAxis rightaxis = scatterchart.getAxisRight();
        rightaxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setAxisMaximum(24);
        leftAxis.setAxisMinimum(0);
        // 0 to 24 hour axis with 12-hour labels: 0 gives "12:00 Am", 15 gives "3:00 Pm".
        leftAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                String str = "";
                int hrs = 12;
                if (Math.round(value) > 11) {
                    str = "Pm";
                    if (Math.round(value) != 12) {
                        hrs = Math.round(value) - 12;
                    }
                } else if (Math.round(value) == 0) {
                    str = "Am";
                    hrs = 12;
                } else {
                    str = "Am";
                    hrs = Math.round(value);
                }
                return hrs + ":00 " + str;
            }
        });

        loadData();
    }

    /**
     * Splits each day's diaper events by sub-name into the Pee, Poo and both series. The third is
     * matched against a string resource, so it follows the app's text for that label, while the
     * first two compare fixed English text.
     */
    private void loadData() {
        scatterchart.resetTracking();

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        ArrayList<Entry> yVals3 = new ArrayList<Entry>();
        yVals1.clear();
        yVals2.clear();
        yVals3.clear();
        for (int i = 0; i < dayy; i++) {
            LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));
            String strmonth = String.valueOf(date.plusDays(i + 1).getMonthValue());
            String strday = String.valueOf(date.plusDays(i + 1).getDayOfMonth());
            if (strmonth.length() == 1) {
                strmonth = "0" + strmonth;
            }
            if (strday.length() == 1) {
                strday = "0" + strday;
            }
            String date1 = date.plusDays(i + 1).getYear() + "-" + strmonth + "-" + strday;

            boolean isdata = false;
            for (int p = 0; p < evtdata.size(); p++) {

                if (date1.equals(evtdata.get(p).scheduledate)) {
                    // Each event becomes a point at its time of day, through hours.
                    if (evtdata.get(p).schedulesubname.equals("Pee")) {

                        try {
                            SimpleDateFormat df = new SimpleDateFormat("HH.mm");
                            String time = df.format(evtdata.get(p).scheduledateandtime);

                            isdata = true;
                            yVals1.add(new Entry(i, hours(time)));
                        } catch (Exception e) {
                            Log.d("TAG", "initView: " + e.getMessage());
                        }
                    } else if (evtdata.get(p).schedulesubname.equals("Poo")) {
                        try {
                            SimpleDateFormat df = new SimpleDateFormat("HH.mm");
                            String time = df.format(evtdata.get(p).scheduledateandtime);

                            isdata = true;
                            yVals2.add(new Entry(i, hours(time)));
                        } catch (Exception e) {
                            Log.d("TAG", "initView: " + e.getMessage());
                        }
                    } else if (evtdata.get(p).schedulesubname.equals(getActivity().getResources().getString(R.string.diapering_pee_and_poo))) {
                        try {
                            SimpleDateFormat df = new SimpleDateFormat("HH.mm");
                            String time = df.format(evtdata.get(p).scheduledateandtime);

                            isdata = true;
                            yVals3.add(new Entry(i, hours(time)));
                        } catch (Exception e) {
                            Log.d("TAG", "initView: " + e.getMessage());
                        }
                    }
                }
            }
            // Days without a diaper event get a point at 0 in every series, on the midnight line
            // of the axis.
            if (!isdata) {
                yVals1.add(new Entry(i, 0));
                yVals2.add(new Entry(i, 0));
                yVals3.add(new Entry(i, 0));
            }
        }
        ScatterDataSet set1 = new ScatterDataSet(yVals1, "Pee");
        // Shape differs per series (square, circle, triangle) as well as colour.
        set1.setScatterShape(ScatterChart.ScatterShape.SQUARE);
        set1.setColor(ColorTemplate.MATERIAL_COLORS[0]);
        set1.setDrawValues(false);

        ScatterDataSet set2 = new ScatterDataSet(yVals2, "Poo");
        set2.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        // Poo circles get a hole of radius 3 coloured like the series itself.
        set2.setScatterShapeHoleColor(ColorTemplate.MATERIAL_COLORS[1]);
        set2.setScatterShapeHoleRadius(3f);
        set2.setColor(ColorTemplate.MATERIAL_COLORS[1]);
        set2.setDrawValues(false);

        ScatterDataSet set3 = new ScatterDataSet(yVals3, "Both");
        set3.setScatterShape(ScatterChart.ScatterShape.TRIANGLE);
        set3.setColor(ColorTemplate.MATERIAL_COLORS[2]);
        set3.setDrawValues(false);

        set1.setScatterShapeSize(20f);
        set2.setScatterShapeSize(20f);
        set3.setScatterShapeSize(20f);

        ArrayList<IScatterDataSet> dataSets = new ArrayList<IScatterDataSet>();
        dataSets.add(set1); // add the data sets
        dataSets.add(set2);
        dataSets.add(set3);


        // create a data object with the data sets
        ScatterData data = new ScatterData(dataSets);

        // set data
        scatterchart.setData(data);
        scatterchart.invalidate();
    }

    /**
     * Sets up the weight chart and fills it via setData, then calls heightlinechart, which in turn
     * calls headlinechart, so one call draws all three growth charts in that order.
     */
    private void weightlinechart() {

        grwthlinechart.setBackgroundColor(Color.WHITE);
        grwthlinechart.getDescription().setEnabled(false);

        // Touch is off, so the listener registered next gets no selections.
        grwthlinechart.setTouchEnabled(false);

        grwthlinechart.setOnChartValueSelectedListener(this);
        grwthlinechart.setDrawGridBackground(false);
        grwthlinechart.setPinchZoom(false);
        grwthlinechart.setDragEnabled(false);
        grwthlinechart.setScaleEnabled(false);

        XAxis xAxis = grwthlinechart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {

                LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));

                // Weight points share the slot-to-date mapping of every other chart.
                return date.plusDays(Math.round(value + 1)).getDayOfMonth() + "-" + date.plusDays(Math.round(value + 1)).getMonthValue();
            }

        });

        YAxis leftAxis = grwthlinechart.getAxisLeft();
        YAxis rightAxis = grwthlinechart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        // Fixed scale 0 to 10 in the reading's own unit; the axis does not follow the data.
        leftAxis.setAxisMaximum(10f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Each label carries the unit of the last weight reading, e.g. "3 kg". setData
                // fills unit before the chart draws, so the labels show it.
                return Math.round(value) + " " + unit;
            }
        });

        LimitLine ll3 = new LimitLine(9f, "Index 10");
        ll3.setLineWidth(4f);
        ll3.enableDashedLine(10f, 10f, 0f);
        ll3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll3.setTextSize(10f);

        // Fills the entries and unit; the animation and legend style follow.
        setData();

        // draw points over time
        grwthlinechart.animateX(1500);

        // get the legend
        Legend l = grwthlinechart.getLegend();

        // draw legend entries as lines
        l.setForm(Legend.LegendForm.LINE);

        //height chart
        heightlinechart();

    }

    /**
     * Same setup for heights on a fixed 0 to 140 scale, filled by setheightData, then chains to
     * headlinechart.
     */
    private void heightlinechart() {

        heightlinechart.setBackgroundColor(Color.WHITE);
        heightlinechart.getDescription().setEnabled(false);

        heightlinechart.setTouchEnabled(false);

        heightlinechart.setOnChartValueSelectedListener(this);
        heightlinechart.setDrawGridBackground(false);
        heightlinechart.setPinchZoom(false);
        heightlinechart.setDragEnabled(false);
        heightlinechart.setScaleEnabled(false);

        XAxis xAxis = heightlinechart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {

                LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));

                return date.plusDays(Math.round(value + 1)).getDayOfMonth() + "-" + date.plusDays(Math.round(value + 1)).getMonthValue();
            }

        });

        YAxis leftAxis = heightlinechart.getAxisLeft();
        YAxis rightAxis = heightlinechart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setAxisMaximum(140f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Labels carry the unit of the last height reading, e.g. "60 cm".
                return Math.round(value) + " " + heightunit;
            }
        });
        LimitLine ll3 = new LimitLine(9f, "Index 10");
        ll3.setLineWidth(4f);
        ll3.enableDashedLine(10f, 10f, 0f);
        ll3.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll3.setTextSize(10f);

        setheightData();

        // draw points over time
        heightlinechart.animateX(1500);

        // get the legend
        Legend l = heightlinechart.getLegend();

        // draw legend entries as lines
        l.setForm(Legend.LegendForm.LINE);

        //head chart
        headlinechart();
    }

    /**
     * Same setup for head size on a fixed 0 to 60 scale, filled by setheadData; last in the growth
     * chain.
     */
    private void headlinechart() {

        headlinechart.setBackgroundColor(Color.WHITE);
        headlinechart.getDescription().setEnabled(false);

        headlinechart.setTouchEnabled(false);

        headlinechart.setOnChartValueSelectedListener(this);
        headlinechart.setDrawGridBackground(false);
        headlinechart.setPinchZoom(false);
        headlinechart.setDragEnabled(false);
        headlinechart.setScaleEnabled(false);

        XAxis xAxis = headlinechart.getXAxis();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {

                LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));

                return date.plusDays(Math.round(value + 1)).getDayOfMonth() + "-" + date.plusDays(Math.round(value + 1)).getMonthValue();
            }

        });

        YAxis leftAxis = headlinechart.getAxisLeft();
        YAxis rightAxis = headlinechart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setAxisMaximum(60f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new IndexAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return Math.round(value) + " " + headunit;
            }
        });

        setheadData();

        // draw points over time
        headlinechart.animateX(1500);

        // get the legend
        Legend l = headlinechart.getLegend();

        // draw legend entries as lines
        l.setForm(Legend.LegendForm.LINE);
    }

    /**
     * One entry per weight reading, at x = slot, read from the "value unit" text in scheduleunit:
     * "3.5 kg" gives y 3.5 and unit "kg". A day with no reading gets a 0 entry, so the line drops
     * to the axis; a day with two readings gets two entries at the same x.
     */
    private void setData() {

        grwthlinechart.resetTracking();
        // Reset so a load without readings leaves no unit from an earlier load.
        unit = "";

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < dayy; i++) {
            float val1 = 0;

            LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));

            String strmonth = String.valueOf(date.plusDays(i + 1).getMonthValue());
            String strday = String.valueOf(date.plusDays(i + 1).getDayOfMonth());

            if (strmonth.length() == 1) {
                strmonth = "0" + strmonth;
            }
            if (strday.length() == 1) {
                strday = "0" + strday;
            }
            String date1 = date.plusDays(i + 1).getYear() + "-" + strmonth + "-" + strday;

            boolean isdata = false;
            for (int p = 0; p < evtdata.size(); p++) {
                if (date1.equals(evtdata.get(p).scheduledate)) {
                    if (evtdata.get(p).schedulesubname.equals("Weight")) {
                        if (evtdata.get(p).scheduleunit != null && !evtdata.get(p).scheduleunit.isEmpty()) {
                            // The text must hold a number and a unit separated by a space;
                            // split[1] must exist and split[0] must parse as a float.
                            String[] split = evtdata.get(p).scheduleunit.split(" ");
                            unit = split[1];
                            val1 = Float.parseFloat(split[0]);
                            // BarEntry is a subclass of Entry, so it fits the line set's list; its
                            // icon is not drawn because setDrawIcons(false) is set below.
                            yVals1.add(new BarEntry(i, val1, getResources().getDrawable(R.drawable.stat)));
                            isdata = true;
                        }
                    }
                }
            }
            if (!isdata) {
                // A day without a reading still gets an entry at 0, keeping one point per slot.
                yVals1.add(new BarEntry(i, val1, getResources().getDrawable(R.drawable.stat)));
            }
        }
        LineDataSet set1;
        set1 = new LineDataSet(yVals1, "Weight");
        set1.setDrawIcons(false);
        // black lines and points
        set1.enableDashedLine(10f, 5f, 0f);
        set1.setColor(Color.BLACK);
        set1.setCircleColor(Color.BLACK);

        // line thickness and point size
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);

        // customize legend entry
        set1.setFormLineWidth(1f);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(15.f);

        // text size of values
        set1.setValueTextSize(9f);
        set1.setDrawValues(true);

        // draw selection line as dashed
        set1.enableDashedHighlightLine(10f, 5f, 0f);

        // set the filled area
        set1.setDrawFilled(true);
        // The filled area reaches down to the axis minimum, 0.
        set1.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return grwthlinechart.getAxisLeft().getAxisMinimum();
            }
        });

        // set color of filled area
        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.BLACK);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the data sets

        // create a data object with the data sets
        LineData data = new LineData(dataSets);

        // set data
        grwthlinechart.setData(data);
        grwthlinechart.invalidate();
    }

    /**
     * Same as setData for "Height" readings, filling heightunit; "62 cm" plots 62 and labels the
     * axis in cm.
     */
    private void setheightData() {
        heightlinechart.resetTracking();
        heightunit = "";

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < dayy; i++) {
            float val1 = 0;
            LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));

            String strmonth = String.valueOf(date.plusDays(i + 1).getMonthValue());
            String strday = String.valueOf(date.plusDays(i + 1).getDayOfMonth());

            if (strmonth.length() == 1) {
                strmonth = "0" + strmonth;
            }
            if (strday.length() == 1) {
                strday = "0" + strday;
            }
            String date1 = date.plusDays(i + 1).getYear() + "-" + strmonth + "-" + strday;
            boolean isdata = false;
            for (int p = 0; p < evtdata.size(); p++) {
                if (date1.equals(evtdata.get(p).scheduledate)) {
                    if (evtdata.get(p).schedulesubname.equals("Height")) {
                        if (evtdata.get(p).scheduleunit != null && !evtdata.get(p).scheduleunit.isEmpty()) {
                            String[] split = evtdata.get(p).scheduleunit.split(" ");
                            // The last height reading's unit wins when several are found.
                            heightunit = split[1];
                            val1 = Float.parseFloat(split[0]);
                            yVals1.add(new BarEntry(i, val1, getResources().getDrawable(R.drawable.stat)));
                            isdata = true;
                        }
                    }
                }
            }
            if (!isdata) {
                yVals1.add(new BarEntry(i, val1, getResources().getDrawable(R.drawable.stat)));
            }
        }

        LineDataSet set1;
        set1 = new LineDataSet(yVals1, "Height");
        set1.setDrawIcons(false);
        // black lines and points
        set1.enableDashedLine(10f, 5f, 0f);
        set1.setColor(Color.BLACK);
        set1.setCircleColor(Color.BLACK);

        // line thickness and point size
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);

        // customize legend entry
        set1.setFormLineWidth(1f);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(15.f);

        // text size of values
        set1.setValueTextSize(9f);
        set1.setDrawValues(true);

        // draw selection line as dashed
        set1.enableDashedHighlightLine(10f, 5f, 0f);

        // set the filled area
        set1.setDrawFilled(true);
        set1.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return heightlinechart.getAxisLeft().getAxisMinimum();
            }
        });

        // set color of filled area
        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.BLACK);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the data sets

        // create a data object with the data sets
        LineData data = new LineData(dataSets);

        // set data
        heightlinechart.setData(data);
        heightlinechart.invalidate();
    }

    /**
     * Same as setData for "Head" readings, filling headunit.
     */
    private void setheadData() {

        headlinechart.resetTracking();
        headunit = "";

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        for (int i = 0; i < dayy; i++) {
            float val1 = 0;
            LocalDate date = LocalDate.parse(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(newDate));
            String strmonth = String.valueOf(date.plusDays(i + 1).getMonthValue());
            String strday = String.valueOf(date.plusDays(i + 1).getDayOfMonth());
            if (strmonth.length() == 1) {
                strmonth = "0" + strmonth;
            }
            if (strday.length() == 1) {
                strday = "0" + strday;
            }
            String date1 = date.plusDays(i + 1).getYear() + "-" + strmonth + "-" + strday;

            boolean isdata = false;
            for (int p = 0; p < evtdata.size(); p++) {
                if (date1.equals(evtdata.get(p).scheduledate)) {
                    if (evtdata.get(p).schedulesubname.equals("Head")) {
                        if (evtdata.get(p).scheduleunit != null && !evtdata.get(p).scheduleunit.isEmpty()) {
                            String[] split = evtdata.get(p).scheduleunit.split(" ");
                            // The last head reading's unit wins when several are found.
                            headunit = split[1];
                            val1 = Float.parseFloat(split[0]);
                            yVals1.add(new BarEntry(i, val1, getResources().getDrawable(R.drawable.stat)));
                            isdata = true;
                        }
                    }
                }
            }
            if (!isdata) {
                yVals1.add(new BarEntry(i, val1, getResources().getDrawable(R.drawable.stat)));
            }
        }

        LineDataSet set1;
        set1 = new LineDataSet(yVals1, "Head");
        set1.setDrawIcons(false);
        // black lines and points
        set1.enableDashedLine(10f, 5f, 0f);
        set1.setColor(Color.BLACK);
        set1.setCircleColor(Color.BLACK);

        // line thickness and point size
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        set1.setDrawCircleHole(false);

        // customize legend entry
        set1.setFormLineWidth(1f);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(15.f);

        // text size of values
        set1.setValueTextSize(9f);
        set1.setDrawValues(true);

        // draw selection line as dashed
        set1.enableDashedHighlightLine(10f, 5f, 0f);

        // set the filled area
        set1.setDrawFilled(true);
        set1.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return headlinechart.getAxisLeft().getAxisMinimum();
            }
        });

        // set color of filled area
        if (Utils.getSDKInt() >= 18) {
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.BLACK);
        }

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the data sets

        // create a data object with the data sets
        LineData data = new LineData(dataSets);

        // set data
        headlinechart.setData(data);
        headlinechart.invalidate();
    }

    /**
     * The charts register this fragment as their listener, but a selected value is ignored.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Formats epoch milliseconds as "yyyy-MM-dd hh:mm:ss a" in the default time zone. The success
     * callback parses it back with the same pattern, so the 12-hour hh and the AM/PM marker a must
     * stay paired for afternoon times to come back right.
     */
    private String getDate(long time) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time);
        return android.text.format.DateFormat.format("yyyy-MM-dd hh:mm:ss a", cal).toString();
    }

    /**
     * Returns one colour per stack value, matched by index. Leisure gets four from the colourful
     * template; otherwise as many material colours as data has labels, in a three-slot array whose
     * unused slots stay 0; three when data is null or empty.
     */
    private int[] getColors() {

        // have as many colors as stack-values per entry
        int[] colors = new int[3];

        if (sptype.getSelectedItem().toString().equals("Leisure")) {
            colors = new int[4];
            // Copies data.length colours into the four slots.
            System.arraycopy(ColorTemplate.COLORFUL_COLORS, 0, colors, 0, data.length);
        } else if (data != null && data.length != 0) {
            colors = new int[3];
            System.arraycopy(ColorTemplate.MATERIAL_COLORS, 0, colors, 0, data.length);
        } else {
            System.arraycopy(ColorTemplate.MATERIAL_COLORS, 0, colors, 0, 3);
        }
        return colors;
    }

    // An "HH.mm" time of day as hours on the 0 to 24 axis: "08.30" gives 8.5.
    private static float hours(String time) {
        // substring(3) skips the separator at index 2, so the text must keep two hour digits;
        // "14.05" gives 14 + 5/60 ≈ 14.083.
        return Integer.parseInt(time.substring(0, 2)) + Integer.parseInt(time.substring(3)) / 60f;
    }

    /**
     * Value formatter with digit grouping and one decimal plus a " $" suffix.
     */
    private class MyValueFormatter extends ValueFormatter {

        private final DecimalFormat mFormat;

        public MyValueFormatter() {
            // The pattern keeps one decimal and groups digits in threes using the default locale's
            // symbols: 1234.56 gives "1,234.6".
            mFormat = new DecimalFormat("###,###,###,##0.0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // The dollar sign follows the number after a space, e.g. "1,234.6 $".
            return mFormat.format(value) + " $";
        }
    }

}
