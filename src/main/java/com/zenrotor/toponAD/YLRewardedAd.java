/*
 * Keeps one loaded Google rewarded ad in a process-wide singleton and shows it on request. loadAD
 * stores the context, placement and load listener so later reloads can reuse them. showAd attaches
 * full-screen callbacks and optional server-side verification data, then shows the ad; if no ad is
 * ready, it reports that and may start a reload. After a dismissal or a failed show, the ad is
 * cleared and, when autoLoadAd is set, loaded again. The static flags isShowAD and isShowLoadError
 * are shared with the load callbacks, where they limit repeated reloads and decide whether a load
 * error is toasted.
 */
package com.zenrotor.toponAD;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.zenrotor.gamesdk.listener.OnRewardedAdLoadCallback;
import com.zenrotor.gamesdk.listener.OnRewardedFullScreenCallback;
import com.zenrotor.sdkmaster.utils.StringUtils;

public class YLRewardedAd {
    private static String TAG = "YLRewardedAd";

    private RewardedAd rewardedAd; //用于加载和展示广告的激励视频
    /**
     * When true, a dismissal or a failed show starts a new load with the last stored placement and
     * listener.
     */
    public static boolean autoLoadAd = true;//是否自动加载
    /**
     * Set at the end of every showAd call and cleared when a load finishes either way; while it is
     * set, showAd with no ad starts no further load.
     */
    public static boolean isShowAD;
    /**
     * Set by showAd and cleared by the failure handler, so only the first load failure after a
     * showAd call is toasted.
     */
    public static boolean isShowLoadError;
    /**
     * Context from the latest loadAD call, reused for reloads and toasts inside the callbacks.
     */
    private Context mActivity;
    private String mPlacementId;
    private OnRewardedAdLoadCallback mOnRewardedAdLoadCallback;
    private String loadAdErrorMsg = "" ;

    /**
     * The holder class's static initializer runs on first access, so every caller shares one
     * instance and its state.
     */
    public static YLRewardedAd getInstance() {
        return YLRewardedAd.SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static final YLRewardedAd instance = new YLRewardedAd();
    }

    private AdRequest adRequest;
    /**
     * Each call builds a fresh request and overwrites the stored context, placement and listener,
     * so auto-reloads use the latest arguments; the result arrives later through the callback.
     */
    public void loadAD(Context activity, String placementId, final OnRewardedAdLoadCallback onRewardedAdLoadCallback) {
        adRequest = new AdRequest.Builder().build();
        mActivity = activity;
        mPlacementId = placementId;
        mOnRewardedAdLoadCallback = onRewardedAdLoadCallback;
        RewardedAd.load(activity, placementId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                // The new ad replaces any previous one, and clearing isShowAD lets a later showAd
                // trigger a load again.
                rewardedAd = ad;
                Log.d(TAG, "Ad was loaded.");
                isShowAD = false;
                onRewardedAdLoadCallback.onAdLoaded(ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d(TAG, loadAdError.toString());
                loadAdErrorMsg = loadAdError.getMessage() ;
                // With no ad stored, the next showAd takes the not-ready branch.
                rewardedAd = null;
                isShowAD = false;
                if (isShowLoadError){
                    Toast.makeText(mActivity, loadAdErrorMsg, Toast.LENGTH_SHORT).show();
                }
                onRewardedAdLoadCallback.onAdFailedToLoad(loadAdError);
                isShowLoadError =  false;
            }
        });
    }


    //设置自定义数据value
    public void setRewardedAdCustomData(String extra){
        // Does nothing when no ad is loaded; otherwise it attaches the string as custom data for
        // server-side verification on the current ad.
        if(rewardedAd!=null){
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                    .setCustomData(extra)
                    .build();
            rewardedAd.setServerSideVerificationOptions(options);
        }
    }

    /**
     * Wraps the caller's callback so each full-screen event is logged and then forwarded; a loaded
     * ad is expected, which showAd checks before calling.
     */
    public void setRewardedAdFullScreenContentCallback(OnRewardedFullScreenCallback onRewardFullScreenCallback){
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "Ad showed fullscreen content.");
                onRewardFullScreenCallback.onAdShowedFullScreenContent();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.e(TAG, "Ad failed to show fullscreen content.");
                // The ad is dropped and, as after a dismiss, a new one is loaded for the next showAd.
                rewardedAd = null;
                if (autoLoadAd){
                    loadAD(mActivity, mPlacementId, mOnRewardedAdLoadCallback);
                }
                String adDisplayFailed = StringUtils.getString(mActivity, "yl_ad_display_failed") ;
                // The message is the string StringUtils returns for that key, followed by the SDK
                // error message on a new line.
                Toast.makeText(mActivity, adDisplayFailed+"\n"+adError.getMessage(), Toast.LENGTH_SHORT).show();
                onRewardFullScreenCallback.onAdFailedToShowFullScreenContent(adError);
            }

            @Override
            public void onAdImpression() {
                Log.d(TAG, "Ad recorded an impression.");
                onRewardFullScreenCallback.onAdImpression();
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "Ad was clicked.");
                onRewardFullScreenCallback.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "Ad dismissed fullscreen content.");
                // The shown ad is dropped before reloading so it cannot be shown twice, and the
                // caller is notified only after the reload has been started.
                rewardedAd = null;
                if (autoLoadAd){
                    loadAD(mActivity, mPlacementId, mOnRewardedAdLoadCallback);
                }
                onRewardFullScreenCallback.onAdDismissedFullScreenContent();
            }
        });
    }

    public void showAd(Activity activity, String userCustomData, OnRewardedFullScreenCallback onRewardFullScreenCallback){
        // This marks the call as a user-facing attempt, so a failure in a load that follows is
        // toasted.
        isShowLoadError = true;
        if (rewardedAd != null) {
            setRewardedAdFullScreenContentCallback(onRewardFullScreenCallback);
            // An empty string skips this step, leaving any custom data already set on the same ad
            // unchanged.
            if(!userCustomData.isEmpty()){
                setRewardedAdCustomData(userCustomData);
            }
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Log.d(TAG, "The user earned the reward.");
                    onRewardFullScreenCallback.onAdUserEarnedReward(rewardItem);
                }
            });
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            onRewardFullScreenCallback.onAdShowError("The rewarded ad wasn't ready yet." );
            // A reload starts only when loadAD has stored a placement and no showAd has run since
            // the last load finished; for example, two taps while a load is pending start one
            // load, not two.
            if(!isShowAD && !TextUtils.isEmpty(mPlacementId)){
                loadAD(mActivity, mPlacementId, mOnRewardedAdLoadCallback);
            }
            String adDidNotLoadSuccessfully = StringUtils.getString(activity, "yl_ad_did_not_load_successfully");
            Toast.makeText(activity, adDidNotLoadSuccessfully, Toast.LENGTH_SHORT).show();
        }
        // This runs on both branches, including after a successful show, and only a finished load
        // clears it.
        isShowAD = true;
    }
}
