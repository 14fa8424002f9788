// Stand-in for Google Mobile Ads: a request for an ad, built with AdRequest.Builder. No ad
// network is ever asked.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
