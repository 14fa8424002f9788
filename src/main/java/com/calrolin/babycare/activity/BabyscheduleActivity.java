/*
 * Lets the user log entries for one baby-care category, given with a color position as intent
 * extras, and lists the stored entries for that baby and category grouped by day. The static
 * selectSchedule and selecthealth and the instance methods savediadata and selectgrowth switch
 * panels, start a count-up timer or open a picker dialog, and the finish buttons or the dialog's
 * Save call saveData. saveData stamps the current time through saveDate and saveDateandtime,
 * builds a field map, adds it as a Firestore document under
 * BabyDetail/BabyTable/scheduleRegistration, writes the generated id back and reloads through
 * getData. getData queries by babyid and category, loadEvents sorts newest first, and toMap groups
 * by day string before the list adapter is built. Views, subname, the timer and its counters are
 * static, so every instance shares them and they hold whatever the last initView or select call
 * put there.
 */
package com.calrolin.babycare.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.adapter.EventsAdapter;
import com.calrolin.babycare.adapter.ScheduleAdapter;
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
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BabyscheduleActivity extends BaseActivity {



    /**
     * Category name from the "name" extra; it picks the subtype array, the saveData branch and the
     * schedulename filter in getData, so it must match those exact strings for those paths to do
     * anything.
     */
    String name;
    /**
     * Color position from the "posi" extra, kept as a string; Integer.parseInt turns it into an
     * index into colors, so it must be a decimal number below that array's length.
     */
    static String posi;
    private ScheduleAdapter scheduleAdapter;
    /**
     * Static so the static select methods can reach it; it holds the view bound by the last
     * instance that ran initView.
     */
    public static RecyclerView rvsub;
    public static RelativeLayout rlstart,medistart;
    public static CardView cdoptional;
    public static CardView cdfinish,medisch,medioptional,medititle,cdmedifinish, rltitle;
    private ImageView ivdetail;
    public static CardView progress;
    public static TextView tvtitle, txttitle, medifinish, txttimer, txtfinish, txtmedititle, tvmedititle;
    private EditText edtoptional;
    public static EditText medioptio;
    public static EditText edtmedioptional;
    public static RecyclerView rvdetail;
    /**
     * Subtype labels for the grid, filled by getstringdata from a string array resource and handed
     * to ScheduleAdapter.
     */
    String[] data;
    private TextView txtschedulename,unitcm,unitmm,grthtype;
    private NumberPicker wheelpicker,wheelpicker2;
    /**
     * frstunit and secondunit hold the growth pickers' current values as text, and unit is the
     * value string saved for Growth; date holds the "yyyy-MM-dd HH:mm:ss a" stamp from saveDate
     * and dateandtime the "yyyy-MM-dd" day from saveDateandtime.
     */
    private String frstunit="",secondunit="",unit="",date,dateandtime;
    /**
     * Ticks counted within the current minute; it moves in step with second, and both return to 0
     * on the 60th tick.
     */
    public static int counter;
    public static LinearLayout temp;
    public static EditText tempvalue;
    /**
     * The count-up timer started by selectSchedule; each call replaces it, so cancel calls only
     * ever reach the latest one.
     */
    public static CountDownTimer waitTimer;
    static String subname;
    /**
     * Elapsed time shown by the timer, zeroed by selectSchedule before each start.
     */
    static int minute,hour,second;
    /**
     * Parsed form of date; its epoch milliseconds are saved as scheduledateandtime.
     */
    private Date dates;
    /**
     * Color ints from the colors array resource, indexed by posi.
     */
    static int[] colors;
    private LinearLayout top;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyschedule);

        // A switch on a null String throws NullPointerException, so both extras must be present
        // for getcolor and getstringdata to run.
        if(getIntent()!=null){
            name = getIntent().getStringExtra("name");
            posi=getIntent().getStringExtra("posi");
        }
        // Filled before initView, because initView and the static select methods index it with
        // posi.
        colors=getResources().getIntArray(R.array.colors);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // getcolor yields a color resource id, which ContextCompat.getColor turns into the color
        // int.
        window.setStatusBarColor(ContextCompat.getColor(BabyscheduleActivity.this, getcolor(posi)));
        initView();
        loadbanner();
        // Must run before setAdapter, since the adapter is built from data.
        getstringdata(name);
        setAdapter();
        // Runs last because it uses progress and rvdetail, which initView binds.
        getData();
    }

    private void loadbanner() {
        // Show the banner ad
        String unitId;
        // A stored value of "defValue" falls back to the banner unit id in the string resources;
        // any other stored value is used as the id.
        if (DataProccessor.getStr("admob_banner_id").equals("defValue"))
        {
            unitId=getResources().getString(R.string.banner_ad_unit_id);
        }
        else
        {
            unitId=DataProccessor.getStr("admob_banner_id");
        }
        LinearLayout ll=findViewById(R.id.ll_banner);
        ShoterUtils.showBannerAds(BabyscheduleActivity.this,ll,unitId, AdSize.SMART_BANNER);

    }


    /**
     * Picks the subtype array for the category; a name with no matching case leaves data as it
     * was, null on the first call.
     */
    private void getstringdata(String name) {
        switch (name){
            case "Feeding":
                data=getResources().getStringArray(R.array.feedingType);
                break;
            case "Sleep":
                data=getResources().getStringArray(R.array.sleep);
                break;
            case "Diapering":
                data=getResources().getStringArray(R.array.diaperingType);
                break;
            case "Leisure":
                data=getResources().getStringArray(R.array.leisureType);
                break;
            case "Growth":
                data=getResources().getStringArray(R.array.growth);
                break;
            case "Pumping":
                data=getResources().getStringArray(R.array.pumpType);
                break;
            case "Health":
                data=getResources().getStringArray(R.array.healthType);
                break;
            case "Monthly Baby Photo":
                data=getResources().getStringArray(R.array.diaperingType);
                break;
        }
    }

    /**
     * Maps "0" to "7" onto the colors ran1 to ran8; anything else gets loginback. Only the status
     * bar uses this, while the top bar and cards take their color from the colors array.
     */
    private int getcolor(String posi) {
        int cardColor;

        switch (posi) {
            case "0":
                cardColor = R.color.ran1;
                break;
            case "1":
                cardColor = R.color.ran2;

                break;
            case "2":
                cardColor = R.color.ran3;

                break;
            case "3":
                cardColor = R.color.ran4;

                break;
            case "4":
                cardColor = R.color.ran5;

                break;
            case "5":
                cardColor = R.color.ran6;

                break;
            case "6":
                cardColor = R.color.ran7;

                break;
            case "7":
                cardColor = R.color.ran8;
                break;
            default:
                cardColor = R.color.loginback;

        }

        return cardColor;
    }

    /**
     * Binds the views, colors the top bar and progress card by posi, and sets the three click
     * handlers; many views go into static fields that the static select methods rely on.
     */
    private void initView() {
        top=findViewById(R.id.top);
        rlstart=findViewById(R.id.rl_start);
        progress=findViewById(R.id.progress);
        progress.setCardBackgroundColor(colors[Integer.parseInt(posi)]);
        ivdetail=findViewById(R.id.ivdetail);
        cdoptional=findViewById(R.id.cd_optional);
        cdfinish=findViewById(R.id.cd_finish);
        rltitle=findViewById(R.id.rl_title);
        txttitle=findViewById(R.id.txt_title);
        tvtitle=findViewById(R.id.tv_title);
        txttimer=findViewById(R.id.txt_timer);
        txtfinish=findViewById(R.id.txt_finish);
        edtoptional=findViewById(R.id.edt_optional);
        rvdetail=findViewById(R.id.rv_detail);
        top.setBackgroundColor(colors[Integer.parseInt(posi)]);

        //healthlayout
        txtschedulename=findViewById(R.id.txt_schedulename);
        rvsub=findViewById(R.id.rv_sub);
        medistart=findViewById(R.id.rl_medistart);
        medisch=findViewById(R.id.cd_medisch);
        medititle=findViewById(R.id.rl_medititle);
        tvmedititle=findViewById(R.id.tv_medititle);
        txtmedititle=findViewById(R.id.txt_medititle);
        medioptional=findViewById(R.id.cd_medioptional);
        cdmedifinish=findViewById(R.id.cd_medifinish);

        edtmedioptional=findViewById(R.id.edt_medioptional);
        medifinish=findViewById(R.id.txt_medifinish);
        temp=findViewById(R.id.ll_temp);
        tempvalue=findViewById(R.id.txt_tempvalue);
        medioptio=findViewById(R.id.edt_medioptio);
        txtschedulename.setText(""+name);

        // Cancelling first freezes txttimer at the moment of the tap, and saveData stores that
        // text as scheduletime. The grid returns and progress stays visible until getData or the
        // save failure handler hides it.
        cdfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitTimer.cancel();
                rlstart.setVisibility(View.GONE);
                rvsub.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                saveData();
            }
        });


        // Toggles the optional note card between shown and gone.
        ivdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cdoptional.getVisibility()==View.VISIBLE){
                    cdoptional.setVisibility(View.GONE);
                }else {
                    cdoptional.setVisibility(View.VISIBLE);

                }
            }
        });



        // Health finish: hides both start panels and leaves the timer alone, since selecthealth
        // never starts one.
        cdmedifinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlstart.setVisibility(View.GONE);
                medistart.setVisibility(View.GONE);
                rvsub.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                saveData();
            }
        });

    }


    /**
     * Builds one entry from the current panel and adds it as a new document. The timestamp is
     * taken here by saveDate and saveDateandtime, and date is parsed back into dates so its epoch
     * milliseconds can be stored.
     */
    private void saveData() {
        saveDate();
        saveDateandtime();
        // Same pattern that saveDate writes; a date string that does not match it makes parse
        // throw ParseException.
        SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");

        try {
            dates=formatter.parse(date);
            System.out.println(dates);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // unitData and healthData stay empty except for Growth, which gets unit, and Health
        // Temperature, which gets the reading.
        String edttxt="",unitData="",healthData="";
        Map<String, Object> data=new HashMap<>();
        // Only these four categories store txttimer's text as scheduletime; their note comes from
        // edtoptional.
        if (name.equals("Feeding") || name.equals("Sleep") || name.equals("Leisure") || name.equals("Pumping")){
            edttxt=edtoptional.getText().toString();
            data.put("babyid", DataProccessor.getStr("babyid"));
            data.put("scheduleid","");
            data.put("schedulename",name);
            data.put("schedulesubname",subname);
            data.put("scheduletime",txttimer.getText().toString());
            data.put("scheduledateandtime",dates.getTime());
            data.put("scheduledate",dateandtime);
            data.put("scheduleoptionaldata",edttxt);
            data.put("scheduleunit",unitData);
            data.put("schedulehealth",healthData);
        }
        else if (name.equals("Health")){
            // Temperature stores the typed value with a degree Celsius suffix, so 37.5 becomes
            // "37.5°C", and its note from medioptio; other health kinds take the note from
            // edtmedioptional.
            if (subname.equals("Temperature")) {
                edttxt=medioptio.getText().toString();
                unitData="";
                healthData=tempvalue.getText().toString()+"\u00b0C";
            }
            else {
                edttxt=edtmedioptional.getText().toString();
                healthData="";
            }

            data.put("babyid", DataProccessor.getStr("babyid"));
            data.put("scheduleid","");
            data.put("schedulename",name);
            data.put("schedulesubname",subname);
            data.put("scheduletime","");
            data.put("scheduledateandtime",dates.getTime());
            data.put("scheduledate",dateandtime);
            data.put("scheduleoptionaldata",edttxt);
            data.put("scheduleunit",unitData);
            data.put("schedulehealth",healthData);
        }
        else if (name.equals("Growth")){
            edttxt=edtoptional.getText().toString();
            // Set by the growth dialog's Save, for example "3.25 kg".
            unitData=unit;
            healthData="";

            data.put("babyid", DataProccessor.getStr("babyid"));
            data.put("scheduleid","");
            data.put("schedulename",name);
            data.put("schedulesubname",subname);
            data.put("scheduletime","");
            data.put("scheduledateandtime",dates.getTime());
            data.put("scheduledate",dateandtime);
            data.put("scheduleoptionaldata",edttxt);
            data.put("scheduleunit",unitData);
            data.put("schedulehealth",healthData);
        }
        else if (name.equals("Diapering")){
            edttxt=edtoptional.getText().toString();
            unitData="";
            healthData="";

            data.put("babyid", DataProccessor.getStr("babyid"));
            data.put("scheduleid","");
            data.put("schedulename",name);
            data.put("schedulesubname",subname);
            data.put("scheduletime","");
            data.put("scheduledateandtime",dates.getTime());
            data.put("scheduledate",dateandtime);
            data.put("scheduleoptionaldata",edttxt);
            data.put("scheduleunit",unitData);
            data.put("schedulehealth",healthData);
        }
        // Added with scheduleid empty because Firestore assigns the document id only on add.
        BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("scheduleRegistration")
                .add(data)
                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                    @Override
                    public void onSuccess(DocumentReference documentReference) {
                        // Cleared after a successful add; each path that needs date calls saveDate
                        // again first.
                        date="";
                        // Store the generated document id inside the document itself
                        Map<String, Object> data2=new HashMap<>();
                        data2.put("scheduleid",documentReference.getId());

                        // The write-back has no listeners of its own, and getData reloads the list
                        // straight after it.
                        BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("scheduleRegistration")
                                .document(documentReference.getId()).update(data2);
                        getData();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // progress is hidden here because getData, which would hide it, is not
                        // called on failure.
                        Log.d("TAG", "onFailure: "+e.getMessage());
                        progress.setVisibility(View.GONE);
                        Toast.makeText(BabyscheduleActivity.this, "Entry not saved: "+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Builds today's local day as "yyyy-MM-dd" with zero-padded month and day. This is saved as
     * scheduledate and becomes the group key and header in toMap, where padding keeps string order
     * equal to day order: "03" sorts before "11", while an unpadded "3" would sort after it.
     */
    private void saveDateandtime() {
        dateandtime="";
        String yr = null,month,day;
        Calendar calendar=Calendar.getInstance();
        yr= String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so January comes back as 0 and becomes "01".
        month=String.valueOf(calendar.get(Calendar.MONTH)+1);
        if (month.length()==1){
            month="0"+month;
        }

        day=String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        if (day.length()==1){
            day="0"+day;
        }
        dateandtime=yr+"-"+month+"-"+day;
    }

    /**
     * Builds the current local time as "yyyy-MM-dd HH:mm:ss a" text in date, the form that
     * saveData and selectgrowth parse.
     */
    private void saveDate() {
        date="";
        String am_pm;
        String yr = null,month,day,hr,min,sec;
        Calendar calendar=Calendar.getInstance();
        // The marker fills the "a" field of the pattern; the hour before it is already 24-hour, so
        // the marker repeats what the hour implies.
        if(calendar.get(Calendar.AM_PM) == Calendar.PM){
            am_pm="PM";
        }
        else{
            am_pm="AM";
        }
        yr= String.valueOf(calendar.get(Calendar.YEAR));
        month=String.valueOf(calendar.get(Calendar.MONTH)+1);
        if (month.length()==1){
            month="0"+month;
        }

        day=String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        if (day.length()==1){
            day="0"+day;
        }
        // The 24-hour Calendar.HOUR_OF_DAY, because saveData parses the hour with "HH".
        hr=String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        if (hr.length()==1){
            hr="0"+hr;
        }

        min=String.valueOf(calendar.get(Calendar.MINUTE));
        if (min.length()==1){
            min="0"+min;
        }

        sec=String.valueOf(calendar.get(Calendar.SECOND));
        if (sec.length()==1){
            sec="0"+sec;
        }
        // Zero-padded 24-hour time. 2:05:07 PM gives "14:05:07 PM" and midnight "00 ... AM".
        date=yr+"-"+month+"-"+day+" "+hr+":"+min+":"+sec+" "+am_pm;
    }

    /**
     * Shows the subtype labels in a two-column vertical grid; ScheduleAdapter also receives posi
     * and name.
     */
    private void setAdapter() {
        scheduleAdapter = new ScheduleAdapter(BabyscheduleActivity.this,data,posi,name);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(BabyscheduleActivity.this, 2, RecyclerView.VERTICAL, false);

        rvsub.setAdapter(scheduleAdapter);
        rvsub.setLayoutManager(gridLayoutManager);
    }

    /**
     * finish runs first, then the timer is cancelled and its onFinish called directly, because
     * cancel alone does not run onFinish; that zeroes minute, second and counter.
     */
    public void back(View view){
        finish();
        if (waitTimer!=null){
            waitTimer.cancel();
            waitTimer.onFinish();
        }

    }
    /**
     * Only cancels, so ticks stop updating the shared txttimer once this instance is destroyed;
     * selectSchedule resets the counters on its next call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (waitTimer!=null){
            waitTimer.cancel();
        }
    }

    /**
     * Same steps as back: close, then stop and reset the timer if one was ever started.
     */
    @Override
    public void onBackPressed() {
        finish();
        if (waitTimer!=null){
            waitTimer.cancel();
            waitTimer.onFinish();
        }

    }


    /**
     * Opens the start panel for a timed subtype: hides the grid, colors the title and finish cards
     * by posi, shows the first letter of subname as its badge and the full name beside it, then
     * starts a fresh count-up timer. subname must be non-empty for substring(0,1).
     */
    public static void selectSchedule(String subname) {
        rlstart.setVisibility(View.VISIBLE);
        rvsub.setVisibility(View.GONE);
        BabyscheduleActivity.subname=subname;
        rltitle.setCardBackgroundColor(colors[Integer.parseInt(posi)]);
        cdfinish.setCardBackgroundColor(colors[Integer.parseInt(posi)]);
        tvtitle.setText(""+subname.substring(0,1));
        txttitle.setText(""+subname);
        // Zeroed before the timer starts so each entry counts from 00:00:00.
        hour=0;
        minute=0;
        second=0;
        counter=0;
        // A Meal before hides the timer and relabels the button; every other kind shows both again.
        txttimer.setVisibility(View.VISIBLE);
        txtfinish.setText("Finish");
        // Counts up elapsed time, limited to 10 hours
        waitTimer=new CountDownTimer(36000000L, 1000) {
            // Each tick adds one second. When counter is 59, minute advances and second returns to
            // 0, and if minute was 59, hour advances and minute returns to 0. Ticks 1 to 59 show
            // 00:00:01 to 00:00:59, tick 60 shows 00:01:00 and tick 3600 shows 01:00:00.
            public void onTick(long millisUntilFinished) {
                String hr,min,sec;
                if (counter==59){
                    if (minute==59){
                        hour++;
                        minute=0;
                    }
                    else{
                        minute++;
                    }
                    counter=0;
                    second=0;
                }
                else{
                    second++;
                    counter++;
                }

                // Single-digit values get a leading zero, so 7 becomes "07".
                if (String.valueOf(hour).length()==1){
                    hr="0"+hour;
                }
                else{
                    hr= String.valueOf(hour);
                }
                if (String.valueOf(minute).length()==1){
                    min="0"+minute;
                }
                else{
                    min= String.valueOf(minute);
                }
                if (String.valueOf(second).length()==1){
                    sec="0"+second;
                }
                else{
                    sec= String.valueOf(second);
                }
                txttimer.setText(hr+ ":"+min+":"+sec);
            }
            // Zeroes the counters but leaves txttimer showing its last text.
            public void onFinish() {
                minute=0;
                second=0;
                counter=0;

            }
        }.start();

        // Meal records no duration: the timer just started is stopped at once and its text
        // cleared, so saveData stores an empty scheduletime.
        if(subname.equals("Meal")){
            cdoptional.setVisibility(View.VISIBLE);
            txttimer.setVisibility(View.GONE);
            waitTimer.cancel();
            waitTimer.onFinish();
            txttimer.setText("");
            txtfinish.setText("Save");
        }

    }

    /**
     * Opens the health panel instead of the timed one and starts no timer. Temperature shows the
     * reading input and hides the note card, matching the fields the Health branch of saveData
     * reads.
     */
    public static void selecthealth(String subname) {
        medistart.setVisibility(View.VISIBLE);
        rlstart.setVisibility(View.GONE);
        rvsub.setVisibility(View.GONE);
        BabyscheduleActivity.subname=subname;
        medititle.setCardBackgroundColor(colors[Integer.parseInt(posi)]);
        cdmedifinish.setCardBackgroundColor(colors[Integer.parseInt(posi)]);
        tvmedititle.setText(""+subname.substring(0,1));
        txtmedititle.setText(""+subname);
        if (subname.equals("Temperature")){
            medioptional.setVisibility(View.GONE);
            temp.setVisibility(View.VISIBLE);
        }
        else{
            medioptional.setVisibility(View.VISIBLE);
            temp.setVisibility(View.GONE);
        }
    }

    /**
     * Loads every entry for the stored babyid and this category, turns them into a flat list of
     * day headers each followed by that day's entries, and binds it to rvdetail. The query sets no
     * order; loadEvents sorts and toMap groups in memory.
     */
    public void getData() {
        progress.setVisibility(View.VISIBLE);
        rvdetail.setLayoutManager(new LinearLayoutManager(this));

        BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("scheduleRegistration")
                .whereEqualTo("babyid", DataProccessor.getStr("babyid")).whereEqualTo("schedulename", name)
                .get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                List<ListItem> items = new ArrayList<>();
                List<Event> events=new ArrayList<>();
                // Sorted newest first, then grouped in a TreeMap by day string, so days come out
                // in ascending key order while the entries within each day stay newest first.
                Map<String, List<Event>> map = toMap(loadEvents(queryDocumentSnapshots.getDocuments()));
                for (String key: map.keySet()) {
                    items.add(new HeaderItem(key));
                    for (Event event: map.get(key)) {
                        EventItem eventItem=new EventItem(event);
                        items.add(eventItem);
                        // A copy of each event, without headers, in the same order as the
                        // EventItems; EventsAdapter receives it alongside items.
                        Event event1=new Event(
                                eventItem.getEvent().getBabyid(),
                                eventItem.getEvent().getScheduleid(),
                                eventItem.getEvent().getSchedulename(),
                                eventItem.getEvent().getSchedulesubname(),
                                eventItem.getEvent().getScheduletime(),
                                eventItem.getEvent().getScheduledateandtime(),
                                eventItem.getEvent().getScheduledate(),
                                eventItem.getEvent().getScheduleoptionaldata(),
                                eventItem.getEvent().getScheduleunit(),
                                eventItem.getEvent().getSchedulehealth()
                        );
                        events.add(event1);
                    }
                }

                EventsAdapter eventsAdapter = new EventsAdapter(items, BabyscheduleActivity.this,events, colors[Integer.parseInt(posi)],false);
                rvdetail.setAdapter(eventsAdapter);
                // With more than three rows the list scrolls to the last row, which belongs to the
                // latest day because day keys ascend.
                if (items.size()>3){
                    rvdetail.smoothScrollToPosition(items.size()-1);
                }
                progress.setVisibility(View.GONE);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // progress is hidden on both outcomes, so a failed query does not leave the
                // progress card showing.
                progress.setVisibility(View.GONE);
                Toast.makeText(BabyscheduleActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns each document into an Event. scheduledateandtime is stored as epoch milliseconds; it
     * is formatted with the save pattern and parsed back into a Date, which drops the
     * milliseconds. A document that fails to parse is logged and left out, and the list is then
     * sorted newest first.
     */
    private List<Event> loadEvents(List<DocumentSnapshot> events) {
        List<Event> eventList = new ArrayList<>();
        for (int i = 0; i < events.size(); i++) {
            SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
            Date currentDate = null;
            try {
                currentDate = formatter.parse(formatter.format(events.get(i).get("scheduledateandtime")));
                eventList.add(new Event(
                        events.get(i).get("babyid").toString(),
                        events.get(i).get("scheduleid").toString(),
                        events.get(i).get("schedulename").toString(),
                        events.get(i).get("schedulesubname").toString(),
                        events.get(i).get("scheduletime").toString(),
                        currentDate,
                        events.get(i).get("scheduledate").toString(),
                        events.get(i).get("scheduleoptionaldata").toString(),
                        events.get(i).get("scheduleunit").toString(),
                        events.get(i).get("schedulehealth").toString()
                ));


            } catch (ParseException e) {
                Log.d("TAG", "onSuccess: "+e.getMessage() );
            }
        }
        // Comparing rhs against lhs reverses the natural Date order, giving descending order; it
        // reads Event's scheduledateandtime field directly.
        class DateDescendingComparator implements Comparator<Event> {
            @Override
            public int compare(Event lhs, Event rhs) {
                return rhs.scheduledateandtime.compareTo(lhs.scheduledateandtime);
            }
        }

        Collections.sort(eventList, new DateDescendingComparator());
        return eventList;
    }

    /**
     * Groups events by their scheduledate string. The TreeMap keeps keys in string order, which
     * for zero-padded "yyyy-MM-dd" is day order, and each day's list keeps the order of the
     * incoming list.
     */
    private Map<String, List<Event>> toMap(List<Event> events) {
        Map<String, List<Event>> eventMap = new TreeMap<>();
        for (Event event: events) {
            List<Event> eventList = eventMap.get(event.getScheduledate());
            // The first event of a day creates its list and registers it in the map.
            if(eventList == null) {
                eventList = new ArrayList<>();
                eventMap.put(event.getScheduledate(), eventList);
            }
            eventList.add(event);
        }
        return eventMap;
    }

    /**
     * Saves an entry at once, with no panel or timer; progress is shown and the static subname set
     * first, because saveData reads subname for schedulesubname.
     */
    public void savediadata(String subname) {
        progress.setVisibility(View.VISIBLE);
        BabyscheduleActivity.subname=subname;
        saveData();
    }

    /**
     * Shows a dialog with two number pickers for a growth measurement, titled with today's date as
     * "MMM dd, yyyy" from a fresh stamp. Only Save stores anything: it builds unit and calls
     * saveData, which takes a new timestamp.
     */
    public void selectgrowth(String subname) {
        AlertDialog.Builder grthbuilder = new AlertDialog.Builder(this);
        View grthview = LayoutInflater.from(this).inflate(R.layout.growthlayout, null);
        grthbuilder.setView(grthview);
        BabyscheduleActivity.subname=subname;
        frstunit="";
        secondunit="";
        wheelpicker=grthview.findViewById(R.id.numberpicker);
        wheelpicker2=grthview.findViewById(R.id.secondarynumberpicker);
        saveDate();
        saveDateandtime();
        SimpleDateFormat formatter1= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
        SimpleDateFormat formatter2= new SimpleDateFormat("MMM dd, yyyy");
        TextView tvtitle=grthview.findViewById(R.id.txt_title);
        ImageView ivdatepicker=grthview.findViewById(R.id.iv_datepicker);
        grthtype=grthview.findViewById(R.id.txt_grthtype);
        unitcm=grthview.findViewById(R.id.txt_cm);
        unitmm=grthview.findViewById(R.id.txt_mm);
        TextView txtsave=grthview.findViewById(R.id.txt_save);
        TextView txtcancel=grthview.findViewById(R.id.txt_cancel);
        try {
            dates=formatter1.parse(date);
            tvtitle.setText(""+formatter2.format(dates));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Ranges per kind: Weight 1 to 40 kg plus 0 to 99 on the second picker, labelled times ten
        // as grams; Height 35 to 140 cm plus 0 to 9 mm; Head 25 to 60 cm plus 0 to 9 mm.
        if (subname.equals("Weight")){
            grthtype.setText("Add Weight");
            unitcm.setText("kg");
            unitmm.setText("g");
            wheelpicker.setMinValue(1);
            wheelpicker.setMaxValue(40);
            wheelpicker2.setMinValue(0);
            wheelpicker2.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.valueOf(value * 10);
                }
            });
            wheelpicker2.setMaxValue(99);
        }
        else if (subname.equals("Height")){
            grthtype.setText("Add Height");
            unitcm.setText("cm");
            unitmm.setText("mm");
            wheelpicker.setMinValue(35);
            wheelpicker.setMaxValue(140);
            wheelpicker2.setMinValue(0);
            wheelpicker2.setMaxValue(9);
        }
        else if (subname.equals("Head")){
            grthtype.setText("Add Head Circumference");
            unitcm.setText("cm");
            unitmm.setText("mm");
            wheelpicker.setMinValue(25);
            wheelpicker.setMaxValue(60);
            wheelpicker2.setMinValue(0);
            wheelpicker2.setMaxValue(9);
        }

        PushDownAnim.setPushDownAnimTo(txtsave)
                .setScale( 0, 0.89f)
                .setDurationPush(50)
                .setDurationRelease(125);

        PushDownAnim.setPushDownAnimTo(txtcancel)
                .setScale( 0, 0.89f)
                .setDurationPush(50)
                .setDurationRelease(125);

        // Without wrapping, scrolling past either end stops there instead of jumping to the other
        // end.
        wheelpicker.setWrapSelectorWheel(false);
        // Read before the listener is set, so Save without scrolling stores the starting value;
        // setMinValue raises the value to the minimum, so Height starts at 35.
        frstunit=String.valueOf(wheelpicker.getValue());
        wheelpicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                frstunit=String.valueOf(picker.getValue());
            }
        });
        wheelpicker2.setWrapSelectorWheel(false);
        secondunit=String.valueOf(wheelpicker2.getValue());
        wheelpicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                secondunit=String.valueOf(picker.getValue());
            }
        });



        // Created and shown before the button handlers are set; both handlers close over
        // alert_dialog.
        final AlertDialog alert_dialog = grthbuilder.create();

        alert_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alert_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTheme;
        // Touching outside does not close it; Cancel dismisses without saving and leaves unit as
        // it was.
        alert_dialog.setCanceledOnTouchOutside(false);
        alert_dialog.show();

        txtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_dialog.dismiss();
            }
        });
        txtsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second picker's raw value is stored, not its formatted label, two digits for
                // Weight. Weight 3 and 25 (shown as "250") becomes "3.25 kg", 3 and 5 (shown as
                // "50") "3.05 kg". Height 72 and 4 becomes "72.4 cm". The unit is always taken
                // from unitcm.
                unit=frstunit+"."+(subname.equals("Weight") && secondunit.length()==1 ? "0" : "")+secondunit+" "+unitcm.getText().toString();
                alert_dialog.dismiss();
                progress.setVisibility(View.VISIBLE);
                // progress is shown before saveData, whose success path reloads through getData,
                // which hides it again.
                saveData();
            }
        });
    }


}
