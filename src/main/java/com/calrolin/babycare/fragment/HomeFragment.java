/*
 * Builds the home screen from three lists: babies read from a bundled JSON asset, schedule entries
 * for today, and schedule entries from the last seven days, both read from Firestore.
 * onViewCreated binds the views, attaches the three adapters and loads the baby list once. Each
 * onResume runs both queries again. calanderdate writes the shared newDate field and each query
 * reads it right after, which is why the two calls stay paired inside getData and get7Data. The
 * seven-day results are sorted newest first and then grouped by their scheduledate string before
 * reaching the week adapter.
 */
package com.calrolin.babycare.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.activity.AlllogActivity;
import com.calrolin.babycare.adapter.BabyAdapter;
import com.calrolin.babycare.adapter.LatestAdapter;
import com.calrolin.babycare.adapter.WeakAdapter;
import com.calrolin.babycare.model.Data;
import com.calrolin.babycare.model.Event;
import com.calrolin.babycare.model.EventItem;
import com.calrolin.babycare.model.ListItem;
import com.calrolin.babycare.utils.BabyCare;
import com.calrolin.babycare.utils.CommonObject;
import com.calrolin.babycare.utils.DataProccessor;
import com.calrolin.babycare.utils.ShoterUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class HomeFragment extends Fragment {
    private RecyclerView rvbaby,rvsummaryweek,rvsummarytoday;
    private CardView cdlog,cdtoday;
    private BabyAdapter babyAdapter;
    private LatestAdapter latestAdapter;
    private WeakAdapter weakAdapter;
    private TextView nosevendaydata,notodaydata;
    /**
     * One day in milliseconds, 86,400,000, which still fits in int arithmetic; get7Data multiplies
     * it by 7 as a long to get 604,800,000.
     */
    private long day=1000*60*60*24;
    /**
     * The zero-padded "yyyy-MM-dd" string for today, last built by calanderdate.
     */
    private String dateandtime;
    /**
     * Lower bound for the query time filter, set by calanderdate to local midnight minus an
     * offset; each query overwrites it before reading it.
     */
    private Date newDate;
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public HomeFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The order matters: setAdapter needs the views bound by initView, and setdata needs
        // babyAdapter to exist.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setAdapter();
        setdata();



    }

    private void getData(){
        // An offset of 0 sets newDate to local midnight today, so the query below matches entries
        // from the start of today onward.
        calanderdate(0);
        List<String>sheduletyp=new ArrayList<>();
        sheduletyp.add("Feeding");
        sheduletyp.add("Pumping");
        sheduletyp.add("Diapering");
        sheduletyp.add("Growth");
        sheduletyp.add("Health");
        sheduletyp.add("Leisure");
        sheduletyp.add("Sleep");
        // Filters on the stored baby id, the seven schedule types above, and a scheduledateandtime
        // value in epoch milliseconds at or after newDate.
        BabyCare.firestoreDB.collection("BabyDetail")
                .document("BabyTable")
                .collection("scheduleRegistration")
                .whereEqualTo("babyid", DataProccessor.getStr("babyid"))
                .whereIn("schedulename",sheduletyp)
                .whereGreaterThanOrEqualTo("scheduledateandtime",newDate.getTime())
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                      List<Event> eventList=new ArrayList<>();
                        for (int i = 0; i < queryDocumentSnapshots.getDocuments().size(); i++) {
                            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.ENGLISH);
                            try {
                                // The stored epoch milliseconds are formatted by getDate and
                                // parsed back with the same pattern, so dateObj keeps the time to
                                // the second and drops milliseconds.
                                Date dateObj = myFormat.parse(getDate(Long.parseLong(queryDocumentSnapshots.getDocuments().get(i).get("scheduledateandtime").toString())));
                                eventList.add(new Event(queryDocumentSnapshots.getDocuments().get(i).get("babyid").toString(), queryDocumentSnapshots.getDocuments().get(i).get("scheduleid").toString(),
                                        queryDocumentSnapshots.getDocuments().get(i).get("schedulename").toString(), queryDocumentSnapshots.getDocuments().get(i).get("schedulesubname").toString(),
                                        queryDocumentSnapshots.getDocuments().get(i).get("scheduletime").toString(), dateObj,
                                        queryDocumentSnapshots.getDocuments().get(i).get("scheduledate").toString(), queryDocumentSnapshots.getDocuments().get(i).get("scheduleoptionaldata").toString(),
                                        queryDocumentSnapshots.getDocuments().get(i).get("scheduleunit").toString(), queryDocumentSnapshots.getDocuments().get(i).get("schedulehealth").toString()));
                            } catch (ParseException e) {
                                // A document that fails to parse is logged and left out; the loop
                                // moves on to the next one.
                                Log.d("TAG", "onSuccess: " + e.getMessage());
                            }
                        }
                        // The today card is shown only when at least one entry parsed, and it is
                        // hidden otherwise.
                        if (eventList.size()>0){
                            cdtoday.setVisibility(View.VISIBLE);
                            latestAdapter.addData(eventList);
                        }else {
                            cdtoday.setVisibility(View.GONE);
                        }

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("TAG", "onFailure: "+e.getMessage());
                    }
                });
    }

    /**
     * Turns epoch milliseconds into a 12-hour "yyyy-MM-dd hh:mm:ss a" string with English AM/PM
     * markers, matching the pattern getData parses it back with.
     */
    private String getDate(long datetime) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(datetime);
        return new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.ENGLISH).format(cal.getTime());
    }

    private void initView(View view) {
        rvbaby=view.findViewById(R.id.rv_baby);
        rvsummaryweek=view.findViewById(R.id.rv_summaryweek);
        rvsummarytoday=view.findViewById(R.id.rv_summarytoday);
        cdlog=view.findViewById(R.id.cd_log);
        cdtoday=view.findViewById(R.id.cd_today);
        nosevendaydata=view.findViewById(R.id.txt_nosevenday_data);
        notodaydata=view.findViewById(R.id.txt_notoday_data);
        cdlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(), AlllogActivity.class);
                // The intent is passed to ShoterUtils.showInterAds, not started here.
                ShoterUtils.showInterAds(getActivity(),i);
            }
        });

    }

    private void setAdapter() {
        //Baby Adapter
        babyAdapter=new BabyAdapter(getActivity());
        // The baby list scrolls horizontally; the today and week lists use vertical managers
        // below.
        LinearLayoutManager linearLayoutManager1=new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
        rvbaby.setLayoutManager(linearLayoutManager1);
        rvbaby.setAdapter(babyAdapter);

        //Today Adapter
        latestAdapter = new LatestAdapter(getActivity());
        LinearLayoutManager linearLayoutManager2=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        rvsummarytoday.setLayoutManager(linearLayoutManager2);
        rvsummarytoday.setAdapter(latestAdapter);


        //Week Adapter
        weakAdapter=new WeakAdapter(getActivity());
        LinearLayoutManager linearLayoutManager3=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        rvsummaryweek.setLayoutManager(linearLayoutManager3);
        rvsummaryweek.setAdapter(weakAdapter);

    }

    private void setdata() {
       // The parsed asset is stored in the shared CommonObject.data, and its list goes to the baby
       // adapter.
       CommonObject.data =new Gson().fromJson(getBabyJson(),Data.class);
        babyAdapter.loaddata(CommonObject.data.getData());
    }

    private String getBabyJson() {
        StringBuilder builder = new StringBuilder();
        try {
            // Lines are appended without separators, so the JSON text comes out as one line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(getActivity().getAssets().open("baby.json")));
            String str;
            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
            reader.close();
            return builder.toString().trim();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("TAG", "getBabyJson: "+e.getMessage());
        }

        // Reached only after an IOException; callers get null in that case.
        return null;
    }
