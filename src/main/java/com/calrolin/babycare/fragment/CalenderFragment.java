/*
 * Shows a calendar and the baby's notes, and adds a note through a dialog. Notes are read from and
 * written to the Firestore collection BabyDetail/BabyTable/noteRegistration, filtered by the
 * babyid from DataProccessor. The date field carries state between calls: picking a day sets it to
 * that day with the current clock time, savenotes falls back to the current moment when it is
 * empty, and a successful save clears it. Each save is followed by a fresh getNotes, which sorts
 * the notes by time and hides the shared progress card.
 */
package com.calrolin.babycare.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.adapter.NotesAdapter;
import com.calrolin.babycare.model.NotesModel;
import com.calrolin.babycare.utils.BabyCare;
import com.calrolin.babycare.utils.DataProccessor;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CalenderFragment extends Fragment {
    private CalendarView calenderview;
    private FloatingActionButton addnotes;
    private RecyclerView notes;
    private NotesAdapter notesAdapter;
    /**
     * Parsed notes for the current baby, rebuilt by each getNotes and handed to the adapter.
     */
    List<NotesModel> notesModels = new ArrayList<>();
    List<NotesModel> tempnotes = new ArrayList<>();
    /**
     * Timestamp text in "yyyy-MM-dd HH:mm:ss" for the next note; empty means savenotes uses the
     * current time.
     */
    private String date = "";
    private EditText notestxt;
    private EditText notestitle;
    /**
     * Static, so it refers to the card from the most recently created fragment view; the Firestore
     * callbacks hide it when they finish.
     */
    public static CardView progress;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calender, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView must run first: setAdapter uses the notes view it finds, and the getNotes
        // callbacks use progress.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setAdapter();
        getNotes();


    }

    private void getNotes() {
        // Cleared before the query so reloading after a save does not add each note twice.
        notesModels.clear();
        tempnotes.clear();
            BabyCare.firestoreDB.collection("BabyDetail").
                    document("BabyTable").
                    collection("noteRegistration")
                    .whereEqualTo("babyid", DataProccessor.getStr("babyid"))
                    .get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                @Override
                public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                    // On an empty result loadnotes is not called, so the adapter is not refreshed;
                    // only the progress card is hidden.
                    if (queryDocumentSnapshots.size() > 0) {
                        for (int i = 0; i < queryDocumentSnapshots.size(); i++) {

                            // The pattern must match the string built by saveDate and the date
                            // listener, "yyyy-MM-dd HH:mm:ss" (24-hour clock).
                            SimpleDateFormat simpleDateFormat =
                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                            Date convertedDate = null;
                            try {
                                // A notedatetime that fails to parse is logged and that note
                                // skipped; a missing field makes get() return null, so toString()
                                // throws NullPointerException.
                                convertedDate = simpleDateFormat.parse(queryDocumentSnapshots.getDocuments().get(i).get("notedatetime").toString());

                                notesModels.add(new NotesModel(queryDocumentSnapshots.getDocuments().get(i).get("babyid").toString(),
                                        convertedDate,
                                        queryDocumentSnapshots.getDocuments().get(i).get("noteid").toString(),
                                        queryDocumentSnapshots.getDocuments().get(i).get("notemessage").toString(),
                                        queryDocumentSnapshots.getDocuments().get(i).get("notetitle").toString()));
                            } catch (ParseException e) {
                                Log.d("TAG", "onSuccess: "+e.getMessage() );
                            }

                        }
                        progress.setVisibility(View.GONE);
                        // Oldest note first, compared as parsed Date values rather than as text.
                        Collections.sort(notesModels, (o1, o2) -> o1.notedatetime.compareTo(o2.notedatetime));
                        notesAdapter.loadnotes(notesModels);
                    }else {
                        progress.setVisibility(View.GONE);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                // A failed query hides the progress view and shows the error.
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.d("TAG", "onFailure: "+e.getMessage());
                    progress.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
    }

    private void setAdapter() {
        // Created before any query result arrives, so loadnotes always has a target.
        notesAdapter = new NotesAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        notes.setAdapter(notesAdapter);
        notes.setLayoutManager(linearLayoutManager);
    }

    /**
     * Builds "yyyy-MM-dd HH:mm:ss" from the current time, zero-padding each part. The hour is
     * Calendar.HOUR_OF_DAY (0 to 23), so 2:05:09 PM gives "14:05:09".
     */
    private void saveDate() {
        date = "";
        Calendar calendar = Calendar.getInstance();
        String amPm;
        // The Calendar is read once, so every field below comes from the same instant.
        if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
            amPm = "PM";
        } else {
            amPm = "AM";
        }
        // Calendar.MONTH is zero-based; index 2 becomes "3" here and "03" in the text.
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String h = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        if (h.equals("0") && amPm.equals("PM")) {
            h = "12";
        }
        String m = String.valueOf(calendar.get(Calendar.MINUTE));
        String s = String.valueOf(calendar.get(Calendar.SECOND));
        date = calendar.get(Calendar.YEAR) + "-" +
                (month.length() == 1 ? ("0" + month) : (month)) + "-" +
                (day.length() == 1 ? ("0" + day) : (day)) + " " +
                (h.length() == 1 ? ("0" + h) : (h)) + ":" +
                (m.length() == 1 ? ("0" + m) : (m)) + ":" +
                (s.length() == 1 ? ("0" + s) : (s));

    }

    private void initView(View view) {
        calenderview = view.findViewById(R.id.calenderview);
        notes = view.findViewById(R.id.rv_notes);
        addnotes = view.findViewById(R.id.floating_action_button);
        progress = view.findViewById(R.id.progress);
        // The picked day replaces the date part, but the time part is taken from the clock at the
        // moment of picking, not from the chosen day.
        calenderview.setOnDateChangeListener((calendarView, year, month, dayOfMonth) -> {
            // yyyy-MM-dd HH:mm:ss
            date = "";
            // The listener's month is zero-based as well, so month 0 becomes "01".
            String month1 = String.valueOf(month + 1);
            String day = String.valueOf(dayOfMonth);
            date = year + "-" + (month1.length() == 1 ? ("0" + month1) : (month1)) + "-" +
                    (day.length() == 1 ? ("0" + day) : (day));
            Calendar calendar = Calendar.getInstance();
            String AM_PM;
            if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
                AM_PM = "PM";
            } else {
                AM_PM = "AM";
            }
            String h = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
            String m = String.valueOf(calendar.get(Calendar.MINUTE));
            String s = String.valueOf(calendar.get(Calendar.SECOND));
            if (h.equals("0") && AM_PM.equals("PM")) {
                h = "12";
            }
            // Same "HH:mm:ss" layout as saveDate, so getNotes can parse notes from either source
            // with one pattern.
            date = date + " " + (h.length() == 1 ? ("0" + h) : (h)) + ":" +
                    (m.length() == 1 ? ("0" + m) : (m)) + ":" +
                    (s.length() == 1 ? ("0" + s) : (s));


        });
        addnotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog();
            }
        });

    }

    /**
     * Reuses the customview layout: the message line is hidden and the title and two input fields
     * shown. notestitle and notestxt are kept in fields so savenotes can read them after the
     * dialog is dismissed.
     */
    private void openDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ViewGroup viewGroup = getActivity().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.customview, viewGroup, false);
        TextView maintitle = dialogView.findViewById(R.id.txt_maintitle);
        TextView mainmessage = dialogView.findViewById(R.id.txt_mainmessage);
        notestxt = dialogView.findViewById(R.id.edt_text);
        notestitle = dialogView.findViewById(R.id.edt_texttitle);
        TextView buttonYes = dialogView.findViewById(R.id.buttonOk);
        maintitle.setText("Notes");
        mainmessage.setVisibility(View.GONE);
        maintitle.setVisibility(View.VISIBLE);
        notestitle.setVisibility(View.VISIBLE);
        notestxt.setVisibility(View.VISIBLE);
        buttonYes.setText(""+getActivity().getResources().getString(R.string.savenote));


        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        // Transparent window background lets the layout's own shape show; touches outside do not
        // cancel the dialog.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String checkName = notestitle.getText().toString();
                // Only the title is required; an empty message is saved as an empty string.
                if (checkName.isEmpty()) {
                    notestitle.setError(getResources().getString(R.string.email_error));
                } else {
                    alertDialog.dismiss();
                    // The card stays visible until getNotes or the save failure listener hides it.
                    progress.setVisibility(View.VISIBLE);
                    savenotes();
                }
            }
        });

    }

    private void savenotes() {
        // Both tests mean an empty string, so a day picked on the calendar is kept and only a
        // missing date is filled with now.
        if (date.isEmpty() || date.equals("")){
            saveDate();
        }

        Map<String, Object> notesregistration = new HashMap<>();
        notesregistration.put("babyid", DataProccessor.getStr("babyid"));
        // Left empty because the document id is known only after add; the success listener writes
        // it back.
        notesregistration.put("noteid", "");
        notesregistration.put("notetitle", notestitle.getText().toString());
        notesregistration.put("notemessage", notestxt.getText().toString());
        notesregistration.put("notedatetime", date);

        BabyCare.firestoreDB.collection("BabyDetail").
                document("BabyTable").
                collection("noteRegistration")
                .add(notesregistration)
                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                    @Override
                    public void onSuccess(DocumentReference documentReference) {
                        Map<String, Object> update = new HashMap<>();
                        update.put("noteid",documentReference.getId());
                        // The noteid update has no listeners, and getNotes starts right after it
                        // is sent.
                        BabyCare.firestoreDB.collection("BabyDetail").
                                document("BabyTable").
                                collection("noteRegistration")
                                .document(documentReference.getId())
                                .update(update);
                    // Clearing date makes the next note default to the current time unless another
                    // day is picked.
                    date = "";
                   getNotes();
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // date is left unchanged on failure, so saving again reuses the same timestamp.
                Log.d("TAG", "onFailure: "+e.getMessage());
                progress.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Note not saved: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
