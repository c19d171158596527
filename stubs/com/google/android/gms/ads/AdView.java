// Stand-in for the Google Mobile Ads SDK (not served here): what MainActivity calls.
// The banner is a plain view; the layout gives it a solid colour. Once destroyed it loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private boolean destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only logs and fetches nothing, unlike the SDK's AdView, which requests a banner over the
     * network.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", destroyed ? "banner not loaded: destroyed" : "banner loaded");
    }

    public void destroy() {
        destroyed = true;
        Log.i("Ads", "banner destroyed");
    }
}
