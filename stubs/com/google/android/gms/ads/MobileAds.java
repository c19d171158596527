// Stand-in for the Google Mobile Ads SDK (not served here): what MainActivity calls.
// initialize() logs the configuration in force, so what reaches the ads can be seen.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static RequestConfiguration configuration = new RequestConfiguration();

    public static RequestConfiguration getRequestConfiguration() {
        return configuration;
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        configuration = requestConfiguration;
    }

    /**
     * Calls the listener before returning, with an empty status, whereas the SDK starts its
     * adapters and reports completion later.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i("Ads", "initialized: rating " + configuration.maxAdContentRating
                + ", child-directed " + configuration.tagForChildDirectedTreatment
                + ", under age of consent " + configuration.tagForUnderAgeOfConsent);
        listener.onInitializationComplete(new InitializationStatus());
    }
}