//For calender
    public void calanderdate(long minusday){
        // Uses the current local time; only year, month and day are kept.
        Calendar cal_day = Calendar.getInstance();
        int year = cal_day.get(Calendar.YEAR);
        String month = String.valueOf(cal_day.get(Calendar.MONTH) + 1);
        String daynumber = String.valueOf(cal_day.get(Calendar.DAY_OF_MONTH));
        int monthlength = month.length();
        int daylength = daynumber.length();
        // Pads to two digits, for example month 3 becomes "03", so the string matches the
        // "yyyy-MM-dd" pattern.
        if (monthlength == 1) {
            month = "0" + (cal_day.get(Calendar.MONTH) + 1);
        }
        if (daylength == 1) {
            daynumber = "0" + (cal_day.get(Calendar.DAY_OF_MONTH));
        }
        dateandtime = year + "-" + month + "-" + daynumber;
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Parsing a date-only string gives local midnight of that day; minusday is then taken
            // off in milliseconds.
            Date dates = format1.parse(dateandtime);
            newDate=new Date(dates.getTime()-minusday);

        } catch (ParseException e) {
            Log.d("TAG", "onViewCreated: "+e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both queries run on every resume, so returning to the screen reloads the data.
        getData();
        get7Data();
    }
    private void get7Data(){
        // An offset of seven days moves newDate to local midnight seven days ago, so the query
        // covers that day through today and anything later.
        calanderdate(day*7);
        List<String>sheduletyp=new ArrayList<>();
        sheduletyp.add("Feeding");
        sheduletyp.add("Pumping");
        sheduletyp.add("Diapering");
        sheduletyp.add("Growth");
        sheduletyp.add("Health");
        sheduletyp.add("Leisure");
        sheduletyp.add("Sleep");
        BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("scheduleRegistration")
                .whereEqualTo("babyid", DataProccessor.getStr("babyid"))
                .whereIn("schedulename", sheduletyp)
                .whereGreaterThanOrEqualTo("scheduledateandtime", newDate.getTime())
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        List<ListItem> eventList = new ArrayList<>();
                        // loadEvents returns the entries newest first, and toMap groups them by
                        // date string. Walking the map and flattening it gives dates in ascending
                        // key order, with each date's entries still newest first.
                        Map<String, List<Event>> eventMap = toMap(loadEvents(queryDocumentSnapshots.getDocuments()));
                        Iterator<String> iterator = eventMap.keySet().iterator();

                        while (iterator.hasNext()) {
                            String key = iterator.next();

                            for (Event event : eventMap.get(key)) {
                                eventList.add(new EventItem(event));
                            }
                        }
                        weakAdapter.addData(eventList);
                        // The empty-state text shows only when no entry survived parsing.
                        nosevendaydata.setVisibility(eventList.isEmpty() ? View.VISIBLE : View.GONE);

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("TAG", "onFailure: "+e.getMessage());
                    }
                });
    }

    private List<Event> loadEvents(List<DocumentSnapshot> list) {
        List<Event> eventList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // This pattern mixes the 24-hour HH with an AM/PM marker and uses the default locale.
            // The format and parse below use the same instance.
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
            try {
                // format(Object) accepts the stored Number as epoch milliseconds; the round trip
                // yields a Date accurate to the second.
                Date date = myFormat.parse(myFormat.format(list.get(i).get("scheduledateandtime")));
                eventList.add(new Event(list.get(i).get("babyid").toString(), list.get(i).get("scheduleid").toString(),
                        list.get(i).get("schedulename").toString(), list.get(i).get("schedulesubname").toString(),
                        list.get(i).get("scheduletime").toString(), date,
                        list.get(i).get("scheduledate").toString(), list.get(i).get("scheduleoptionaldata").toString(),
                        list.get(i).get("scheduleunit").toString(), list.get(i).get("schedulehealth").toString()));
            } catch (ParseException e) {
                Log.d("TAG", "onSuccess: " + e.getMessage());
            }
        }
        // Newest events first
        class EventDateComparator implements Comparator<Event> {

            @Override
            public int compare(Event firstEvent, Event secondEvent) {
                // Comparing second to first reverses natural Date order, so later times sort
                // first. For example, entries at 14:00 and 09:00 come out in that order.
                return secondEvent.scheduledateandtime.compareTo(firstEvent.scheduledateandtime);
            }
        }
        // Collections.sort is stable, so entries with equal times keep their query order.
        Collections.sort(eventList,new EventDateComparator());
        return eventList;
    }

    private Map<String, List<Event>> toMap(List<Event> eventList) {
        // A TreeMap iterates keys in ascending String order, which sets the order of the date
        // groups in the week list.
        Map<String, List<Event>> eventMap = new TreeMap<>();
        List<Event> eventMapList;
        for (Event event : eventList) {
            eventMapList= eventMap.get(event.getScheduledate());
            // The first entry seen for a date creates its list. Later entries with the same date
            // string are appended in the order they arrive, which keeps the newest-first order
            // from loadEvents.
            if (eventMapList == null) {
                eventMapList = new ArrayList<>();
                eventMap.put(event.getScheduledate(),eventMapList);
            }
            eventMapList.add(event);
        }

        return eventMap;
    }
}
