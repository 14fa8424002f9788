/*
 * Lets the user rename the baby. The name field starts with the babyName stored in preferences; on
 * save a non-empty name is written to the babyName field of the BabyRegistration document whose id
 * is the babyid preference. Only after Firestore confirms the update is the preference changed and
 * the screen closed; on failure the error is logged and shown as a toast, and the screen stays
 * open.
 */
package com.calrolin.babycare.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.utils.BabyCare;
import com.calrolin.babycare.utils.DataProccessor;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity {
    private EditText babyname;
    private CardView save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        babyname = findViewById(R.id.edt_babyname);
        save = findViewById(R.id.cd_save);
        babyname.setText(DataProccessor.getStr("babyName"));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name sets an error on the field and nothing is sent.
                if (babyname.getText().toString().isEmpty()) {
                    babyname.setError(getResources().getString(R.string.email_error));
                } else {
                    saveName(babyname.getText().toString());
                }
            }
        });
    }

    private void saveName(final String name) {
        Map<String, Object> data = new HashMap<>();
        data.put("babyName", name);
        // update changes only babyName and leaves the other fields as they are; Firestore fails it
        // if no document has the stored babyid.
        BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("BabyRegistration")
                .document(DataProccessor.getStr("babyid")).update(data)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // The preference changes only after success, so a failed save leaves the
                        // local name matching the server.
                        DataProccessor.setStr("babyName", name);
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("TAG", "onFailure: " + e.getMessage());
                        Toast.makeText(SettingActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void back(View view) {
        finish();
    }
}
