/*
 * Signs an existing user in with email and password and restores the baby's details into
 * preferences before opening the main screen. The login button runs SetValidation, which checks
 * both fields and, only when both pass, shows the progress card and calls signin. signin
 * authenticates with Firebase Auth; on success getdata looks up the BabyRegistration documents
 * whose babyEmail matches the typed email, copies their fields into DataProccessor, sets islogin
 * and replaces this screen with MainActivity. An Auth failure hides the progress card and shows a
 * toast.
 */
package com.calrolin.babycare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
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
import com.google.firebase.auth.AuthResult;
import com.google.firebase.firestore.QuerySnapshot;

public class LoginActivity extends BaseActivity {
    private EditText email, password;
    private CardView login, progress;
    /**
     * Results of the latest SetValidation run; both are recomputed on each click before they are
     * read, so values from an earlier click never decide the outcome.
     */
    private boolean isEmailValid, isPasswordValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        clickListener();
    }

    private void initView() {
        email = findViewById(R.id.edt_email);
        password = findViewById(R.id.edt_password);
        login = findViewById(R.id.cd_login);
        progress = findViewById(R.id.progress);
    }

    private void clickListener() {
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetValidation();
            }
        });
    }

    //==================================sign in with the entered email and password=========================================
    private void signin() {
        // The fields are read again here rather than passed in; they still hold the validated text
        // because SetValidation calls this directly. getdata reads the email field once more after
        // sign-in completes, so its query uses whatever the field holds at that moment.
        BabyCare.auth.signInWithEmailAndPassword(email.getText().toString(), password.getText().toString())
                .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                    @Override
                    public void onSuccess(AuthResult authResult) {
                        getdata();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progress.setVisibility(View.GONE);
                        Log.d("TAG", "onFailure:" + e.getMessage());
                        // Picks the toast by searching the Auth exception's message text; any
                        // other message, such as one for an unknown account, is shown unchanged.
                        if (e.getMessage().contains("The password is invalid")) {
                            Toast.makeText(LoginActivity.this,
                                    "User password is Invalid.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //===========================get data from database=========================================
    private void getdata() {
        // Only a success listener is attached, so if the query fails the progress card stays shown
        // and the screen does not change.
        BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("BabyRegistration")
                .whereEqualTo("babyEmail", email.getText().toString())
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // Each matching document writes the same six keys, so with several matches
                        // the last one in the snapshot wins; with none, the keys keep their
                        // earlier values and islogin is still set.
                        for (int i = 0; i < queryDocumentSnapshots.size(); i++) {
                            // toString on each get throws NullPointerException if a document lacks
                            // the field; documents made by BabydetailActivity carry all six.
                            DataProccessor.setStr("babyName", queryDocumentSnapshots.getDocuments().get(i).get("babyName").toString());
                            DataProccessor.setStr("babyEmail", queryDocumentSnapshots.getDocuments().get(i).get("babyEmail").toString());
                            DataProccessor.setStr("babygender", queryDocumentSnapshots.getDocuments().get(i).get("babygender").toString());
                            DataProccessor.setStr("babyid", queryDocumentSnapshots.getDocuments().get(i).get("babyid").toString());
                            DataProccessor.setStr("babyimage", queryDocumentSnapshots.getDocuments().get(i).get("babyimage").toString());
                            DataProccessor.setStr("babyPassword", queryDocumentSnapshots.getDocuments().get(i).get("babyPassword").toString());
                        }
                        DataProccessor.setBool("islogin", true);
                        progress.setVisibility(View.GONE);
                        Intent ii = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(ii);
                        finish();
                    }
                });
    }

    //=======================Validations...!
    public void SetValidation() {
        // Both fields are checked on every click so each can show its own error at once, instead
        // of stopping at the first one that fails.
        if (email.getText().toString().isEmpty()) {
            email.setError(getResources().getString(R.string.email_error));
            isEmailValid = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()) {
            email.setError(getResources().getString(R.string.error_invalid_email));
            isEmailValid = false;
        } else {
            isEmailValid = true;
        }

        if (password.getText().toString().isEmpty()) {
            password.setError(getResources().getString(R.string.password_error));
            isPasswordValid = false;
        } else if (password.getText().length() < 5) {
            password.setError(getResources().getString(R.string.error_invalid_password));
            isPasswordValid = false;
        } else {
            isPasswordValid = true;
        }
        if (isEmailValid && isPasswordValid) {
            progress.setVisibility(View.VISIBLE);
            signin();
        }
    }
}
