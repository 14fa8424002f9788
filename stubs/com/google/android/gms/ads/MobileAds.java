// Stand-in for Google Mobile Ads: the entry point. There is no ad network here: initialising
// does nothing and the rewarded video ads it hands out never load.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new UnfilledRewardedVideoAd();
    }

    // A rewarded video ad for which no ad ever arrives.
    private static final class UnfilledRewardedVideoAd implements RewardedVideoAd {

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
        }

        @Override
        public boolean isLoaded() {
            return false;
        }

        // Nothing is loaded, so there is nothing to show.
        @Override
        public void show() {
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        }
    }
}
