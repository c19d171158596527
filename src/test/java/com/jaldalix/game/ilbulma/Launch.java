/*
 * Drives the real MainActivity by hand and prints what it shows after each step, so its reactions
 * to page messages can be read without a device. launch builds and resumes the activity and fakes
 * the page finishing at whatever URL the activity loaded. It then feeds each message through the
 * JavaScript bridge and prints the screen state after each one. page and send are static so
 * MainActivityTest can reuse them. print keeps a count of the Ads log lines it has already
 * printed, so each step lists only new ones.
 */
package com.jaldalix.game.ilbulma;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The start: runs the real MainActivity on Robolectric and plays the page's part, since Robolectric's
 * WebView loads nothing. mvn -q test -Dtest=Launch -Dmessages=m1,m2 [-Dtitle=...]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private MainActivity activity;
    /**
     * Index of the next Ads log line to print; it only grows, so each line appears under exactly
     * one step.
     */
    private int logsShown;

    static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.iframe);
    }

    /** The page starts and finishes at url with the given title. */
    static void page(MainActivity activity, String url, String title) {
        WebView webView = webView(activity);
        ShadowWebView web = shadowOf(webView);
        // Calls go started, history entry, finished in that order. Pushing the entry before
        // onPageFinished means the shadow already reports the new title while that callback runs.
        web.getWebViewClient().onPageStarted(webView, url, null);
        web.pushEntryToHistory(title);
        web.getWebViewClient().onPageFinished(webView, url);
    }

    /** The page hands a message to the "Android" bridge; then a second passes, so the timer acts. */
    static void send(MainActivity activity, String message) {
        ((MainActivity.JsObject) shadowOf(webView(activity)).getJavascriptInterface("Android")).receiveMessage(message);
        // Robolectric's default paused looper runs posted work only when idled, so anything the
        // activity posts with a delay over one second would not have run when send returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void launch() {
        // setup() takes the activity through create, start and resume, which is where it issues
        // its first loadUrl.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reusing getLastLoadedUrl fakes the page the activity actually asked for. Without -Dtitle
        // the title is the application ID, which MainActivityTest shows is a title that makes the
        // page visible.
        page(activity, shadowOf(webView(activity)).getLastLoadedUrl(),
                System.getProperty("title", BuildConfig.APPLICATION_ID));
        print("page");
        // An unset property splits to one empty string, and "m1,,m2" gives an empty middle entry;
        // the check below skips both, so no empty message is sent.
        for (String message : System.getProperty("messages", "").split(",")) {
            if (!message.isEmpty()) {
                send(activity, message);
                print(message);
            }
        }
    }

    private void print(String after) {
        WebView webView = webView(activity);
        System.out.println("after " + after + ":");
        System.out.println("  url: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("  shows: text " + shows(R.id.textView) + ", spinner " + shows(R.id.progress1)
                + ", page " + shows(R.id.iframe) + ", banner " + shows(R.id.adView));
        // This is the latest toast shown so far, not one from this step, so an earlier toast
        // repeats until a new one replaces it.
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        int orientation = activity.getRequestedOrientation();
        // 0 and 1 are ActivityInfo's landscape and portrait values; anything else, including
        // unspecified (-1), prints as free.
        System.out.println("  orientation: " + (orientation == 0 ? "landscape" : orientation == 1 ? "portrait" : "free"));
        // Each call removes the intent it returns from the queue, so a started activity prints
        // once; if a step starts several, only the first prints here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("  started: " + started.getAction() + " " + started.getData());
        }
        // Like the toast, this keeps the last script ever evaluated, so it repeats across steps
        // until replaced.
        System.out.println("  javascript: " + shadowOf(webView).getLastEvaluatedJavascript());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ads");
        for (; logsShown < logs.size(); logsShown++) {
            System.out.println("  ads: " + logs.get(logsShown).msg);
        }
    }

    private String shows(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE ? "yes" : "no";
    }
}
