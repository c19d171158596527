// Stand-in for the Google Mobile Ads SDK (not served here): what MainActivity calls.
// The banner is a plain view; the layout gives it a solid colour.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("Ads", "banner loaded");
    }

    public void destroy() {
        Log.i("Ads", "banner destroyed");
    }
}
