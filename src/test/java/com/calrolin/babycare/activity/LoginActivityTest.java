/*
 * Tests for email and password login, reached through the login control on the registration
 * screen. Before each test a Firebase Auth user with password "right1" and a matching
 * BabyRegistration document are created under a random email and baby id. logIn follows
 * RegistrationActivity's started intent into LoginActivity, types the credentials, presses login
 * and drains the looper. A correct password must start MainActivity and copy the baby's name, id
 * and login flag into DataProccessor. A refused one must show the error toast and start nothing.
 */
package com.calrolin.babycare.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calrolin.babycare.R;
import com.calrolin.babycare.utils.BabyCare;
import com.calrolin.babycare.utils.DataProccessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Random email and baby id per instance keep the created account and document apart from other
     * tests.
     */
    private final String email = UUID.randomUUID() + "@mail.com";
    private final String babyid = UUID.randomUUID().toString();

    @Before
    public void account() {
        BabyCare.auth.createUserWithEmailAndPassword(email, "right1");
        Map<String, Object> baby = new HashMap<>();
        // Keys and values are paired by index into the six fields of a registration document.
        String[] keys = {"babyid", "babyEmail", "babyName", "babygender", "babyimage", "babyPassword"};
        String[] values = {babyid, email, "Leo", "Boy", "", "right1"};
        for (int i = 0; i < keys.length; i++) {
            baby.put(keys[i], values[i]);
        }
        BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("BabyRegistration").add(baby);
    }

    private LoginActivity logIn(String email, String password) {
        // Starting from RegistrationActivity also checks that its login control opens
        // LoginActivity, rather than building that intent by hand.
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        reg.findViewById(R.id.login).performClick();
        Intent in = shadowOf(reg).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), in.getComponent().getClassName());
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, in).setup().get();
        ((EditText) a.findViewById(R.id.edt_email)).setText(email);
        ((EditText) a.findViewById(R.id.edt_password)).setText(password);
        a.findViewById(R.id.cd_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void rightPasswordStoresBabyAndOpensMainScreen() {
        Intent next = shadowOf(logIn(email, "right1")).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Leo", DataProccessor.getStr("babyName"));
        assertEquals(babyid, DataProccessor.getStr("babyid"));
        assertTrue(DataProccessor.getBool("islogin"));
    }

    @Test
    public void refusedSignInSaysWhyAndStays() {
        LoginActivity a = logIn(email, "wrong1");
        // A wrong password shows the sign-in error's own message as a toast, and the screen stays
        // open with no login flag set.
        assertEquals("User password is Invalid.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        assertFalse(DataProccessor.getBool("islogin"));

        // Prefixing "x" gives an address with no account, so the error reports a missing user
        // record instead.
        a = logIn("x" + email, "right1");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There is no user record"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
