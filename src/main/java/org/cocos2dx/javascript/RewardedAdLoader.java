package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zenrotor.gamesdk.listener.OnRewardedAdLoadCallback;
import com.zenrotor.toponAD.YLRewardedAd;

/**
 * Loads one rewarded ad for the shared activity and records the outcome in its loaded flag.
 * Nothing is sent to the JS side here.
 */
class RewardedAdLoader implements Runnable {
    RewardedAdLoader() { }
    @Override
    public void run() {
        YLRewardedAd.getInstance().loadAD(InstantAppActivity.access$000(), "YOUR_REWARDED_AD_UNIT_ID", new OnRewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d(InstantAppActivity.access$100(), "onAdFailedToLoad: ");
                InstantAppActivity.access$202(InstantAppActivity.access$000(), false);
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                Log.d(InstantAppActivity.access$100(), "onAdLoaded: ");
                InstantAppActivity.access$202(InstantAppActivity.access$000(), true);
            }
        });
    }
}
