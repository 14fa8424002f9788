// Stand-in for Google Mobile Ads: a rewarded video ad, obtained from
// MobileAds.getRewardedVideoAdInstance. In this stand-in it never loads.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);
}
