// Stand-in for Google Mobile Ads: the reward a user earned from a video. The app only uses it
// as a type, so it has no members.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
