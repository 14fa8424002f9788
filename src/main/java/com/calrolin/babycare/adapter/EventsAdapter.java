/*
 * Shows a dated log of baby care events as a RecyclerView list of date headers and event rows, and
 * lets each event be edited or deleted in place. Binding an event row formats its time and a
 * one-line summary, and its view icon opens one of two dialogs: a two-wheel dialog for Growth
 * events, or a general dialog with a subtype spinner, note, temperature, time and date. The
 * dialogs, pickers and validation methods share instance fields: the picked date and time, their
 * change flags, the growth unit string and the parsed dates value. Each dialog clears the picked
 * date, time and flags when it opens, and Save must run a validation method before saveData reads
 * those fields. Saving updates the event's Firestore document under scheduleRegistration and
 * deleting removes it, and on success the hosting AlllogActivity or BabyscheduleActivity reloads
 * through its getData.
 */
package com.calrolin.babycare.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.activity.AlllogActivity;
import com.calrolin.babycare.activity.BabyscheduleActivity;
import com.calrolin.babycare.model.Event;
import com.calrolin.babycare.model.EventItem;
import com.calrolin.babycare.model.HeaderItem;
import com.calrolin.babycare.model.ListItem;
import com.calrolin.babycare.utils.BabyCare;
import com.calrolin.babycare.utils.DataProccessor;
import com.calrolin.babycare.utils.datetimeutils.DateTimeStyle;
import com.calrolin.babycare.utils.datetimeutils.DateTimeUtils;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order, each a HeaderItem or an EventItem told apart by getType. The empty
     * default is replaced by the constructor's list, and deleteData removes rows from that list,
     * so the caller must pass a modifiable list.
     */
    private List<ListItem> items = Collections.emptyList();
    String duration = "";
    /**
     * Spinner choices for the open general dialog, loaded by getstringdata from the event's
     * schedulename just before the spinner is built.
     */
    String[] data;
    private DatePickerDialog picker;
    TimePickerDialog mTimePicker;
    /**
     * The timestamp saveData writes as scheduledateandtime in milliseconds. selectgrowth seeds it
     * from the event, and the validation methods replace it with the parsed changedateandtime.
     */
    private Date dates;
    private TextView grthtype, unitmm, unitcm;
    private NumberPicker wheelpicker, wheelpicker2;
    /**
     * frstunit and secondunit hold the two wheel values as strings and follow every wheel change.
     * stunit is assembled from them only when Save is pressed in the growth dialog.
     */
    private String frstunit, secondunit, stunit = "";
    private String format;
    private Spinner type;
    private EditText edtoptional, tempvalue;
    /**
     * changedate is "yyyy-MM-dd" from a date picker and changetime is "HH:m:00 AM/PM" from the
     * time picker. The validation methods join whichever was picked with the stored parts into
     * changedateandtime.
     */
    String changedate, changetime, changedateandtime;
    /**
     * Spinner index of the event's current subtype. If no entry matches, it keeps the value left
     * by an earlier dialog.
     */
    int spinposi;
    List<Event> childValue = new ArrayList<>();
    /**
     * The pickers set istimechange and isdatechange, and each dialog clears them when it opens.
     * setValidation sets ischange, issubsch and isoptional, and a successful update clears them.
     */
    boolean istimechange = false, isdatechange = false, issubsch = false, isoptional = false,
            ischange = false, alllog;
    Activity activity;
    /**
     * Theme colour for the event card and the dialog header, applied only when alllog is false.
     */
    int color;

    /**
     * alllog also decides which activity class the success callbacks cast activity to, so it must
     * be an AlllogActivity when alllog is true and a BabyscheduleActivity otherwise.
     */
    public EventsAdapter(List<ListItem> items, Activity activity, List<Event> childValue, int themecolor, boolean alllog) {
        this.items = items;
        this.alllog = alllog;
        this.color = themecolor;

        this.activity = activity;
        this.childValue = childValue;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType comes from getItemViewType, which returns the row's own getType. Any value
        // other than the two known types fails at once.
        switch (viewType) {
            // header row
            case ListItem.TYPE_HEADER: {
                View view = inflater.inflate(R.layout.headerlayout, parent, false);
                return new HeaderViewHolder(view);
            }
            // event row
            case ListItem.TYPE_EVENT: {
                View view = inflater.inflate(R.layout.eventlayout, parent, false);
                return new EventViewHolder(view);
            }
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case ListItem.TYPE_HEADER: {
                HeaderItem item = (HeaderItem) items.get(position);
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // Header rows show only their date, in the FULL style of DateTimeUtils.
                headerViewHolder.txtheader.setText(DateTimeUtils.formatWithStyle(item.getDate(), DateTimeStyle.FULL));
                break;
            }
            case ListItem.TYPE_EVENT: {
                final EventItem event = (EventItem) items.get(position);
                EventViewHolder eventHolder = (EventViewHolder) holder;
                // In the all-log view, cards keep the colour from their layout instead of the
                // theme colour.
                if (!alllog)
                    eventHolder.cdimage.setCardBackgroundColor(color);
                // The icon comes from the category name (schedulename), not from the subtype.
                eventHolder.ivimage.setImageResource(getimage(event.getEvent().schedulename));
                try {
                    // The "hh:mm a" pattern gives a 12-hour time such as "03:15 PM", and the
                    // trailing comma separates it from the detail text.
                    SimpleDateFormat simpleFormat = new SimpleDateFormat("hh:mm a");
                    String time = simpleFormat.format(event.getEvent().scheduledateandtime);
                    eventHolder.txtdetailtime.setText(time + ",");
                } catch (Exception e) {
                    Log.d("TAG", "initView: " + e.getMessage());
                }
                // Temperature rows show their reading instead of a duration, so no duration is
                // built for them.
                if (!event.getEvent().schedulesubname.equals("Temperature")) {
                    // duration is an adapter field shared by every row, so it is cleared before
                    // each bind. Otherwise a row with an empty scheduletime would show the duration
                    // of the row bound before it.
                    duration = "";
                    // scheduletime must be "HH:MM:SS" with two-digit fields. Only two units are
                    // shown: hours with minutes, or minutes alone, and seconds appear only when
                    // minutes are 00. For example, "01:05:30" gives "1h 5m, ", "00:12:00" gives
                    // "12m, " and "00:00:09" gives "9s, ".
                    if (event.getEvent().scheduletime != null && !event.getEvent().scheduletime.isEmpty()) {
                        String[] spartime = event.getEvent().scheduletime.split(":");

                        // With zero hours only one unit is shown: minutes if they are non-zero,
                        // otherwise seconds.
                        if (spartime[0].equals("00")) {
                            if (spartime[1].equals("00")) {
                                if (spartime[2].substring(0, 1).equals("0")) {
                                    duration = duration + spartime[2].substring(1, 2) + "s, ";
                                } else {
                                    duration = duration + spartime[2] + "s, ";
                                }
                            } else {
                                if (spartime[1].substring(0, 1).equals("0")) {
                                    duration = duration + spartime[1].substring(1, 2) + "m, ";
                                } else {
                                    duration = duration + spartime[1] + "m, ";
                                }
                            }
                        } else {
                            // A leading zero is dropped by keeping only the second character, so
                            // "07" shows as "7" and "12" is kept whole.
                            if (spartime[0].substring(0, 1).equals("0")) {
                                duration = spartime[0].substring(1, 2) + "h ";
                            } else {
                                duration = spartime[0] + "h ";
                            }
                            if (spartime[1].equals("00")) {
                                if (spartime[2].substring(0, 1).equals("0")) {
                                    duration = duration + spartime[2].substring(1, 2) + "s, ";
                                } else {
                                    duration = duration + spartime[2] + "s, ";
                                }
                            } else {
                                if (spartime[1].substring(0, 1).equals("0")) {
                                    duration = duration + spartime[1].substring(1, 2) + "m, ";
                                } else {
                                    duration = duration + spartime[1] + "m, ";
                                }
                            }
                        }
                    }
                }
                // Growth rows show subtype and stored unit, as in "Weight 3.45 kg". Temperature
                // rows show reading then subtype, as in "37.5°C, Temperature". Other rows prefix
                // the duration built above.
                if (event.getEvent().schedulename.equals("Growth")) {
                    eventHolder.txtdetail.setText(event.getEvent().schedulesubname + " " + event.getEvent().scheduleunit);
                } else if (event.getEvent().schedulesubname.equals("Temperature")) {
                    eventHolder.txtdetail.setText(event.getEvent().schedulehealth + ", " + event.getEvent().schedulesubname);
                } else {
                    eventHolder.txtdetail.setText(duration + event.getEvent().schedulesubname);
                }
                // position is the row's adapter position at bind time. The listener passes it on
                // so that deleteData can remove that row.
                eventHolder.ivview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (event.getEvent().schedulename.equals("Growth")) {
                            selectgrowth(event.getEvent(), position);
                        } else {
                            openDialog(event.getEvent(), position);
                        }
                    }
                });
                break;
            }
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    /**
     * Opens the Growth edit dialog with two wheels preset from the stored scheduleunit and a date
     * picker. Save assembles stunit and hands over to setGrowthValidation, which then calls
     * saveData.
     */
    public void selectgrowth(final Event event, final int position) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.growthlayout, null);
        alert.setView(view);
        stunit = "";
        istimechange = isdatechange = false;
        changedate = changetime = null;
        frstunit = "";
        secondunit = "";
        wheelpicker = view.findViewById(R.id.numberpicker);
        wheelpicker2 = view.findViewById(R.id.secondarynumberpicker);
        // This is the same "yyyy-MM-dd HH:mm:ss a" pattern setGrowthValidation uses to parse the
        // saved value.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
        // Display format for the dialog's date label, as in "Mar 07" followed by the year.
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy");

        final TextView txtdate = view.findViewById(R.id.txt_title);
        final ImageView iconDate = view.findViewById(R.id.iv_datepicker);
        grthtype = view.findViewById(R.id.txt_grthtype);
        unitcm = view.findViewById(R.id.txt_cm);
        unitmm = view.findViewById(R.id.txt_mm);
        TextView txtSave = view.findViewById(R.id.txt_save);
        TextView txtCancel = view.findViewById(R.id.txt_cancel);
        try {
            // dates is seeded from the event's own timestamp by a format/parse round trip. If the
            // later parse in setGrowthValidation fails, saveData still writes this value.
            dates = sdf.parse(sdf.format(event.scheduledateandtime));
            String currentDateandTime = sdf1.format(dates);
            txtdate.setText("" + currentDateandTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // scheduleunit must be "<whole>.<fraction> <unit>", so "52.3 cm" splits into the wheel
        // values 52 and 3. The dot is escaped because split takes a regular expression.
        String[] sp = event.scheduleunit.split(" ");
        String[] splitgrowth = sp[0].split("\\.");

        if (event.schedulesubname.equals("Weight")) {
            grthtype.setText("Edit Weight");
            unitcm.setText("kg");
            unitmm.setText("g");
            // Weight uses 1 to 40 on the kg wheel and 0 to 99 on the gram wheel. Height uses 35 to
            // 140 cm and Head 25 to 60 cm, each with a 0 to 9 mm wheel.
            wheelpicker.setMinValue(1);
            wheelpicker.setMaxValue(40);
            wheelpicker2.setMinValue(0);
            // The gram wheel keeps indexes 0 to 99 and only displays them times ten, so index 45
            // shows "450". The index, not the displayed number, goes into frstunit/secondunit and
            // is saved as two digits. Wheels at 3 and 45 save as "3.45 kg", 3 and 5 as "3.05 kg".
            wheelpicker2.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.valueOf(value * 10);
                }
            });
            wheelpicker2.setMaxValue(99);
            wheelpicker.setValue(Integer.parseInt(splitgrowth[0]));
            wheelpicker2.setValue(Integer.parseInt(splitgrowth[1]));
        } else if (event.schedulesubname.equals("Height")) {
            grthtype.setText("Edit Height");
            unitcm.setText("cm");
            unitmm.setText("mm");
            wheelpicker.setMinValue(35);
            wheelpicker.setMaxValue(140);
            wheelpicker2.setMinValue(0);
            wheelpicker2.setMaxValue(9);
            wheelpicker.setValue(Integer.parseInt(splitgrowth[0]));
            wheelpicker2.setValue(Integer.parseInt(splitgrowth[1]));
        } else if (event.schedulesubname.equals("Head")) {
            grthtype.setText("Edit Head Circumference");
            unitcm.setText("cm");
            unitmm.setText("mm");
            wheelpicker.setMinValue(25);
            wheelpicker.setMaxValue(60);
            wheelpicker2.setMinValue(0);
            wheelpicker2.setMaxValue(9);
            wheelpicker.setValue(Integer.parseInt(splitgrowth[0]));
            wheelpicker2.setValue(Integer.parseInt(splitgrowth[1]));
        }
        PushDownAnim.setPushDownAnimTo(txtSave)
                .setScale(0, 0.89f)
                .setDurationPush(50)
                .setDurationRelease(125);
        PushDownAnim.setPushDownAnimTo(txtCancel)
                .setScale(0, 0.89f)
                .setDurationPush(50)
                .setDurationRelease(125);

        wheelpicker.setWrapSelectorWheel(false);
        // Both unit strings are read back after the presets, so Save without touching the wheels
        // writes the stored values back unchanged.
        frstunit = String.valueOf(wheelpicker.getValue());
        wheelpicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                frstunit = String.valueOf(picker.getValue());
            }
        });
        wheelpicker2.setWrapSelectorWheel(false);
        secondunit = String.valueOf(wheelpicker2.getValue());
        wheelpicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                secondunit = String.valueOf(picker.getValue());
            }
        });
        // The dialog is created only after all its views are set up, and the button listeners are
        // attached after show. The AlertDialog is used only to dismiss.
        final AlertDialog alert_dialog = alert.create();

        alert_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alert_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTheme;
        // Only the Cancel and Save buttons close the dialog; touches outside it do not.
        alert_dialog.setCanceledOnTouchOutside(false);
        alert_dialog.show();
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_dialog.dismiss();
            }
        });
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The unit text comes from the larger-unit label ("kg" or "cm"). Height wheels at
                // 52 and 3 give "52.3 cm", and only Weight pads a one-digit fraction with a zero.
                stunit = frstunit + "." + (event.schedulesubname.equals("Weight") && secondunit.length() == 1 ? "0" : "") + secondunit + " " + unitcm.getText().toString();
                setGrowthValidation(event, alert_dialog);
            }
        });
        iconDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens at the stored scheduledate, not at a date picked earlier
                // in the same dialog. The month is lowered by one because DatePickerDialog counts
                // months from 0.
                String[] with_date = event.scheduledate.split("-");
                int day = Integer.parseInt(with_date[2]);
                int month = Integer.parseInt(with_date[1]) - 1;
                int year = Integer.parseInt(with_date[0]);
                picker = new DatePickerDialog(activity, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String finalmonth = String.valueOf(monthOfYear + 1);
                        if (finalmonth.length() == 1)
                            finalmonth = "0" + finalmonth;

                        String date = year + "-" + finalmonth + "-" + (String.valueOf(dayOfMonth).length() == 1 ? "0" + dayOfMonth : dayOfMonth);
                        SimpleDateFormat din = new SimpleDateFormat("yyyy-MM-dd");

                        try {
                            Date dateObj = din.parse(date);
                            SimpleDateFormat dout = new SimpleDateFormat("MMM dd, yyyy");
                            String finalString = dout.format(dateObj);
                            txtdate.setText("" + finalString);
                        } catch (ParseException e) {
                            Log.d("TAG", "initView: " + e.getMessage());
                        }
                        // changedate and isdatechange are instance fields, cleared when the next
                        // edit dialog opens.
                        changedate = date;
                        isdatechange = true;
                    }
                }, year, month, day);
                picker.show();
            }
        });
    }

    /**
     * Opens the edit dialog for non-Growth events. It fills the subtype spinner, the note, the
     * time and date labels and, for Temperature, the reading field. Save goes to setValidation,
     * and Delete hides the dialog, shows progress and calls deleteData.
     */
    private void openDialog(final Event event, final int pos) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.schedulelayout, null);
        alert.setView(view);
        istimechange = isdatechange = false;
        changedate = changetime = null;
        // This must run before the spinner loop below, which reads data.
        getstringdata(event.schedulename);
        final ImageView ivDelete = view.findViewById(R.id.iv_delete);
        final TextView tvtitle = view.findViewById(R.id.txt_title);
        final TextView tvtime = view.findViewById(R.id.txt_time);
        final TextView tvdate = view.findViewById(R.id.txt_date);
        type = view.findViewById(R.id.sp_type);
        edtoptional = view.findViewById(R.id.edt_optional);
        TextView txtSave = view.findViewById(R.id.txt_save);
        TextView txtCancel = view.findViewById(R.id.txt_cancel);
        final LinearLayout tempLayout = view.findViewById(R.id.ll_temp);
        tempvalue = view.findViewById(R.id.txt_tempvalue);
        // A stored reading such as "37.5°C" is shown as "37.5". An empty reading shows "0".
        if (event.schedulesubname.equals("Temperature")) {
            tempLayout.setVisibility(View.VISIBLE);
            String tempdata = (event.schedulehealth.replace("°C", "").isEmpty() ? "0" : event.schedulehealth.replace("°C", ""));
            tempvalue.setText("" + tempdata);
        } else {
            tempLayout.setVisibility(View.GONE);
        }
        FrameLayout fltopLayout = view.findViewById(R.id.fl_top);
        if (!alllog)
            fltopLayout.setBackgroundColor(color);
        tvtitle.setText("" + event.schedulename);
        // Finds the stored subtype in the choices so that the spinner opens on it.
        for (int i = 0; i < data.length; i++) {
            if (data[i].equals(event.schedulesubname))
                spinposi = i;
        }
        ArrayAdapter<String> adp = new ArrayAdapter<>
                (activity, android.R.layout.simple_spinner_item, data);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        type.setAdapter(adp);
        type.setSelection(spinposi);
        // Picking Temperature shows the reading field and picking any other subtype hides it;
        // setValidation and saveData read the spinner's selection when Save is pressed.
        type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (type.getSelectedItem().toString().equals("Temperature")) {
                    tempLayout.setVisibility(View.VISIBLE);
                } else {
                    tempLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        try {
            SimpleDateFormat simpleFormat = new SimpleDateFormat("hh:mm a");
            String time = simpleFormat.format(event.scheduledateandtime);
            tvtime.setText("" + time);
        } catch (Exception e) {
            Log.d("TAG", "initView: " + e.getMessage());
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The parse only checks the stored date string; the label itself is formatted from
            // scheduledateandtime as full month name and day.
            sdf.parse(event.scheduledate);
            SimpleDateFormat dout = new SimpleDateFormat("MMMM dd");
            String finalString = dout.format(event.scheduledateandtime);
            tvdate.setText("" + finalString);
        } catch (Exception e) {
            Log.d("TAG", "initView: " + e.getMessage());
        }
        // The stored note fills the field; setValidation compares the edited text against it to
        // decide whether anything changed.
        edtoptional.setText(event.scheduleoptionaldata);
        PushDownAnim.setPushDownAnimTo(txtSave)
                .setScale(0, 0.89f)
                .setDurationPush(50)
                .setDurationRelease(125);
        PushDownAnim.setPushDownAnimTo(txtCancel)
                .setScale(0, 0.89f)
                .setDurationPush(50)
                .setDurationRelease(125);
        PushDownAnim.setPushDownAnimTo(ivDelete)
                .setScale(0, 0.89f)
                .setDurationPush(50)
                .setDurationRelease(125);
        final AlertDialog alert_dialog = alert.create();

        alert_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alert_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTheme;
        alert_dialog.setCanceledOnTouchOutside(false);
        alert_dialog.show();
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_dialog.dismiss();
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_dialog.dismiss();
                // The shared progress view of the hosting activity is shown while the Firestore
                // call runs; the failure handler hides it again.
                if (alllog) {
                    AlllogActivity.progress.setVisibility(View.VISIBLE);
                } else {
                    BabyscheduleActivity.progress.setVisibility(View.VISIBLE);
                }
                deleteData(event, pos);
            }
        });
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setValidation(event, alert_dialog);
            }
        });
        tvtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label "hh:mm AM/PM" is turned into a 24-hour start value for the
                // picker. For example, "03:15 PM" opens at 15:15 and "12:30 AM" at 00:30.
                String[] with_time = tvtime.getText().toString().split(" ");
                String[] time = with_time[0].split(":");
                // "% 12" turns hour 12 into 0 before PM adds 12, so "12:30 PM" opens at 12:30
                // rather than 24:30.
                int myHour = Integer.parseInt(time[0]) % 12;
                int myMinute = Integer.parseInt(time[1]);

                if (with_time[1].equals("PM"))
                    myHour = myHour + 12;

                mTimePicker = new TimePickerDialog(activity, R.style.DialogTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                        String formattedTime = null;

                        // Hours keep their 24-hour value (midnight is 00), and 12 to 23 get "PM".
                        // The hour is padded to two digits but the minute is not: 9:05 gives
                        // "09:5:00 AM" and 15:07 gives "15:7:00 PM".
                        if (hourOfDay == 0) {
                            format = "AM";
                        } else if (hourOfDay == 12) {
                            format = "PM";
                        } else if (hourOfDay > 12) {
                            format = "PM";
                        } else {
                            format = "AM";
                        }
                        changetime = (String.valueOf(hourOfDay).length() == 1 ? "0" + hourOfDay : hourOfDay) + ":" + minute + ":00 " + format;
                        istimechange = true;

                        String[] withoutamandpm = changetime.split(" ");
                        // For display, 12 is taken off PM hours except 12 itself, and hour 00 shows
                        // as 12. For example, "15:7:00 PM" shows as "3:7 PM" and "00:5:00 AM" as
                        // "12:5 AM".
                        if (withoutamandpm[1].equals("PM")) {
                            String[] alone = withoutamandpm[0].split(":");
                            formattedTime = String.valueOf(Integer.parseInt(alone[0]) == 12 ? 12 : Integer.parseInt(alone[0]) - 12) + ":" + alone[1] + " " + withoutamandpm[1];
                        } else {
                            String[] alone = withoutamandpm[0].split(":");
                            formattedTime = (alone[0].equals("00") ? "12" : alone[0]) + ":" + alone[1] + " " + withoutamandpm[1];
                        }
                        tvtime.setText("" + formattedTime);
                    }
                }, myHour, myMinute, true);//Yes 24 hour time
                mTimePicker.show();

            }
        });
        tvdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the growth dialog, this parses the month first and subtracts one in the
                // constructor call, so the picker still opens on the stored date.
                String[] with_date = event.scheduledate.split("-");
                int year = Integer.parseInt(with_date[0]);
                int month = Integer.parseInt(with_date[1]);
                int day = Integer.parseInt(with_date[2]);
                picker = new DatePickerDialog(activity, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String finalmonth = String.valueOf(monthOfYear + 1);
                        if (finalmonth.length() == 1)
                            finalmonth = "0" + finalmonth;

                        String date = year + "-" + finalmonth + "-" + (String.valueOf(dayOfMonth).length() == 1 ? "0" + dayOfMonth : dayOfMonth);
                        SimpleDateFormat din = new SimpleDateFormat("yyyy-MM-dd");

                        try {
                            Date dateObj = din.parse(date);
                            SimpleDateFormat dout = new SimpleDateFormat("MMMM dd");
                            String finalString = dout.format(dateObj);

                            tvdate.setText("" + finalString);
                        } catch (ParseException e) {
                            Log.d("TAG", "initView: " + e.getMessage());
                        }
                        changedate = date;
                        isdatechange = true;
                    }
                }, year, month - 1, day);
                picker.show();
            }
        });

    }

    /**
     * Builds changedateandtime from the picked or stored date and time, parses it into dates, and
     * always saves, even when nothing was changed.
     */
    private void setGrowthValidation(final Event event, AlertDialog alertDialog) {
        // The four branches cover every mix of picked and unpicked date and time. A picked value
        // comes from the picker fields, and an unpicked date or time comes from the stored event.
        if (istimechange && isdatechange) {
            changedateandtime = changedate + " " + changetime;
            ischange = true;
        } else if (istimechange && !isdatechange) {
            changedateandtime = event.scheduledate + " " + changetime;
            ischange = true;
        } else if (!istimechange && isdatechange) {
            try {
                // An unchanged time is kept in 24-hour form for the "HH" pattern.
                SimpleDateFormat date_out1 = new SimpleDateFormat("HH:mm:ss a");
                changedateandtime = changedate + " " + date_out1.format(event.scheduledateandtime);
                ischange = true;
            } catch (Exception e) {
                Log.d("TAG", "initView: " + e.getMessage());
            }
        } else if (!istimechange && !isdatechange) {
            try {
                SimpleDateFormat date_out2 = new SimpleDateFormat("HH:mm:ss a");
                changedateandtime = event.scheduledate + " " + date_out2.format(event.scheduledateandtime);
            } catch (Exception e) {
                Log.d("TAG", "initView: " + e.getMessage());
            }
        }

        // Dismissing and showing progress come before the save, so the dialog is gone while
        // Firestore runs.
        alertDialog.dismiss();
        if (alllog) {
            AlllogActivity.progress.setVisibility(View.VISIBLE);
        } else {
            BabyscheduleActivity.progress.setVisibility(View.VISIBLE);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
        try {
            // If parsing fails, dates keeps the value seeded in selectgrowth, and saveData still
            // runs.
            dates = sdf.parse(changedateandtime);
            System.out.println(dates);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        saveData(event);
    }

    /**
     * Decides whether anything in the general dialog changed and saves only then; otherwise the
     * dialog just closes. The date and time string is built the same way as in
     * setGrowthValidation.
     */
    private void setValidation(final Event event, AlertDialog alertDialog) {
        if (istimechange && isdatechange) {
            changedateandtime = changedate + " " + changetime;
            ischange = true;
        } else if (istimechange && !isdatechange) {
            changedateandtime = event.scheduledate + " " + changetime;
            ischange = true;
        } else if (!istimechange && isdatechange) {
            try {
                SimpleDateFormat dout = new SimpleDateFormat("HH:mm:ss a");
                changedateandtime = changedate + " " + dout.format(event.scheduledateandtime);
                ischange = true;
            } catch (Exception e) {
                Log.d("TAG", "initView: " + e.getMessage());
            }
        } else if (!istimechange && !isdatechange) {
            try {
                SimpleDateFormat dout = new SimpleDateFormat("HH:mm:ss a");
                changedateandtime = event.scheduledate + " " + dout.format(event.scheduledateandtime);
            } catch (Exception e) {
                Log.d("TAG", "initView: " + e.getMessage());
            }
        }
        // A subtype change is any spinner selection other than the stored schedulesubname.
        if (type != null)
            if (!type.getSelectedItem().toString().equals(event.schedulesubname)) {
                issubsch = true;
            }
        if (edtoptional != null)
            if (!edtoptional.getText().toString().equals(event.scheduleoptionaldata)) {
                isoptional = true;
            }
        // A Temperature edit counts as a change when the field plus "°C" differs from the stored
        // reading; "37.5" against "37.5°C" is no change. It shares the isoptional flag with note
        // edits.
        if (type != null && type.getSelectedItem().toString().equals("Temperature")
                && !(tempvalue.getText().toString() + "°C").equals(event.schedulehealth)) {
            isoptional = true;
        }
        // Any one of the three flags is enough to write the full record. A picked date or time
        // always sets ischange, even if it equals the stored value.
        if (ischange || issubsch || isoptional) {
            alertDialog.dismiss();
            if (alllog) {
                AlllogActivity.progress.setVisibility(View.VISIBLE);
            } else {
                BabyscheduleActivity.progress.setVisibility(View.VISIBLE);
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a");
            try {
                dates = sdf.parse(changedateandtime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            saveData(event);
        } else {
            alertDialog.dismiss();
        }
    }

    /**
     * Builds the full field map for the event's Firestore document from the shared fields and the
     * open dialog's views, then updates the document. It needs dates already set and, for
     * non-Growth events, the general dialog's spinner and note field.
     */
    private void saveData(final Event event) {
        final Map<String, Object> map = new HashMap<>();
        String optionaldata = "", temp = "";
        //if growth data update
        if (event.schedulename.equals("Growth")) {
            map.put("babyid", DataProccessor.getStr("babyid"));
            map.put("schedulesubname", event.schedulesubname);
            // Stored as epoch milliseconds from the Date that the validation step parsed.
            map.put("scheduledateandtime", dates.getTime());
            // scheduledate keeps the stored date unless a date was picked in this dialog.
            map.put("scheduledate", (changedate != null && !changedate.isEmpty()) ?
                    changedate : event.scheduledate);
            map.put("scheduleoptionaldata", "");
            map.put("scheduleunit", stunit);
            map.put("schedulehealth", "");
        } else {
            // Only a Temperature selection stores a reading, such as "37.5°C". Any other subtype
            // writes an empty schedulehealth.
            if (type.getSelectedItem().toString().equals("Temperature")) {
                optionaldata = edtoptional.getText().toString();
                temp = tempvalue.getText().toString() + "°C";
            } else {
                optionaldata = edtoptional.getText().toString();
            }
            map.put("babyid", DataProccessor.getStr("babyid"));
            map.put("schedulesubname", type.getSelectedItem().toString());
            map.put("scheduledateandtime", dates.getTime());
            map.put("scheduledate", (changedate != null && !changedate.isEmpty()) ?
                    changedate : event.scheduledate);
            map.put("scheduleoptionaldata", optionaldata);
            map.put("scheduleunit", "");
            map.put("schedulehealth", temp);
        }
        // This updates the existing document keyed by scheduleid. Firestore's update fails if that
        // document no longer exists; the failure hides the progress view and is shown.
        BabyCare.firestoreDB.collection("BabyDetail")
                .document("BabyTable")
                .collection("scheduleRegistration")
                .document(event.scheduleid)
                .update(map).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The change flags are cleared only after a successful write.
                isoptional = false;
                issubsch = false;
                ischange = false;
                // The hosting activity reloads its list from Firestore after the write.
                if (alllog) {
                    ((AlllogActivity) activity).getData();
                } else {
                    ((BabyscheduleActivity) activity).getData();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d("TAG", "onFailure: " + e.getMessage());
                (alllog ? AlllogActivity.progress : BabyscheduleActivity.progress).setVisibility(View.GONE);
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes the event's Firestore document. On success it removes the row at the bind-time
     * position pos from items and asks the hosting activity to reload.
     */
    private void deleteData(final Event event, final int pos) {
        BabyCare.firestoreDB.collection("BabyDetail")
                .document("BabyTable")
                .collection("scheduleRegistration")
                .document(event.scheduleid)
                .delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The row is removed from items after the notify call, and a full
                // notifyDataSetChanged follows to redraw every row.
                notifyItemRemoved(pos);
                items.remove(pos);
                notifyDataSetChanged();
                // The activity cast follows alllog, as in saveData.
                if (alllog) {
                    ((AlllogActivity) activity).getData();
                } else {
                    ((BabyscheduleActivity) activity).getData();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d("TAG", "onFailure: " + e.getMessage());
                (alllog ? AlllogActivity.progress : BabyscheduleActivity.progress).setVisibility(View.GONE);
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Chooses the spinner choices from the category name. For any other name, data keeps the array
     * from an earlier call.
     */
    private void getstringdata(String type) {
        if (type.equals("Feeding")) {
            data = activity.getResources().getStringArray(R.array.feedingType);
        } else if (type.equals("Sleep")) {
            data = activity.getResources().getStringArray(R.array.sleep);
        } else if (type.equals("Diapering")) {
            data = activity.getResources().getStringArray(R.array.diaperingType);
        } else if (type.equals("Leisure")) {
            data = activity.getResources().getStringArray(R.array.leisureType);
        } else if (type.equals("Growth")) {
            data = activity.getResources().getStringArray(R.array.growth);
        } else if (type.equals("Pumping")) {
            data = activity.getResources().getStringArray(R.array.pumpType);
        } else if (type.equals("Health")) {
            data = activity.getResources().getStringArray(R.array.healthType);
        } else if (type.equals("Monthly Baby Photo")) {
            data = activity.getResources().getStringArray(R.array.diaperingType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own getType picks the holder in onCreateViewHolder and the bind branch in
        // onBindViewHolder.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the views of one event row, looked up once when the row view is inflated.
     */
    private static class EventViewHolder extends RecyclerView.ViewHolder {

        TextView tvtitle, txtdetail, txtdetailtime;
        ImageView ivview, ivimage;
        CardView cdimage;

        EventViewHolder(@NonNull View itemView) {
            super(itemView);
            this.cdimage = itemView.findViewById(R.id.cd_image);
            this.tvtitle = itemView.findViewById(R.id.tv_title);
            this.txtdetail = itemView.findViewById(R.id.txt_detail);
            this.txtdetailtime = itemView.findViewById(R.id.txt_detailtime);
            this.ivview = itemView.findViewById(R.id.iv_view);
            this.ivimage = itemView.findViewById(R.id.iv_image);
        }
    }

    /**
     * Holds the date label of one header row.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView txtheader;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            this.txtheader = itemView.findViewById(R.id.txt_header);
        }
    }

    /**
     * Maps a category name to its row icon and returns 0 when no name matches.
     */
    public int getimage(String type) {
        if (type.equals("Feeding")) {
            return R.drawable.feeding;
        } else if (type.equals("Sleep")) {
            return R.drawable.sleeping;
        } else if (type.equals("Diapering")) {
            return R.drawable.diaper;
        } else if (type.equals("Leisure")) {
            return R.drawable.playing;
        } else if (type.equals("Growth")) {
            return R.drawable.growth;
        } else if (type.equals("Pumping")) {
            return R.drawable.pumping;
        } else if (type.equals("Health")) {
            return R.drawable.health;
        }
        return 0;
    }
}
