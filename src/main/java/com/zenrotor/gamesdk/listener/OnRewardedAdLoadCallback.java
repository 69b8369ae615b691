package com.zenrotor.gamesdk.listener;

import androidx.annotation.NonNull;

import f5.l_2;

import w5.c_2;

/**
 * Used to be notified of whether the ad was successfully loaded.
 */
public interface OnRewardedAdLoadCallback {
	
	
    /**
     * Both methods are abstract, so implementers must handle success and failure.
     */
    public void onAdLoaded(@NonNull c_2 ad);

    public void onAdFailedToLoad(@NonNull l_2 adError);
	
	
}
