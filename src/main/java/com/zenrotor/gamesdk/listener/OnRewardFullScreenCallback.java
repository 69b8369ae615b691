package com.zenrotor.gamesdk.listener;

import androidx.annotation.NonNull;

import f5.a_2;

/**
 * Every method is an empty default, so subclasses override only what they need.
 */
public class OnRewardFullScreenCallback {

  public void onAdFailedToShowFullScreenContent(@NonNull a_2 error) {}

  public void onAdDismissedFullScreenContent() {}

  public void onAdShowedFullScreenContent() {}

  public void onAdImpression() {}

  public void onAdClicked() {}
}
