/*
 * Tests how MainActivity handles notification extras, its token-request progress dialog and the
 * banner ad unit id. launch stores a fresh baby id, builds MainActivity with the given intent and
 * drains the looper. push turns alternating key and value strings into extras. The cases are a
 * "msg"/"title" tap that passes through SplashActivity into a message dialog whose positive button
 * returns to Splash, an image payload shown as a custom layout, a plain "key" text, a failed token
 * request, and the banner unit id.
 */
package com.calrolin.babycare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.utils.DataProccessor;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class MainActivityNotificationTest {

    private static MainActivity launch(Intent intent) {
        DataProccessor.setStr("babyid", UUID.randomUUID().toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Extras are read in pairs, key then value, so push("a", "1", "b", "2") sets two extras; an
     * odd count makes extras[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private static Intent push(String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    @Test
    public void tappedNotificationShowsItsMessageAndOpensSplash() {
        // Being logged in with a saved token makes Splash start MainActivity, and the notification
        // extras must arrive with that intent.
        DataProccessor.setBool("islogin", true);
        DataProccessor.setBool("isTokenSaved", true);
        Intent tapped = push("msg", "Check the new growth chart", "title", "News 7");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tapped).setup().get();
        MainActivity main = launch(shadowOf(splash).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("News 7", shadowOf(dialog).getTitle().toString());
        assertEquals("Check the new growth chart", shadowOf(dialog).getMessage().toString());
        // The positive button must start SplashActivity and finish the main screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushedPictureOrKeyText() {
        DataProccessor.setBool("isTokenSaved", true);
        launch(push("url", "https://www.vendor-host.example/news.png", "imageurl", "https://www.vendor-host.example/i.png",
                "description", "New feature", "title", "News"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("News", shadowOf(dialog).getTitle().toString());
        // The dialog's custom view holds three children in order: two ImageViews for the "url" and
        // "imageurl" extras, then a TextView with the description.
        LinearLayout layout = (LinearLayout) shadowOf(dialog).getView();
        assertEquals(3, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof ImageView);
        assertTrue(layout.getChildAt(1) instanceof ImageView);
        assertEquals("New feature", ((TextView) layout.getChildAt(2)).getText().toString());

        // A "key" extra is shown as the plain dialog message instead of a custom layout.
        launch(push("key", "Plain text", "title", "Hello"));
        assertEquals("Plain text", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tokenRequestFailsAndDialogCloses() {
        // isTokenSaved is not set here, so on start MainActivity shows a progress dialog for the
        // token request.
        launch(new Intent());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The request finishes off the main thread, so the loop drains the looper and sleeps 50 ms
        // in turn for up to 20 s of real time. By then the dialog must be closed and the flag
        // still false.
        long end = System.currentTimeMillis() + 20000;
        while (progress.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { break; }
        }
        assertFalse(progress.isShowing());
        assertFalse(DataProccessor.getBool("isTokenSaved"));
    }

    @Test
    public void bannerShowsTheStoredOrTheDefaultAdUnit() {
        // With nothing stored under "admob_banner_id", the unit id comes from the
        // banner_ad_unit_id string resource; once a value is stored, that value is used.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.banner_ad_unit_id), bannerId());
        DataProccessor.setStr("admob_banner_id", "ca-app-pub-1/2");
        assertEquals("ca-app-pub-1/2", bannerId());
    }

    /**
     * Reads the unit id from the AdView placed as the first child of AlllogActivity's ll_banner.
     */
    private static String bannerId() {
        AlllogActivity log = Robolectric.buildActivity(AlllogActivity.class).setup().get();
        LinearLayout banner = log.findViewById(R.id.ll_banner);
        return ((AdView) banner.getChildAt(0)).getAdUnitId();
    }
}
