/*
 * Shows the rewarded ad and turns three SDK callbacks into script events: a click, a show error
 * and an earned reward. The other callbacks only log. ShowVideoAd posts it to the UI thread.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.zenrotor.gamesdk.listener.OnRewardedFullScreenCallback;
import com.zenrotor.toponAD.YLRewardedAd;

class RewardedAdShower implements Runnable {

    RewardedAdShower() { }

    @Override
    public void run() {
        // An empty string is passed as the second argument.
        YLRewardedAd.getInstance().showAd(InstantAppActivity.getApp(), "", new OnRewardedFullScreenCallback() {

            @Override
            public void onAdClicked() {
                Log.d(InstantAppActivity.getTag(), "onAdClicked: ");
                // Reported to the script as onAdVideoBarClick with null data.
                InstantAppActivity.OnRewardVideoAdLoadEvent("onAdVideoBarClick", null);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Dismissal neither changes adIsLoad nor notifies the script.
                Log.d(InstantAppActivity.getTag(), "onAdDismissedFullScreenContent: ");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Unlike onAdShowError, this path leaves adIsLoad unchanged and does not notify
                // the script.
                Log.d(InstantAppActivity.getTag(), "onAdFailedToShowFullScreenContent: ");
            }

            @Override
            public void onAdImpression() {
                Log.d(InstantAppActivity.getTag(), "onAdImpression: ");
            }

            @Override
            public void onAdShowError(String errorMessage) {
                Log.d(InstantAppActivity.getTag(), "onAdShowError: " + errorMessage);
                // The flag is cleared so a later LoadYLAd call loads a new ad, and the script is
                // then told with onVideoError.
                InstantAppActivity.setAdIsLoad(InstantAppActivity.getApp(), false);
                InstantAppActivity.OnRewardVideoAdLoadEvent("onVideoError", null);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(InstantAppActivity.getTag(), "onAdShowedFullScreenContent: ");
            }

            @Override
            public void onAdUserEarnedReward(RewardItem rewardItem) {
                // Sends onRewardVerify to the script; the reward item's details are not passed.
                InstantAppActivity.OnRewardVideoAdLoadEvent("onRewardVerify", null);
            }
        });

    }
}
