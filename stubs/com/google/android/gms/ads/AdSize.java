// Stand-in for Google Mobile Ads: the size of a banner. Only the smart banner (full width,
// height chosen by the ad network) is used by the app.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
