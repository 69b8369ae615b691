package com.zenrotor.gamesdk.listener;

import androidx.annotation.NonNull;

import f5.a_2;

import w5.b_2;

/**
 * Used to track the presentation state of a full screen content ad.
 */


public interface OnRewardedFullScreenCallback {

    // 激励广告被关闭后调用
    void onAdDismissedFullScreenContent();
    // 激励广告曝光失败时调用
    void onAdFailedToShowFullScreenContent(@NonNull a_2 error);
    // 激励广告曝光时调用
    void onAdShowedFullScreenContent();
    // 曝光打点时调用
    void onAdImpression();
    // 广告被点击时调用
    void onAdClicked();
    // 激励广告展示出错时调用
    void onAdShowError(String errorMessage);
    // 激励广告获取奖励时调用
    void onAdUserEarnedReward(@NonNull b_2 item);

}
