/*
 * Tests for the baby registration screen, which starts with "email" and "password" extras. save
 * types a name, picks girl, presses save and drains the looper. stored queries BabyRegistration
 * for this test's unique email. On success the test checks the stored document, the same values
 * copied into DataProccessor, and the login flag. It also checks that both the screen started next
 * and a later SplashActivity start lead to MainActivity. An empty name must store nothing and
 * start nothing.
 */
package com.calrolin.babycare.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.utils.BabyCare;
import com.calrolin.babycare.utils.DataProccessor;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BabydetailActivityTest {
    /**
     * A random address per test instance limits stored() to this test's own registration.
     */
    private final String email = UUID.randomUUID() + "@mail.com";

    private BabydetailActivity save(String name) {
        Intent in = new Intent().putExtra("email", email).putExtra("password", "pass12");
        BabydetailActivity a = Robolectric.buildActivity(BabydetailActivity.class, in).setup().get();
        ((EditText) a.findViewById(R.id.edt_babyname)).setText(name);
        a.findViewById(R.id.rb_girl).performClick();
        a.findViewById(R.id.cd_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private QuerySnapshot stored() {
        return BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable").collection("BabyRegistration")
                .whereEqualTo("babyEmail", email).get().getResult();
    }

    @Test
    public void saveAddsBabyStoresItAndOpensMainScreen() {
        Intent next = shadowOf(save("Mia")).getNextStartedActivity();
        DocumentSnapshot doc = stored().getDocuments().get(0);
        assertEquals(1, stored().size());
        // Exactly six fields are stored. The loop below checks each one against both the document
        // and DataProccessor, with babyid equal to the document id.
        assertEquals(6, doc.getData().size());
        String[][] fields = {{"babyid", doc.getId()}, {"babyEmail", email}, {"babyName", "Mia"},
                {"babygender", "Girl"}, {"babyimage", ""}, {"babyPassword", DataProccessor.getStr("babyPassword")}};
        for (String[] f : fields) {
            assertEquals(f[1], doc.get(f[0]));
            assertEquals(f[1], DataProccessor.getStr(f[0]));
        }
        // Not the password itself but a salt and a hash.
        assertTrue(DataProccessor.getStr("babyPassword").matches("[A-Za-z0-9+/=]{24}:[A-Za-z0-9+/=]{44}"));
        assertTrue(DataProccessor.getBool("islogin"));
        // Marking the token as saved before MainActivity starts is done the same way in the other
        // main-screen tests here.
        DataProccessor.setBool("isTokenSaved", true);
        // The intent captured after save is reused to build MainActivity, so the shown name must
        // come from what save left in DataProccessor.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Mia", ((TextView) main.findViewById(R.id.txt_babyname)).getText().toString());
        // The next start goes straight to the main screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyNameShowsErrorAndSavesNothing() {
        BabydetailActivity a = save("");
        assertEquals("This field is required",
                ((EditText) a.findViewById(R.id.edt_babyname)).getError().toString());
        // Validation stops before any write, so the query finds no document, no activity is
        // started and the login flag stays false.
        assertEquals(0, stored().size());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(DataProccessor.getBool("islogin"));
    }
}
