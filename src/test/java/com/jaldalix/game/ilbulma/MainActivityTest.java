package com.jaldalix.game.ilbulma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String GAME_URL = "https://games.example/embed/il-bulma/app/?ver=3.00&counter=";

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.iframe);
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void startShowsSpinnerAndLoadsGameWithBridge() {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, visibility(activity, R.id.progress1));
        assertEquals(View.GONE, visibility(activity, R.id.iframe));
        assertTrue(webView(activity).getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(webView(activity)).getJavascriptInterface("Android"));
        assertEquals(GAME_URL + 2, shadowOf(webView(activity)).getLastLoadedUrl());
    }
}
