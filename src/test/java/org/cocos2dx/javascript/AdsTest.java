/*
 * Robolectric tests of ad startup and of the game screen's rewarded-video flow, read through the
 * log and the engine() record of script calls.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zenrotor.toponAD.YLADSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends GameTestSupport {
    private static final String REWARD = "evalString: AppSDKManager.Instance.OnRewardVideoAdLoadEvent('onRewardVerify','null')";
    private static final String VIDEO_ERROR = "evalString: AppSDKManager.Instance.OnRewardVideoAdLoadEvent('onVideoError','null')";

    private static final String NOT_READY = "onAdShowError: The rewarded ad wasn't ready yet.";

    /**
     * Keeps only the game screen's log lines that start with onAd, in the order they were logged;
     * AdFailureTest reuses it.
     */
    static List<String> adEvents() {
        return logs("js=================InstantAppActivity================").stream()
                .filter(line -> line.startsWith("onAd")).collect(Collectors.toList());
    }

    @Test
    public void appStartLogsTheAdSdkAdapters() {
        // The application logs each adapter and its state at startup; the MobileAds adapter must
        // be READY.
        List<String> lines = logs("js=================GameApplication================");
        assertTrue(lines.contains("Adapter ID: " + MobileAds.class.getName()));
        assertTrue(lines.contains("Initialization State: READY"));
    }

    @Test
    public void testDevicesBecomeTheRequestConfiguration() {
        // Any id list works, since the test only checks that it is handed through unchanged.
        List<String> devices = Arrays.asList("33BE2250B43518CCDA7DE426D04EE231");
        // initAdModSdk must pass the list to MobileAds' request configuration as its test device
        // ids.
        YLADSdk.initAdModSdk(game, devices, (InitializationStatus status) -> { });
        assertEquals(devices, MobileAds.getRequestConfiguration().getTestDeviceIds());
    }

    @Test
    public void showBeforeLoadFailsThenLoadedAdsShowAndReloadThemselves() {
        // Showing before any load fails: the script gets onVideoError and the player gets a toast.
        InstantAppActivity.ShowVideoAd();
        settle();
        assertEquals(Collections.singletonList(VIDEO_ERROR), engine());
        assertEquals("The ad did not load. Please try again later.", ShadowToast.getTextOfLatestToast());

        InstantAppActivity.LoadYLAd();
        settle();
        // A second load while an ad is loaded must not start another, so only one onAdLoaded
        // follows the show error.
        InstantAppActivity.LoadYLAd();
        settle();
        assertEquals("a loaded ad is not loaded again", Arrays.asList(NOT_READY, "onAdLoaded: "), adEvents());

        InstantAppActivity.ShowVideoAd();
        settle();
        // Each show logs showed, impression and dismissed, then loads the next ad, so two shows in
        // a row both reward.
        InstantAppActivity.ShowVideoAd();
        settle();
        // engine() accumulates across the test, so the first error is still at its head.
        assertEquals(Arrays.asList(VIDEO_ERROR, REWARD, REWARD), engine());
        assertEquals(Arrays.asList(NOT_READY, "onAdLoaded: ",
                "onAdShowedFullScreenContent: ", "onAdImpression: ", "onAdDismissedFullScreenContent: ", "onAdLoaded: ",
                "onAdShowedFullScreenContent: ", "onAdImpression: ", "onAdDismissedFullScreenContent: ", "onAdLoaded: "),
                adEvents());
    }
}
