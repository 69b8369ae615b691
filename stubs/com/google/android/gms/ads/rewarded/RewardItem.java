// Stand-in for the Google Mobile Ads SDK's reward: handed to the game when a reward is earned;
// nothing here reads its amount or type.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
