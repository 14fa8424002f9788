/*
 * Shows every logged schedule entry for the current baby, grouped under date headers in one
 * scrolling list. onCreate colours the status bar, binds the views, loads a banner ad and then
 * starts the Firestore query in getData. On success, loadEvents turns the documents into Event
 * objects sorted newest first, toMap groups them by their scheduledate string, and the callback
 * flattens the groups into header and event rows for EventsAdapter. The progress card is shown
 * before the query and hidden again in both the success and failure callbacks.
 */
package com.calrolin.babycare.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.adapter.EventsAdapter;
import com.calrolin.babycare.model.Event;
import com.calrolin.babycare.model.EventItem;
import com.calrolin.babycare.model.HeaderItem;
import com.calrolin.babycare.model.ListItem;
import com.calrolin.babycare.utils.BabyCare;
import com.calrolin.babycare.utils.DataProccessor;
import com.calrolin.babycare.utils.ShoterUtils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AlllogActivity extends BaseActivity {
    /**
     * Assigned in initView and shown or hidden around the query in getData.
     */
    public static CardView progress;
    private RecyclerView alllog;
    private LinearLayout top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alllog);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.loginback));
        // initView has to run before getData, because getData uses progress and alllog straight
        // away.
        initView();
        loadbanner();
        getData();
    }
    private void loadbanner() {
        LinearLayout ll_banner = findViewById(R.id.ll_banner);
        String admob_banner_id=DataProccessor.getStr("admob_banner_id");
        // When the stored id is the literal "defValue", the banner falls back to the ad unit id in
        // the string resources.
        if (admob_banner_id.equals("defValue")) {
            admob_banner_id =  getResources().getString(R.string.banner_ad_unit_id);
        }
        ShoterUtils.showBannerAds(AlllogActivity.this, ll_banner, admob_banner_id, AdSize.SMART_BANNER);
    }

    public void getData() {
        progress.setVisibility(View.VISIBLE);
        alllog.setLayoutManager(new LinearLayoutManager(this));
        // Limits the results to documents whose babyid matches the stored one and whose
        // schedulename is one of the seven listed categories.
        BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("scheduleRegistration").whereEqualTo("babyid", DataProccessor.getStr("babyid")).whereIn("schedulename", Arrays.asList("Feeding", "Pumping", "Diapering", "Growth", "Health", "Leisure", "Sleep")).get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        List<ListItem> items = new ArrayList<>();
                        List<Event> relatedEventList = new ArrayList<>();
                        // TreeMap orders the date keys as ascending strings, so the date groups
                        // come out in string order. The events inside each group keep the
                        // newest-first order they got in loadEvents.
                        Map<String, List<Event>> groups = toMap(loadEvents(queryDocumentSnapshots.getDocuments()));
                        for (String date : groups.keySet()) {
                            items.add(new HeaderItem(date));
                            for (Event event : groups.get(date)) {
                                EventItem eventItem = new EventItem(event);
                                items.add(eventItem);
                                // Builds a flat copy of each event with no headers, so
                                // relatedEventList has exactly one entry per EventItem, in the
                                // same order.
                                Event item = new Event(eventItem.getEvent().getBabyid(),eventItem.getEvent().getScheduleid(),eventItem.getEvent().getSchedulename(),eventItem.getEvent().getSchedulesubname(),eventItem.getEvent().getScheduletime(),eventItem.getEvent().getScheduledateandtime(),eventItem.getEvent().getScheduledate(),eventItem.getEvent().getScheduleoptionaldata(),eventItem.getEvent().getScheduleunit(),eventItem.getEvent().getSchedulehealth());
                                relatedEventList.add(item);
                            }
                        }
                        EventsAdapter adapter = new EventsAdapter(items,AlllogActivity.this,relatedEventList,R.color.loginback,true);
                        alllog.setAdapter(adapter);
                        // Header rows count toward the size, so two headers plus two events (4
                        // rows) scrolls to position 3, while three rows or fewer stay at the top.
                        if (items.size()>3) {
                            alllog.smoothScrollToPosition(items.size() - 1);
                        }
                        progress.setVisibility(View.GONE);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.d("TAG", "onFailure: " + e.getMessage());
                        progress.setVisibility(View.GONE);
                        Toast.makeText(AlllogActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private List<Event> loadEvents(List<DocumentSnapshot> queryDocumentSnapshots ) {
        List<Event> events = new ArrayList<>();
        Date date = null;
        for (int i=0;i<queryDocumentSnapshots.size();i++) {
            // Formatting the stored value and parsing the text back gives a Date whose precision
            // stops at seconds.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
            try {
                String dateandtime = format.format(queryDocumentSnapshots.get(i).get("scheduledateandtime"));
                date = format.parse(dateandtime);
                // Arguments follow the constructor order: baby id, schedule id, name, sub name,
                // time, parsed date, date string, optional data, unit, health.
                events.add(new Event(queryDocumentSnapshots.get(i).get("babyid").toString(), queryDocumentSnapshots.get(i).get("scheduleid").toString(),queryDocumentSnapshots.get(i).get("schedulename").toString(),queryDocumentSnapshots.get(i).get("schedulesubname").toString(),queryDocumentSnapshots.get(i).get("scheduletime").toString(),date,queryDocumentSnapshots.get(i).get("scheduledate").toString(),queryDocumentSnapshots.get(i).get("scheduleoptionaldata").toString(),queryDocumentSnapshots.get(i).get("scheduleunit").toString(),queryDocumentSnapshots.get(i).get("schedulehealth").toString()));
            } catch (ParseException e) {
                Log.d("TAG", "onSuccess: "+e.getMessage());
            }
        }
        // The sort runs before grouping, so every date list is filled newest first.
        Collections.sort(events, new DateDescendingComparator());
        return events;
    }

    private Map<String, List<Event>> toMap(List<Event> events) {
        Map<String, List<Event>> map = new TreeMap<>();
        for (Event event : events) {
            // The first event seen for a scheduledate creates that date's list, and later events
            // with the same date are appended to it.
            List<Event> value = map.get(event.getScheduledate());
            if (value == null) {
                value = new ArrayList<>();
                map.put(event.getScheduledate(), value);
            }
            value.add(event);
        }
        return map;
    }

    // Newest events first
    class DateDescendingComparator implements Comparator<Event> {
        @Override
        public int compare(Event o1, Event o2) {
            // Swapping the operands reverses the natural Date order, so a later date sorts before
            // an earlier one.
            return o2.getScheduledateandtime().compareTo(o1.getScheduledateandtime());
        }
    }

    private void initView() {
        top= findViewById(R.id.top);
        alllog = findViewById(R.id.rv_alllog);
        progress= findViewById(R.id.progress);

    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of calling the superclass handler.
        finish();
    }
}
