// Stand-in for the Google Mobile Ads SDK (not served here): what MainActivity calls.
// Every load succeeds at once; show() logs that it showed and grants one reward to the listener.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final String adUnitId;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        callback.onAdLoaded(new RewardedAd(adUnitId));
    }

    /**
     * Grants the reward before returning, whereas the SDK calls the listener only after the user
     * has watched enough of a full-screen ad.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        Log.i("Ads", "rewarded shown: " + adUnitId);
        listener.onUserEarnedReward(new RewardItem());
    }
}
