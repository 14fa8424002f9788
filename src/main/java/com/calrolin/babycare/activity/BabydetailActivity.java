/*
 * Collects a baby's name and gender after sign-up and creates the baby's registration document in
 * Firestore. onCreate reads the email and password extras from the launching intent and hashes the
 * password once. The save button checks the name, shows the progress card and calls saveData.
 * saveData adds the document, then on success writes the generated id back into it, copies the
 * same fields into DataProccessor, marks the user as signed in and replaces this screen with
 * MainActivity. On failure the progress card is hidden and the error message is shown as a toast.
 */
package com.calrolin.babycare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.utils.BabyCare;
import com.calrolin.babycare.utils.DataProccessor;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentReference;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class BabydetailActivity extends BaseActivity {
    private EditText babyname;
    private RadioGroup gender;
    private CardView save, progress;
    /**
     * email is the raw intent extra and password is the output of hash, not the typed text; both
     * are read again only in saveData.
     */
    private String email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babydetail);
        email = getIntent().getStringExtra("email");
        // Only a salted hash of the password is stored; BabyCare.auth checks the password itself.
        password = hash(getIntent().getStringExtra("password"));
        initView();
    }

    private void initView() {
        babyname = findViewById(R.id.edt_babyname);
        gender = findViewById(R.id.rg_gender);
        save = findViewById(R.id.cd_save);
        progress = findViewById(R.id.progress);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name sets an error on the field and stops here; otherwise the progress
                // card stays visible until one of saveData's listeners hides it.
                if (babyname.getText().toString().isEmpty()) {
                    babyname.setError(getResources().getString(R.string.email_error));
                } else {
                    progress.setVisibility(View.VISIBLE);
                    saveData();
                }
            }
        });
    }

    private void saveData() {
        final Map<String, Object> data = new HashMap<>();
        // babyid and babyimage start empty because the document id is only known after add
        // returns; the success listener fills babyid in with a second write.
        data.put("babyid", "");
        data.put("babyEmail", email);
        data.put("babyName", babyname.getText().toString());
        // getCheckedRadioButtonId returns -1 when nothing is checked, so no selection is stored as
        // "Boy", the same as the other button.
        data.put("babygender", gender.getCheckedRadioButtonId() == R.id.rb_girl ? "Girl" : "Boy");
        data.put("babyimage", "");
        data.put("babyPassword", password);
        BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("BabyRegistration")
                .add(data)
                .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                    @Override
                    public void onSuccess(DocumentReference documentReference) {
                        // Store the generated document id inside the document itself
                        Map<String, Object> data2 = new HashMap<>();
                        data2.put("babyid", documentReference.getId());
                        // The id update is sent without listeners and is not awaited, so the local
                        // copy and the screen change below go ahead before Firestore confirms it.
                        BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("BabyRegistration")
                                .document(documentReference.getId()).update(data2);
                        // The preference keys match the Firestore field names, so
                        // LoginActivity.getdata fills the same keys and later screens read them
                        // the same way whichever path signed the user in.
                        DataProccessor.setStr("babyName", data.get("babyName").toString());
                        DataProccessor.setStr("babyEmail", email);
                        DataProccessor.setStr("babygender", data.get("babygender").toString());
                        DataProccessor.setStr("babyid", documentReference.getId());
                        DataProccessor.setStr("babyimage", "");
                        DataProccessor.setStr("babyPassword", password);
                        // islogin is the flag SplashActivity checks to send the user straight to
                        // MainActivity on the next launch.
                        DataProccessor.setBool("islogin", true);
                        progress.setVisibility(View.GONE);
                        Intent ii = new Intent(BabydetailActivity.this, MainActivity.class);
                        startActivity(ii);
                        // finish removes this form from the back stack, so Back from MainActivity
                        // does not return to it.
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progress.setVisibility(View.GONE);
                        Log.d("TAG", "onFailure: " + e.getMessage());
                        Toast.makeText(BabydetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Derives a 256-bit key with PBKDF2 over HMAC-SHA1, 10000 iterations and a fresh random
     * 16-byte salt, and returns the Base64 salt, a colon and the Base64 key, so the salt is kept
     * next to the hash. Because the salt is new on each call, hashing the same password twice
     * gives different strings. A null password throws NullPointerException at toCharArray.
     */
    private static String hash(String password) {
        try {
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // NO_WRAP keeps each part on one line, and Base64 never uses ':', so the colon splits
            // the string cleanly; 16 salt bytes give 24 characters and 32 key bytes give 44, 69
            // characters in all.
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wrapping in an unchecked exception lets onCreate call hash without a throws clause;
            // an unavailable algorithm ends the activity with this exception.
            throw new IllegalStateException(e);
        }
    }
}
