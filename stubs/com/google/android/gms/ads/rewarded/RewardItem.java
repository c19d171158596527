// Stand-in for the Google Mobile Ads SDK (not served here): what MainActivity calls.
package com.google.android.gms.ads.rewarded;

/**
 * Carries no amount or type, unlike the SDK's RewardItem.
 */
public final class RewardItem {
    RewardItem() {
    }
}
