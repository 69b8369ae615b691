package com.zenrotor.gamesdk.listener;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Used to be notified of whether the ad was successfully loaded.
 */
public interface OnRewardedAdLoadCallback {
	
	
    /**
     * Both methods are abstract, so implementers must handle success and failure.
     */
    public void onAdLoaded(@NonNull RewardedAd ad);

    public void onAdFailedToLoad(@NonNull LoadAdError adError);
	
	
}
