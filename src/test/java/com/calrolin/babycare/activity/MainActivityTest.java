/*
 * Tests for the main screen, with a baby name and id stored and the token marked as saved before
 * each test. One test checks the shown name, the eight category tiles in order and the three tabs,
 * and that selecting a tab swaps the fragment in frame_container. The other drives the lifecycle
 * by hand. It opens the first category, presses back there, resumes the main screen and checks
 * that the name is still shown.
 */
package com.calrolin.babycare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.fragment.CalenderFragment;
import com.calrolin.babycare.fragment.HomeFragment;
import com.calrolin.babycare.fragment.StatFragment;
import com.calrolin.babycare.utils.DataProccessor;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void signedIn() {
        DataProccessor.setStr("babyName", "Mia");
        DataProccessor.setStr("babyid", "main-test-baby");
        DataProccessor.setBool("isTokenSaved", true);
    }

    @Test
    public void showsNameTilesAndTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mia", ((TextView) main.findViewById(R.id.txt_babyname)).getText().toString());
        // HomeFragment is the fragment shown on first start.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment);
        RecyclerView tiles = main.findViewById(R.id.rv_baby);
        assertEquals(8, tiles.getAdapter().getItemCount());
        String[] names = {"Feeding", "Diapering", "Sleep", "Leisure", "Growth", "Health", "Pumping",
                "Monthly Baby Photo"};
        // A layout pass is needed before the tiles can be read by index as attached children.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1000, 2000);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) tiles.getChildAt(i).findViewById(R.id.tv_back)).getText().toString());
        }

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Stats", tabs.getTabAt(1).getText());
        assertEquals("Calendar", tabs.getTabAt(2).getText());
        // Each tab select is followed by a drain so the fragment transaction commits before
        // frame_container is checked.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof StatFragment);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof CalenderFragment);
    }

    @Test
    public void mainScreenComesBackWhenACategoryIsClosed() {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tiles = main.findViewById(R.id.rv_baby);
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1000, 2000);
        tiles.getChildAt(0).performClick();
        // Clicking the first tile only records the intent; the category screen is built from it
        // below.
        Intent opened = shadowOf(main).getNextStartedActivity();

        // The calls follow the platform order: main pauses, the category is created and shown,
        // then main stops. After back, the category pauses, main restarts and resumes, and the
        // category stops and is destroyed.
        mainController.pause();
        ActivityController<BabyscheduleActivity> category =
                Robolectric.buildActivity(BabyscheduleActivity.class, opened).setup();
        mainController.stop();
        shadowOf(Looper.getMainLooper()).idle();

        category.get().onBackPressed();
        assertTrue(category.get().isFinishing());
        category.pause();
        mainController.restart().start().resume();
        category.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The name must still read "Mia" once the main screen has come back.
        assertEquals("Mia", ((TextView) main.findViewById(R.id.txt_babyname)).getText().toString());
    }
}
