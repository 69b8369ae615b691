/*
 * Initializes the Google Mobile Ads SDK, first registering test device IDs when some are given,
 * and passes the resulting initialization status to the caller's listener.
 */
package com.zenrotor.toponAD;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.zenrotor.gamesdk.listener.OnADInitializationCompleteListener;

import java.util.List;

public class YLADSdk {
    private static String TAG = "YLADSdk";

    public static void initAdModSdk(Context context, List<String> testDevices, OnADInitializationCompleteListener onADInitializationCompleteListener){
        // Test device IDs are applied only for a non-null, non-empty list, and before initialize
        // is called; otherwise the request configuration is left as it was.
        if (testDevices != null && !testDevices.isEmpty()) {
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(testDevices).build();
            MobileAds.setRequestConfiguration(requestConfiguration);
        }
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // The caller's listener runs before the per-adapter status map is logged, and it
                // must not be null.
                onADInitializationCompleteListener.onInitializationComplete(initializationStatus);
                //判断各个平台的初始化状态
                Log.d(TAG, ""+initializationStatus.getAdapterStatusMap());
            }
        });
    }
}
