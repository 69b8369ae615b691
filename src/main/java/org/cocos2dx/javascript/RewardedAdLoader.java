/*
 * Loads a rewarded ad and records the result in the activity's adIsLoad flag, which LoadYLAd
 * checks to skip further loads. Neither result is sent to the game script. LoadYLAd posts it to
 * the UI thread.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.zenrotor.gamesdk.listener.OnRewardedAdLoadCallback;
import com.zenrotor.toponAD.YLRewardedAd;

class RewardedAdLoader implements Runnable {
    RewardedAdLoader() { }
    @Override
    public void run() {
        YLRewardedAd.getInstance().loadAD(InstantAppActivity.getApp(), "YOUR_REWARDED_AD_UNIT_ID", new OnRewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d(InstantAppActivity.getTag(), "onAdFailedToLoad: ");
                // Clearing the flag lets the next LoadYLAd call try again.
                InstantAppActivity.setAdIsLoad(InstantAppActivity.getApp(), false);
            }

            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                Log.d(InstantAppActivity.getTag(), "onAdLoaded: ");
                // While the flag is true, later LoadYLAd calls do nothing.
                InstantAppActivity.setAdIsLoad(InstantAppActivity.getApp(), true);
            }
        });
    }
}
