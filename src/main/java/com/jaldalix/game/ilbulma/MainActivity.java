/*
 * Hosts a web game in a WebView and links it to native ads and screen orientation. The page sends
 * string commands through the "Android" JavaScript interface. Commands from an https page on the
 * game host set the orientation, open links or set callAd. A one-second timer on the main thread
 * reads callAd and shows or hides a banner, interstitial or rewarded ad. RequestAd preloads
 * interstitial and rewarded ads into fields and is called again after each show, and an earned
 * reward is reported back to the page through its reklam function. A launch counter kept in shared
 * preferences is added to the game URL.
 */
package com.jaldalix.game.ilbulma;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class MainActivity extends AppCompatActivity {
    private WebView webView;
    private RewardedAd rewardedAd;
    private AdView bannerView;
    private InterstitialAd interstitialAd;
    private CountDownTimer adTimer;
    private static final String GAME_HOST = "games.example";
    /**
     * Volatile because the WebViewClient writes it on the main thread and isGamePage reads it from
     * the JavaScript bridge thread.
     */
    private volatile String pageUrl;

    /**
     * Pending ad command from the page: 1 banner, -1 remove banner, 2 interstitial, 3 rewarded, 0
     * none. JsObject sets it and the timer consumes it.
     */
    public int callAd = 0;
    public int adEnable = 0;
    public int openCount = 1;
    public AdRequest adRequest = new AdRequest.Builder().build();

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.progress1).setVisibility(View.VISIBLE);
        findViewById(R.id.iframe).setVisibility(View.GONE);

        webView = findViewById(R.id.iframe);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsObject(), "Android");

        // The load is posted, so it runs after onCreate returns and the URL sees openCount after
        // read and write below. Example: on first launch read finds no key and yields 1, write
        // stores 2, and the page opens with counter=2.
        openUrl();

        checkConnection();
        read();
        write();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageUrl = url;
                // The WebView is revealed only when the page title begins with the application id.
                // Any other page keeps it hidden and shows a toast.
                if (webView.getTitle().startsWith(BuildConfig.APPLICATION_ID)) {

                    findViewById(R.id.iframe).setVisibility(View.VISIBLE);
                    findViewById(R.id.progress1).setVisibility(View.GONE);
                    findViewById(R.id.textView).setVisibility(View.GONE);

                } else {
                    findViewById(R.id.iframe).setVisibility(View.GONE);
                    ShowMessage("Hata! 101");
                }
            }
        });

        // Limits all ad requests to general-audience content and tags them as child-directed and
        // under the age of consent. It is set before initialize and the first RequestAd, so those
        // requests carry it.
        RequestConfiguration configuration =
                MobileAds.getRequestConfiguration().toBuilder()
                        .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                        .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                        .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                        .build();

        MobileAds.setRequestConfiguration(configuration);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        RequestAd();

        // Polls once a second for ad requests made from the page's JavaScript, until onDestroy
        adTimer = new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                if (callAd == 1) {
                    ShowAd("banner");
                }
                if (callAd == -1) {
                    ShowAd("banner-remove");
                }
                if (callAd == 2) {
                    ShowAd("interstitial");
                }
                if (callAd == 3) {
                    ShowAd("rewarded");
                }
                // Cleared after each check so a command is acted on once. A second command
                // arriving before the check overwrites the first.
                callAd = 0;

            }

            @Override
            public void onFinish() {
                // Restarting from onFinish turns the one-shot timer into a loop that only the
                // cancel in onDestroy stops.
                start();
            }
        }.start();

    }

    public void openUrl() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("https://games.example/embed/il-bulma/app/?ver=3.00&counter="+openCount);
            }
        });
    }

    public void checkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            findViewById(R.id.iframe).setVisibility(View.GONE);
            ShowMessage("Lütfen internet Bağlantınızı Kontrol Edin!");
        }

    }

    /**
     * Calls the page's reklam function with 'reward' for 1 or 'noreward' for 2. Any other value
     * does nothing, and the result callbacks ignore the returned value.
     */
    public void sentJs(int value) {

        if (value == 1) {
            webView.evaluateJavascript("(function() { reklam('reward'); })();",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
        }
        if (value == 2) {
            webView.evaluateJavascript("(function() { reklam('noreward'); })();",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
        }
    }

    /**
     * Must run after read, as it increments the value read and stores it. apply writes to disk
     * asynchronously.
     */
    public void write() {
        openCount++;
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("counter", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("openCount", openCount);
        editor.apply();
    }

    /**
     * Yields 1 when no count has been stored yet.
     */
    public int read() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("counter", Context.MODE_PRIVATE);
        openCount = sharedPreferences.getInt("openCount", 1);
        return openCount;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onFinish from restarting the timer, so ShowAd is not called on a
        // destroyed activity.
        adTimer.cancel();
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();
    }

    private boolean isGamePage() {
        // Copied to a local once so that the null check and the parse see the same value even if a
        // new page starts meanwhile.
        String url = pageUrl;
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // Only an https URL whose host equals GAME_HOST, ignoring case, passes. Other schemes or
        // hosts, or no page started yet, return false.
        return "https".equalsIgnoreCase(uri.getScheme()) && GAME_HOST.equalsIgnoreCase(uri.getHost());
    }

    class JsObject {
        @JavascriptInterface
        public void receiveMessage(String m) {

            // Runs on the WebView's bridge thread, not the main thread. Messages from any page
            // other than the game page are dropped before any effect. Each prefix is checked
            // separately, so one message can match more than one check.
            if (m == null || !isGamePage()) {
                return;
            }

            if (m.startsWith("rotate-landscape")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if (m.startsWith("rotate-portrait")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (m.startsWith("rotate-free")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            if (m.startsWith("https")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(m)));
            }
            if (m.startsWith("ad-banner")) {
                callAd = 1;
                adEnable = 1;
            }
            // "ad-banner-remove" also matches the "ad-banner" check above. It first sets callAd to
            // 1, and then this check leaves callAd at -1 and adEnable at 0.
            if (m.startsWith("ad-banner-remove")) {
                callAd = -1;
                adEnable = 0;
            }
            if (m.startsWith("ad-interstitial")) {
                callAd = 2;
            }
            if (m.startsWith("ad-rewarded")) {
                callAd = 3;
            }
        }

    }

    public void ShowMessage(String mesaj) {
        Toast.makeText(getApplicationContext(), mesaj, Toast.LENGTH_SHORT).show();
    }

    public void ShowAd(String adName) {

        // Loads a fresh banner into the layout's ad view each time, then requests new interstitial
        // and rewarded ads as well.
        if (adName.startsWith("banner")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerView = findViewById(R.id.adView);
            bannerView.loadAd(adRequest);
            bannerView.setVisibility(View.VISIBLE);
            RequestAd();
        }
        if (adName.startsWith("banner-remove")) {

            // Only hidden, as the view is loaded again on the next banner request; onDestroy
            // destroys it.
            bannerView.setVisibility(View.GONE);
        }
        if (adName.startsWith("interstitial")) {

            // Null until a load succeeds, after a load fails or once shown, so show is skipped
            // rather than failing.
            if (interstitialAd != null) {
                interstitialAd.show(this);
                // Cleared after show because each loaded interstitial is shown once; RequestAd
                // below loads the next one.
                interstitialAd = null;
            }
            RequestAd();
        }
        if (adName.startsWith("rewarded")) {
            if (rewardedAd != null) {
                rewardedAd.show(MainActivity.this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        // Tells the page a reward was earned. Nothing is sent if the ad closes
                        // without a reward.
                        sentJs(1);
                    }
                });
                rewardedAd = null;
            }

            RequestAd();
        }

    }

    /**
     * Starts loads for both ad types at once. Each callback stores the loaded ad in its field or
     * clears the field on failure, and ShowAd checks these fields before showing.
     */
    public void RequestAd() {
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });

        RewardedAd.load(this, "ca-app-pub-0000000000000000/1111111111", adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                rewardedAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
            }
        });

    }

}
