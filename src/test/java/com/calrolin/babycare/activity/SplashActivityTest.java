/*
 * Checks where the launcher entry leads: SplashActivity is built with a MAIN/LAUNCHER intent, must
 * be finishing, and its next intent goes to RegistrationActivity with default preferences, or to
 * MainActivity once islogin and isTokenSaved are set.
 */
package com.calrolin.babycare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrolin.babycare.utils.DataProccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Splash must finish itself after routing so it is not left on the back stack.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Follow it to the first screen, as the launcher would.
        Class<? extends BaseActivity> first = next.getComponent().getClassName().equals(MainActivity.class.getName())
                ? MainActivity.class : RegistrationActivity.class;
        // Setting up the target from splash's own intent proves that the intent can start it; any
        // exception fails the test.
        Robolectric.buildActivity(first, next).setup();
        return next;
    }

    @Test
    public void newUserGoesToSignUp() {
        assertEquals(RegistrationActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void signedInUserGoesToMainScreen() {
        DataProccessor.setBool("islogin", true);
        DataProccessor.setBool("isTokenSaved", true);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
