/*
 * Drives the monthly photo screen end to end: it reaches the screen from the home tile, answers
 * each row's image request with a small PNG written to the cache directory, then reads back the
 * Firestore schedule documents to check that each row label has exactly one document. Every helper
 * idles the main looper after a click or result, so pending callbacks and Firestore listeners have
 * finished before views or the database are read. A second visit checks how rows are drawn: a row
 * with a stored picture has no top padding, while an empty row keeps its padded camera
 * placeholder.
 */
package com.calrolin.babycare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrolin.babycare.R;
import com.calrolin.babycare.utils.BabyCare;
import com.calrolin.babycare.utils.DataProccessor;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    private static void idle() {
        // Runs everything queued on the main looper, so posted work and task listeners complete
        // before the caller inspects state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View item(RecyclerView rv, int position) {
        // Scrolling only marks the position; the fixed 480x800 measure and layout pass is what
        // makes the RecyclerView create and bind the holder, without which
        // findViewHolderForAdapterPosition returns null and itemView throws.
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View row(Activity activity, int position) {
        return item(activity.findViewById(R.id.rv_photo), position);
    }

    private static Uri pick(PhotoActivity activity, int position, String file) throws Exception {
        // The row click must start a GET_CONTENT request for images; the test answers it as the
        // user's chooser would.
        row(activity, position).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        // A separate file name per pick makes each returned URI distinct, so stored values can be
        // told apart.
        File png = new File(activity.getCacheDir(), file);
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(png);
        // The result is delivered against the same request intent, so it reaches the activity's
        // result handling for that request.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        return uri;
    }

    /**
     * Maps each row label (schedulesubname) to its stored image string for one baby; getResult is
     * read at once, so the query must already be complete here.
     */
    private static Map<String, String> stored(String babyid) {
        Map<String, String> images = new HashMap<>();
        for (DocumentSnapshot doc : BabyCare.firestoreDB.collection("BabyDetail").document("BabyTable")
                .collection("scheduleRegistration").whereEqualTo("babyid", babyid)
                .whereEqualTo("schedulename", "Monthly Baby Photo").get().getResult().getDocuments()) {
            // Each document must carry its own id in scheduleid.
            assertEquals(doc.getId(), doc.get("scheduleid"));
            images.put(doc.get("schedulesubname").toString(), doc.get("babymonthimage").toString());
        }
        return images;
    }

    private static PhotoActivity open() {
        // Goes through MainActivity as a user would, so PhotoActivity receives whatever intent the
        // home tile builds.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The "Monthly Baby Photo" tile of the home screen.
        item(main.findViewById(R.id.rv_baby), 7).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), intent.getComponent().getClassName());
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        idle();
        return photo;
    }

    @Test
    public void picturesAreStoredAndShownPerSlot() throws Exception {
        // A random baby id keeps this test's documents apart from any others in the same database.
        String babyid = UUID.randomUUID().toString();
        DataProccessor.setStr("babyid", babyid);
        DataProccessor.setBool("isTokenSaved", true);
        PhotoActivity photo = open();

        Uri two = pick(photo, 2, "two.png");
        Uri born = pick(photo, 0, "born.png");
        Map<String, String> images = stored(babyid);
        // Picks on rows 2 and 0 give two documents, showing that row 0 is labelled "Just Born" and
        // row 2 "2 Months".
        assertEquals(2, images.size());
        assertEquals(two.toString(), images.get("2 Months"));
        assertEquals(born.toString(), images.get("Just Born"));

        // Choosing again for "2 Months" updates its own document.
        Uri again = pick(photo, 2, "again.png");
        // A third pick on row 2 must overwrite that row's document, so the count stays at two.
        images = stored(babyid);
        assertEquals(2, images.size());
        assertEquals(again.toString(), images.get("2 Months"));
        assertEquals(born.toString(), images.get("Just Born"));

        // A new visit draws each picture in its own row only.
        PhotoActivity reopened = open();
        // Zero top padding marks a row showing a picture; row 1 was never picked and keeps its
        // padding.
        assertEquals(0, row(reopened, 0).findViewById(R.id.iv_babyphoto).getPaddingTop());
        assertTrue(row(reopened, 1).findViewById(R.id.iv_babyphoto).getPaddingTop() > 0);
        assertEquals(0, row(reopened, 2).findViewById(R.id.iv_babyphoto).getPaddingTop());

        // Row 0's view, recycled for row 1, which has no photo, shows the placeholder again.
        RecyclerView album = reopened.findViewById(R.id.rv_photo);
        RecyclerView.ViewHolder recycled = album.findViewHolderForAdapterPosition(0);
        // Binding position 0's holder to position 1 reproduces recycling; the assertions check
        // that row 0's picture and padding do not carry over.
        album.getAdapter().bindViewHolder(recycled, 1);
        ImageView view = recycled.itemView.findViewById(R.id.iv_babyphoto);
        assertTrue(view.getPaddingTop() > 0);
        // getCreatedFromResId tells which resource the drawable came from.
        assertEquals(R.drawable.camera, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
