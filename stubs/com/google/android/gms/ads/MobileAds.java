// Stand-in for the Google Mobile Ads SDK (an AAR): initialization reports the one adapter that
// this build has, the SDK itself, with its state and the time that its start took.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        long start = SystemClock.uptimeMillis();
        AdapterStatus sdk = new AdapterStatus(AdapterStatus.State.READY, "Initialized.",
                (int) (SystemClock.uptimeMillis() - start));
        InitializationStatus status = new InitializationStatus(
                Collections.singletonMap(MobileAds.class.getName(), sdk));
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }
}
