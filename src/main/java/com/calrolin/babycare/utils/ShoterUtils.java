/*
 * Helpers for ads and for showing a pushed message in a dialog. showBannerAds builds an AdView in
 * code, replaces whatever the container held with it and starts a load. setDialog builds an
 * AlertDialog whose body is plain text, or for a network URL a vertical layout of an optional
 * icon, the picture and the description, with the images loaded by Glide.
 */
package com.calrolin.babycare.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ShoterUtils {
    public static String admobTestDeviceId = "";

    /**
     * Opens the intent; an interstitial would show before it, but none is ever loaded.
     */
    public static void showInterAds(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void showBannerAds(Activity activity, LinearLayout container, String adUnitId, AdSize size) {
        AdView adView = new AdView(activity);
        adView.setAdSize(size);
        adView.setAdUnitId(adUnitId);
        // Clearing first means repeated calls leave one banner in the container instead of
        // stacking them.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows a pushed message. When the message is a picture link, that picture is shown above the
     * description, and a non-empty iconUrl is shown as a small picture above both. The button
     * opens target and closes the activity.
     */
    public static void setDialog(String message, String iconUrl, String description, String title,
                                 final Activity activity, boolean cancelable, int iconRes, final Class<?> target) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setIcon(iconRes)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The only button starts target and finishes the calling activity; the
                        // dialog can be dismissed without leaving only by Back, and only when
                        // cancelable is true.
                        activity.startActivity(new Intent(activity, target));
                        activity.finish();
                    }
                });
        if (URLUtil.isNetworkUrl(message)) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            if (iconUrl != null && !iconUrl.isEmpty()) {
                ImageView icon = new ImageView(activity);
                // 48dp converted to pixels: at a density of 2.0 the icon is a 96 by 96 pixel
                // square.
                int size = (int) (48 * activity.getResources().getDisplayMetrics().density);
                layout.addView(icon, new LinearLayout.LayoutParams(size, size));
                Glide.with(activity).load(Uri.parse(iconUrl)).into(icon);
            }
            ImageView picture = new ImageView(activity);
            // Keeps the picture's aspect ratio when it is scaled to the dialog width.
            picture.setAdjustViewBounds(true);
            layout.addView(picture);
            TextView text = new TextView(activity);
            text.setText(description);
            layout.addView(text);
            // Glide loads in the background, so the dialog can appear before the picture and grow
            // when it arrives.
            Glide.with(activity).load(Uri.parse(message)).into(picture);
            builder.setView(layout);
        } else {
            builder.setMessage(message);
        }
        builder.show();
    }
}
