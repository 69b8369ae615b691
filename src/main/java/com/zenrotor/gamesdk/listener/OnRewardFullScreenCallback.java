/*
 * A callback class whose five full-screen ad event methods do nothing, so a subclass overrides
 * only the events it needs.
 */
package com.zenrotor.gamesdk.listener;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;

public class OnRewardFullScreenCallback {

  public void onAdFailedToShowFullScreenContent(@NonNull AdError error) {}

  public void onAdDismissedFullScreenContent() {}

  public void onAdShowedFullScreenContent() {}

  public void onAdImpression() {}

  public void onAdClicked() {}
}
