package com.zenrotor.gamesdk.listener;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Used to track the presentation state of a full screen content ad.
 */


public interface OnRewardedFullScreenCallback {

    // 激励广告被关闭后调用
    void onAdDismissedFullScreenContent();
    // 激励广告曝光失败时调用
    void onAdFailedToShowFullScreenContent(@NonNull AdError error);
    // 激励广告曝光时调用
    void onAdShowedFullScreenContent();
    // 曝光打点时调用
    void onAdImpression();
    // 广告被点击时调用
    void onAdClicked();
    // 激励广告展示出错时调用
    void onAdShowError(String errorMessage);
    // 激励广告获取奖励时调用
    void onAdUserEarnedReward(@NonNull RewardItem item);

}
