/*
 * Runs the sign-up screen. SetValidation checks the email format and a minimum password length,
 * then calls register, which creates an account through BabyCare.auth; on success it passes the
 * entered email and password to BabydetailActivity. A second chain is also here: checkemail, then
 * checkemailpass, then getdata. checkemail looks for an existing registration document whose email
 * contains the entered one. Without a match it goes to the details screen. With a match it signs
 * in, copies that document's fields into DataProccessor, marks the user logged in and opens
 * MainActivity.
 */
package com.calrolin.babycare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.model.BabyModelemail;
import com.calrolin.babycare.utils.BabyCare;
import com.calrolin.babycare.utils.DataProccessor;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegistrationActivity extends BaseActivity {
    private EditText email, password;
    private CardView signup, progress;
    private TextView login;
    private RelativeLayout main;
    /**
     * Set by containvalue to the id of the matched registration entry.
     */
    private String id;
    /**
     * Overwritten with each document's fields while checkemail walks the query result, so
     * afterwards it holds the last document read.
     */
    private Map<String, Object> data = new HashMap<>();
    /**
     * isPasswordVisible drives the eye-icon toggle; the two valid flags are recomputed on every
     * SetValidation call.
     */
    private boolean isPasswordVisible, isEmailValid, isPasswordValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Views must be looked up before the listeners are attached, because the listeners read
        // these fields.
        initView();
        clickListener();
    }

    private void initView() {
        email = findViewById(R.id.edt_email);
        password = findViewById(R.id.edt_password);
        signup = findViewById(R.id.cd_signup);
        progress = findViewById(R.id.progress);
        login = findViewById(R.id.login);
        main = findViewById(R.id.main);
    }



    private void clickListener() {
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetValidation();
            }
        });
        password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Hit test for the right-hand compound drawable (index 2): a release counts
                    // only inside the drawable's width from the right edge, e.g. width 600 and
                    // icon 48 means x of at least 552.
                    if (event.getX() >= (password.getWidth() - password.getCompoundDrawables()[2].getBounds().width())) {
                        // The caret position is saved before the transformation method changes and
                        // restored afterwards, so toggling keeps the cursor where it was.
                        int selection = password.getSelectionEnd();
                        if (isPasswordVisible) {
                            password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility_off_24, 0);
                            password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            isPasswordVisible = false;

                        } else {
                            password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_visibility, 0);
                            password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            isPasswordVisible = true;
                        }
                        password.setSelection(selection);
                        // Consuming the touch stops the field treating the icon tap as an edit
                        // tap; any other touch returns false and edits normally.
                        return true;
                    }
                }
                return false;
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent ii = new Intent(RegistrationActivity.this, LoginActivity.class);
                startActivity(ii);
                // Finishing here means Back from the login screen does not return to registration.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();

    }

    private void register() {
        // The complete listener handles both outcomes and the failure listener also fires on
        // failure, so both hide the progress card.
        BabyCare.auth.createUserWithEmailAndPassword(email.getText().toString(), password.getText().toString())
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // Hidden before branching so every result clears the spinner.
                        progress.setVisibility(View.GONE);
                        if (task.isSuccessful()) {
                            Intent ii = new Intent(RegistrationActivity.this, BabydetailActivity.class);
                            ii.putExtra("email", email.getText().toString());
                            ii.putExtra("password", password.getText().toString());
                            startActivity(ii);
                            finish();
                        } else if (task.getException().getMessage().contains("email address is already in use")) {
                            Toast.makeText(RegistrationActivity.this, "Email address is already in use", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RegistrationActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        progress.setVisibility(View.GONE);
                        // Only logs; the user-facing message comes from the complete listener.
                        Log.d("TAG", "onFailure:" + e.getMessage());
                    }
                });
    }

    //check email contain in firebase database or not==========================================
    private void checkemail() {
        // Reads every registration document unfiltered and compares emails on the device instead
        // of in the query.
        BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("BabyRegistration")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                        List<BabyModelemail> maindata = new ArrayList<>();
                            for (DocumentSnapshot document : task.getResult()) {
                                data = document.getData();
                                BabyModelemail model = new BabyModelemail();
                                model.setId(data.get("babyid").toString());
                                model.setEmail(data.get("babyEmail").toString());
                                maindata.add(model);
                            }

                            // containvalue returns "" when no stored email contains the entered
                            // text.
                            String s = containvalue(maindata,email.getText().toString());

                            // No match: the email is saved under "babyemail" and the credentials
                            // go on to the details screen.
                            if (s.equals("")) {
                                DataProccessor.setStr("babyemail", email.getText().toString());
                                Intent ii = new Intent(RegistrationActivity.this,
                                        BabydetailActivity.class);
                                ii.putExtra("email", email.getText().toString());
                                ii.putExtra("password", password.getText().toString());
                                startActivity(ii);
                                finish();
                            } else {
                                // Match found: the entered password is tried against that account.
                                checkemailpass();
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {


                    }
                });
    }
    //==================================sign in with the entered email and password=========================================
    private void checkemailpass() {
        // Success loads the profile; on failure only a message containing "The password is
        // invalid" produces a toast, and other errors are ignored.
        BabyCare.auth.signInWithEmailAndPassword(email.getText().toString(),password.getText().toString())
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            getdata();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (e.getMessage().contains("The password is invalid")) {
                            Toast.makeText(RegistrationActivity.this,
                                    "User password is Invalid.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
     //===========================get data from database=========================================
    private void getdata() {
        // Unlike containvalue's substring test, this query needs babyEmail to equal the entered
        // text exactly.
        BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("BabyRegistration")
                .whereEqualTo("babyEmail", email.getText().toString())
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        // Every matching document writes the same keys, so with two matches the
                        // second one's values are what remain stored.
                        for (int i = 0; i < queryDocumentSnapshots.size(); i++) {
                            DataProccessor.setStr("babyName", queryDocumentSnapshots.getDocuments().get(i).get("babyName").toString());
                            DataProccessor.setStr("babyEmail", queryDocumentSnapshots.getDocuments().get(i).get("babyEmail").toString());
                            DataProccessor.setStr("babygender", queryDocumentSnapshots.getDocuments().get(i).get("babygender").toString());
                            DataProccessor.setStr("babyid", queryDocumentSnapshots.getDocuments().get(i).get("babyid").toString());
                            DataProccessor.setStr("babyimage", queryDocumentSnapshots.getDocuments().get(i).get("babyimage").toString());
                            DataProccessor.setStr("babyPassword", queryDocumentSnapshots.getDocuments().get(i).get("babyPassword").toString());

                        }
                        // Set after the loop whether or not any document matched, then
                        // MainActivity replaces this screen.
                        DataProccessor.setBool("islogin", true);
                        Intent ii = new Intent(RegistrationActivity.this, MainActivity.class);
                        startActivity(ii);
                        finish();
                    }
                });
    }
    //=====================returns the id of the first entry whose email contains val, or ""
    private String containvalue(List<BabyModelemail> maindata,String val){
        for (BabyModelemail model:maindata){
            if (model.getEmail()!=null && model.getEmail().contains(val)){

                id=model.getId();
                return model.getId();
            }
        }
        return "";
    }
    //=======================Validations...!
    public void SetValidation() {

        // An empty email is checked first so it gets its own message before the format check runs.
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
        // Both fields are validated before this check so both can show errors at once;
        // registration starts only when both pass.
        if ( isEmailValid && isPasswordValid) {
            progress.setVisibility(View.VISIBLE);
            register();
        }
    }

}
