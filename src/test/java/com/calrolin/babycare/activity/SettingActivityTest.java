/*
 * Checks renaming the baby in settings: a BabyRegistration document and matching preferences are
 * seeded, settings is opened through MainActivity's setting icon, and the name is edited and
 * saved. The test then reads the Firestore document, the stored preference and the finishing
 * state, and checks MainActivity's header after a pause and resume.
 */
package com.calrolin.babycare.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.utils.BabyCare;
import com.calrolin.babycare.utils.DataProccessor;
import com.google.firebase.firestore.CollectionReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void changedNameIsSavedAndShownOnReturn() {
        CollectionReference babies = BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable")
                .collection("BabyRegistration");
        String email = UUID.randomUUID() + "@mail.com";
        Map<String, Object> baby = new HashMap<>();
        baby.put("babyEmail", email);
        baby.put("babyName", "Old");
        // The babyid preference is set to the new document's id so that the save targets this
        // document; getResult is read straight after add.
        DataProccessor.setStr("babyid", babies.add(baby).getResult().getId());
        DataProccessor.setStr("babyName", "Old");
        DataProccessor.setBool("isTokenSaved", true);
        // The controller is kept so MainActivity's lifecycle can be driven after settings closes.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.iv_setting).performClick();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        EditText name = s.findViewById(R.id.edt_babyname);
        assertEquals("Old", name.getText().toString());
        name.setText("New");
        s.findViewById(R.id.cd_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The random e-mail is unique, so the first match is the seeded document.
        assertEquals("New", babies.whereEqualTo("babyEmail", email).get().getResult().getDocuments().get(0).get("babyName"));
        assertEquals("New", DataProccessor.getStr("babyName"));
        assertTrue(s.isFinishing());
        // Pausing and resuming runs MainActivity's resume path, which the header check below
        // depends on.
        main.pause().resume();
        assertEquals("New", ((TextView) main.get().findViewById(R.id.txt_babyname)).getText().toString());
    }
}
