/*
 * Shows the baby's photo slots in a two-column grid and lets the user pick an image for a slot
 * from the device. onCreate takes the schedule name from the intent, sets up PhotoAdapter with 13
 * slots and queries scheduleRegistration for this baby's entries with that name, handing them to
 * the adapter. openimage records the tapped view, position and model and opens a content picker;
 * onActivityResult shows the chosen image and saveImage either updates the slot's existing entry
 * or adds a new one. Each save path calls getData again to refresh the adapter.
 */
package com.calrolin.babycare.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calrolin.babycare.R;
import com.calrolin.babycare.adapter.PhotoAdapter;
import com.calrolin.babycare.model.PhotoModel;
import com.calrolin.babycare.utils.BabyCare;
import com.calrolin.babycare.utils.DataProccessor;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Monthly baby photos: slot 0 "Just Born", then "1 Months" to "12 Months". Each photo is a
 * scheduleRegistration entry named "Monthly Baby Photo" whose schedulesubname is the slot's label.
 */
public class PhotoActivity extends BaseActivity {
    /**
     * Request code that ties the result in onActivityResult to the picker opened by openimage.
     */
    private static final int PICK_IMAGE = 1;
    private RecyclerView rvphoto;
    private TextView title;
    private PhotoAdapter photoAdapter;
    /**
     * Used both to filter the query and as the schedulename of new entries; null if the intent
     * lacks the extra.
     */
    private String name;
    private ImageView selectedview;
    /**
     * Set together by openimage and read when the picker returns, so onActivityResult and
     * saveImage act on the slot that was tapped last.
     */
    private int selectedposition;
    private PhotoModel selectedmodel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        name = getIntent().getStringExtra("name");
        initView();
        getData();
    }

    private void initView() {
        rvphoto = findViewById(R.id.rv_photo);
        title = findViewById(R.id.txt_title);
        title.setText(name);
        // 13 covers slot 0 "Just Born" plus "1 Months" to "12 Months".
        photoAdapter = new PhotoAdapter(this, 13);
        rvphoto.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        rvphoto.setAdapter(photoAdapter);
    }

    private void getData() {
        // Both filters must match: the babyid preference and this screen's name; with no babyid
        // stored, the query looks for the literal "defValue".
        BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("scheduleRegistration")
                .whereEqualTo("babyid", DataProccessor.getStr("babyid"))
                .whereEqualTo("schedulename", name)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        List<PhotoModel> photoList = new ArrayList<>();
                        for (DocumentSnapshot document : queryDocumentSnapshots.getDocuments()) {
                            // Every field goes through toString, so a document missing any of the
                            // six fields throws NullPointerException inside the listener.
                            photoList.add(new PhotoModel(document.get("babyid").toString(), document.get("scheduleid").toString(),
                                    document.get("schedulename").toString(), document.get("schedulesubname").toString(),
                                    document.get("scheduledate").toString(), document.get("babymonthimage").toString()));
                        }
                        // The list is handed over whole and in query order; placing entries into
                        // the 13 slots is left to PhotoAdapter.
                        photoAdapter.adddata(photoList);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("TAG", "onFailure: " + e.getMessage());
                        Toast.makeText(PhotoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void openimage(ImageView view, int position, PhotoModel model) {
        selectedview = view;
        selectedposition = position;
        selectedmodel = model;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result other than RESULT_OK or no data, and then nothing
        // changes.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // Padding is cleared so the picked image fills the slot; Glide shows it immediately,
            // before the save finishes.
            selectedview.setPadding(0, 0, 0, 0);
            Glide.with(this).load(uri).into(selectedview);
            // Only the URI string is stored in Firestore, not the image bytes.
            saveImage(uri.toString());
        }
    }

    private void saveImage(String image) {
        Map<String, Object> data = new HashMap<>();
        data.put("babymonthimage", image);
        // A non-empty scheduleid means the slot already has an entry, so only babymonthimage is
        // overwritten; that update is not awaited before getData runs.
        if (!selectedmodel.scheduleid.isEmpty()) {
            BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("scheduleRegistration")
                    .document(selectedmodel.scheduleid).update(data);
            getData();
            return;
        }
        data.put("babyid", DataProccessor.getStr("babyid"));
        data.put("scheduleid", "");
        data.put("schedulename", name);
        // The label comes from the position: 0 gives "Just Born", 3 gives "3 Months", 12 gives "12
        // Months".
        data.put("schedulesubname", selectedposition == 0 ? "Just Born" : selectedposition + " Months");
        // Today's date as yyyy-MM-dd; the English locale keeps ASCII digits whatever the device
        // language.
        data.put("scheduledate", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
        BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("scheduleRegistration")
                .add(data)
                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                    @Override
                    public void onSuccess(DocumentReference documentReference) {
                        // Store the generated document id inside the document itself
                        Map<String, Object> data2 = new HashMap<>();
                        // New entries are added with an empty scheduleid; this second write fills
                        // it so later saves for the same slot take the update branch.
                        data2.put("scheduleid", documentReference.getId());
                        BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("scheduleRegistration")
                                .document(documentReference.getId()).update(data2);
                        // getData runs right after the id update is sent, not after it completes.
                        getData();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("TAG", "onFailure: " + e.getMessage());
                        Toast.makeText(PhotoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Public with a single View parameter, the form Android needs for an onClick handler named in
     * a layout.
     */
    public void back(View view) {
        finish();
    }
}
