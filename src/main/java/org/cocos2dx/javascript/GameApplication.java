/*
 * Application subclass that runs the base class's onCreate and then starts the ad SDK. When
 * initialization completes it logs each mediation adapter's result. The status is only logged and
 * changes no state.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.zenrotor.gamesdk.HuoApplication;
import com.zenrotor.gamesdk.listener.OnADInitializationCompleteListener;
import com.zenrotor.toponAD.YLADSdk;

import java.util.Map;

public class GameApplication extends HuoApplication {

    private static String TAG = "js=================GameApplication================";

    /**
     * Writes four log lines per adapter: id, latency, state and description; an empty map logs
     * nothing.
     */
    private void onInitStatus(InitializationStatus initStatus) {
        Map<String, AdapterStatus> statusMap = initStatus.getAdapterStatusMap();

        for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
            String adapterName = entry.getKey();
            AdapterStatus status = entry.getValue();

            int latency = status.getLatency();
            AdapterStatus.State initializationState = status.getInitializationState();
            String description = status.getDescription();

            Log.d(TAG, "Adapter ID: " + adapterName);
            Log.d(TAG, "Latency: " + latency);
            Log.d(TAG, "Initialization State: " + initializationState);
            Log.d(TAG, "Description: " + description);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
        // Passes null as the second argument; the listener hands the completed status to
        // onInitStatus.
        YLADSdk.initAdModSdk(getApplicationContext(), null, new OnADInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                onInitStatus(initializationStatus);
            }
        });
    }
}
