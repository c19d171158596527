/*
 * Checks MainActivity through Robolectric by playing the page's side with Launch's page and send
 * helpers. The launch URL carries a counter that is 2 on a test's first launch and rises by one
 * per launch. The page stays hidden with an error toast after a load titled "Web page not
 * available" and shows after one whose title holds the application ID. Bridge messages are dropped
 * before any page finishes, or after a plain-http page or another host. On the game page they
 * rotate the screen, open links and drive banner, interstitial and rewarded ads. Ad outcomes are
 * read from the Ads log the stubs write, and reward outcomes from the last evaluated JavaScript.
 */
package com.jaldalix.game.ilbulma;

import static com.jaldalix.game.ilbulma.Launch.page;
import static com.jaldalix.game.ilbulma.Launch.send;
import static com.jaldalix.game.ilbulma.Launch.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Ends at "counter=" so tests append the expected launch number, such as GAME_URL + 2 for a
     * test's first launch.
     */
    private static final String GAME_URL = "https://games.example/embed/il-bulma/app/?ver=3.00&counter=";

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Finishes the game URL with the application ID as title, the state the rotation, link and ad
     * tests need before their messages are acted on.
     */
    private static MainActivity onGamePage() {
        MainActivity activity = start();
        page(activity, GAME_URL + 2, BuildConfig.APPLICATION_ID);
        return activity;
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Counts every Ads line logged so far in the test that begins with start;
     * bannerShowsAndIsRemoved clears the log first to count only later lines.
     */
    private static long adLogs(String start) {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith(start)).count();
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

    @Test
    public void secondLaunchSendsNextCount() {
        start();
        // Two launches in one test: the first loads GAME_URL + 2 and this second one GAME_URL + 3,
        // so the count outlives the activity instance.
        assertEquals(GAME_URL + 3, shadowOf(webView(start())).getLastLoadedUrl());
    }

    @Test
    public void offlineHidesPageAndWarns() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Has to come before start(), since the activity checks the network while it is set up.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = start();
        assertEquals(View.GONE, visibility(activity, R.id.iframe));
        assertEquals("Lütfen internet Bağlantınızı Kontrol Edin!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTitleWithApplicationIdShowsPage() {
        MainActivity activity = start();
        // A finished load with this title keeps the page hidden and toasts "Hata! 101".
        page(activity, GAME_URL + 2, "Web page not available");
        assertEquals(View.GONE, visibility(activity, R.id.iframe));
        assertEquals("Hata! 101", ShadowToast.getTextOfLatestToast());
        // A title with more text after the application ID still shows the page and hides both the
        // spinner and the text view.
        page(activity, GAME_URL + 2, BuildConfig.APPLICATION_ID + " il bulma");
        assertEquals(View.VISIBLE, visibility(activity, R.id.iframe));
        assertEquals(View.GONE, visibility(activity, R.id.progress1));
        assertEquals(View.GONE, visibility(activity, R.id.textView));
    }

    @Test
    public void gamePageRotates() {
        MainActivity activity = onGamePage();
        // Each send idles a second, so the orientation request is already made when the assertion
        // reads it.
        send(activity, "rotate-landscape");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        send(activity, "rotate-portrait");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        send(activity, "rotate-free");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void messagesFromOtherPagesAreDropped() {
        MainActivity activity = start();
        // The activity has loaded GAME_URL, but no page has finished yet, and this message is
        // dropped as well.
        send(activity, "rotate-landscape");
        page(activity, "http://games.example/", BuildConfig.APPLICATION_ID);
        send(activity, "rotate-landscape");
        page(activity, "https://other.example/", BuildConfig.APPLICATION_ID);
        send(activity, "rotate-landscape");
        // Unspecified means none of the three rotation messages took effect.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void linkOpensInAnotherApp() {
        MainActivity activity = onGamePage();
        send(activity, "https://example.org/more");
        // The link message leads to an ACTION_VIEW intent carrying the same URL.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/more", started.getDataString());
    }

    @Test
    public void bannerShowsAndIsRemoved() {
        MainActivity activity = onGamePage();
        send(activity, "ad-banner");
        assertEquals(View.VISIBLE, visibility(activity, R.id.adView));
        send(activity, "ad-banner-remove");
        assertEquals(View.GONE, visibility(activity, R.id.adView));
        // Clearing leaves only the reload's lines. Exactly one "banner loaded" shows the banner
        // loads again after removal instead of logging the stub's destroyed message.
        ShadowLog.clear();
        send(activity, "ad-banner");
        assertEquals(1, adLogs("banner loaded"));
    }

    @Test
    public void interstitialShowsOncePerRequestAndNotAfterDestroy() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        page(controller.get(), GAME_URL + 2, BuildConfig.APPLICATION_ID);
        send(controller.get(), "ad-interstitial");
        send(controller.get(), "");
        // Takes the activity through pause, stop and destroy; the bridge object is still reachable
        // afterwards, so the next send still reaches it.
        controller.destroy();
        send(controller.get(), "ad-interstitial");
        // One show for two ad-interstitial messages means neither the empty message nor the
        // request after destroy led to a second show.
        assertEquals(1, adLogs("interstitial shown"));
    }

    @Test
    public void rewardReachesPage() {
        MainActivity activity = onGamePage();
        send(activity, "ad-rewarded");
        // The rewarded stub grants its reward as soon as it shows, so the page is told 'reward'
        // within the same send.
        assertEquals("(function() { reklam('reward'); })();", shadowOf(webView(activity)).getLastEvaluatedJavascript());
    }

    @Test
    public void sentJsTellsOnlyRewardOutcomes() {
        MainActivity activity = start();
        // Only the script from the last call can be read, so the assertion ties code 3 to the
        // noreward call and shows nothing about code 2.
        activity.sentJs(2);
        activity.sentJs(3);
        assertEquals("(function() { reklam('noreward'); })();", shadowOf(webView(activity)).getLastEvaluatedJavascript());
    }

    @Test
    public void adsInitialiseWithChildSafeSettings() {
        start();
        // Reads the line the MobileAds stub logs on initialize, so it proves rating G and both
        // child tags were set before initialize was called.
        assertEquals(1, adLogs("initialized: rating G, child-directed 1, under age of consent 1"));
    }
}
