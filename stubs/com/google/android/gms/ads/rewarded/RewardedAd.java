// Stand-in for the Google Mobile Ads SDK's rewarded ad. A load answers with an ad for the ad
// unit; only a test's own call to failNextLoad() makes the next load fail with no fill. Showing
// runs the full-screen events in the real order; an ad shows once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private static final String DOMAIN = "com.google.android.gms.ads";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean failNextLoad;

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private ServerSideVerificationOptions verificationOptions;
    private boolean shown;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** For tests: the next load answers "no fill". */
    public static void failNextLoad() {
        failNextLoad = true;
    }

    /**
     * Context and request are ignored; the SDK's load also fails on network errors, not only when
     * there is no fill.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        boolean fail = failNextLoad;
        failNextLoad = false;
        MAIN.post(() -> {
            if (fail) {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", DOMAIN));
            } else {
                callback.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        verificationOptions = options;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        FullScreenContentCallback callback = fullScreenContentCallback != null
                ? fullScreenContentCallback : new FullScreenContentCallback() { };
        if (shown) {
            MAIN.post(() -> callback.onAdFailedToShowFullScreenContent(
                    new AdError(1, "The ad has already been shown.", DOMAIN)));
            return;
        }
        shown = true;
        // The SDK rewards only a user who watches enough of the ad; here each show rewards at
        // once, then dismisses.
        MAIN.post(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
            listener.onUserEarnedReward(new RewardItem());
            callback.onAdDismissedFullScreenContent();
        });
    }
}
