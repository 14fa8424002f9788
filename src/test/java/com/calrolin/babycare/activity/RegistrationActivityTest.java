/*
 * Exercises the sign-up screen: each attempt fills e-mail and password, clicks sign-up, idles the
 * main looper and then checks field errors, the next started activity, the progress view, toasts
 * and whether the activity is finishing. A valid pair opens BabydetailActivity with both values as
 * extras, and invalid input leaves the field errors set. Refusals from the auth service appear as
 * toasts: one comes from a real duplicate address, the other from a mocked FirebaseAuth that is
 * placed in BabyCare.auth and restored in a finally block. The last test taps the end of the
 * password field to switch masking on and off.
 */
package com.calrolin.babycare.activity;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calrolin.babycare.R;
import com.calrolin.babycare.utils.BabyCare;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    /**
     * Idling after the click lets the account task's listener run before any assertion; the same
     * activity is returned for chaining.
     */
    private RegistrationActivity signUp(RegistrationActivity a, String email, String password) {
        ((EditText) a.findViewById(R.id.edt_email)).setText(email);
        ((EditText) a.findViewById(R.id.edt_password)).setText(password);
        a.findViewById(R.id.cd_signup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private RegistrationActivity start() {
        // A new activity per attempt keeps errors and started intents from earlier attempts out of
        // the checks.
        return Robolectric.buildActivity(RegistrationActivity.class).setup().get();
    }

    @Test
    public void validPairCreatesAccountAndOpensBabyDetails() {
        // A random address makes the account new on every run.
        String email = UUID.randomUUID() + "@mail.com";
        RegistrationActivity a = signUp(start(), email, "abcde");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BabydetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(email, next.getStringExtra("email"));
        assertEquals("abcde", next.getStringExtra("password"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void badFieldsShowTheirErrorAndCreateNothing() {
        String email = UUID.randomUUID() + "@mail.com";
        // Each case is e-mail, password, expected e-mail error and expected password error, with
        // null meaning no error; a 4-character password ("abcd") is refused and a 6-character one
        // accepted.
        String[][] cases = {
                {"", "", "This field is required", "Please enter a password"},
                {"bad@mail", "abcd", "Please enter a valid email address", "The password must have at least 5 characters"},
                {email, "abcd", null, "The password must have at least 5 characters"},
                {"bad", "abcdef", "Please enter a valid email address", null}};
        for (String[] c : cases) {
            RegistrationActivity a = signUp(start(), c[0], c[1]);
            CharSequence emailError = ((EditText) a.findViewById(R.id.edt_email)).getError();
            CharSequence passwordError = ((EditText) a.findViewById(R.id.edt_password)).getError();
            assertEquals(c[2], emailError == null ? null : emailError.toString());
            assertEquals(c[3], passwordError == null ? null : passwordError.toString());
            assertNull(shadowOf(a).getNextStartedActivity());
            // Progress must be hidden again whenever validation stops the sign-up.
            assertEquals(View.GONE, a.findViewById(R.id.progress).getVisibility());
        }
        // The e-mail refused for its short password is still free.
        assertNotNull(shadowOf(signUp(start(), email, "abcdef")).getNextStartedActivity());
    }

    @Test
    public void refusedSignUpSaysWhyAndStays() {
        String email = UUID.randomUUID() + "@mail.com";
        // The first sign-up registers the address, so the second one, with a different password,
        // is refused as a duplicate.
        assertNotNull(shadowOf(signUp(start(), email, "abcdef")).getNextStartedActivity());
        RegistrationActivity a = signUp(start(), email, "other1");
        assertEquals("Email address is already in use", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        FirebaseAuth auth = BabyCare.auth;
        // The stubbed create call returns an already-failed task; finally puts the real instance
        // back even if signUp throws, so later tests see the real service.
        BabyCare.auth = mock(FirebaseAuth.class);
        when(BabyCare.auth.createUserWithEmailAndPassword(any(), any()))
                .thenReturn(Tasks.forException(new Exception("A network error has occurred.")));
        try {
            a = signUp(start(), UUID.randomUUID() + "@mail.com", "abcdef");
        } finally {
            BabyCare.auth = auth;
        }
        // The failure's message is shown as the toast text unchanged.
        assertEquals("A network error has occurred.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.progress).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void endIconShowsAndHidesPassword() {
        EditText password = start().findViewById(R.id.edt_password);
        password.setText("secret");
        // Laying out at 600 px wide gives tap positions meaning: x 10 is at the start of the field
        // and x 595 is at its end, where the end icon sits.
        password.layout(0, 0, 600, 100);
        // A tap away from the icon must leave the text masked.
        tap(password, 10);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(password, 595);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The layout holds the transformed text, so "secret" showing there proves the password is
        // unmasked.
        assertEquals("secret", password.getLayout().getText().toString());
        tap(password, 595);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    private void tap(EditText field, float x) {
        // Only a single ACTION_UP at mid-height (y 50 of 100) is sent, and the toggle under test
        // responds to it.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 50, 0));
    }
}
