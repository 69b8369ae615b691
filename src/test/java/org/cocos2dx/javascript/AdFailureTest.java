/*
 * Robolectric tests of how rewarded-ad failures reach the player and the game's script. Each step
 * calls settle() so queued work finishes before the checks run. The checks cover the latest toast,
 * the engine() list of evalString lines and the ad event log.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zenrotor.gamesdk.listener.OnRewardedAdLoadCallback;
import com.zenrotor.toponAD.YLRewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdFailureTest extends GameTestSupport {
    /**
     * The engine lines the tests expect the game screen to evaluate.
     */
    private static final String VIDEO_ERROR = "evalString: AppSDKManager.Instance.OnRewardVideoAdLoadEvent('onVideoError','null')";
    private static final String REWARD = "evalString: AppSDKManager.Instance.OnRewardVideoAdLoadEvent('onRewardVerify','null')";
    private RewardedAd loaded;

    @Test
    public void failedShowDropsTheAdAndLoadsAnotherForTheNextShow() {
        // Loads an ad directly and keeps it, so the test can show it once itself.
        YLRewardedAd.getInstance().loadAD(game, "unit", new OnRewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                loaded = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) { }
        });
        settle();
        // Showing the ad here uses it up, so the game screen's own show below fails with the
        // already-shown error.
        loaded.show(game, item -> { });
        settle();

        InstantAppActivity.ShowVideoAd();
        settle();
        assertEquals("The ad could not be shown.\nThe ad has already been shown.", ShadowToast.getTextOfLatestToast());
        // A show failure toasts, but sends nothing to the script.
        assertEquals(Collections.emptyList(), engine());

        // The failure dropped the spent ad and loaded a fresh one, so this show earns the reward.
        InstantAppActivity.ShowVideoAd();
        settle();
        assertEquals(Collections.singletonList(REWARD), engine());
    }

    @Test
    public void failedLoadClearsTheLoadedFlagAndToastsAfterAShowAttempt() {
        // Only the next load fails; the test calls it again before the next load it wants to fail.
        RewardedAd.failNextLoad();
        InstantAppActivity.LoadYLAd();
        settle();
        assertEquals(Collections.singletonList("onAdFailedToLoad: "), AdsTest.adEvents());

        RewardedAd.failNextLoad();
        // With no ad loaded, the show tries a load, which fails as well: the script gets
        // onVideoError and the toast shows the load's "No fill." message.
        InstantAppActivity.ShowVideoAd();
        settle();
        assertEquals(Collections.singletonList(VIDEO_ERROR), engine());
        assertEquals("the show attempt reloaded, and that failure is shown",
                "No fill.", ShadowToast.getTextOfLatestToast());

        // This load is not skipped, which shows the earlier failure left no ad marked as loaded.
        InstantAppActivity.LoadYLAd();
        settle();
        List<String> events = AdsTest.adEvents();
        assertEquals("onAdLoaded: ", events.get(events.size() - 1));
    }
}
