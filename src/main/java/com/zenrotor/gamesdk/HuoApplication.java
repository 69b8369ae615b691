/*
 * Sets up the process at start. It runs InstallOpenBugFix and Logger, activates Facebook app
 * events, asks MiitHelper for device ids and fetches a Firebase Cloud Messaging token. It also
 * holds process-wide static state that other code reads and writes: the OAID delivered
 * asynchronously by idsUpdater, an enabled flag and a status code. getAAID reads the Google
 * advertising id on demand.
 */
package com.zenrotor.gamesdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zenrotor.gamesdk.model.NotProguard;
import com.zenrotor.sdkmaster.utils.InstallOpenBugFix;
import com.zenrotor.sdkmaster.utils.Logger;
import com.zenrotor.sdkmaster.utils.MiitHelper;

import java.io.IOException;

public class HuoApplication extends Application {

    /**
     * Starts true and changes only through setEnabled or setEnabledAndStatusCode.
     */
    private static boolean enabled = true;

    /**
     * Stays null until idsUpdater delivers an id, so getOaid can return null early in the process.
     */
    private static String oaid;

    /**
     * Defaults to 0, so getStatusCode returns "0" until setEnabledAndStatusCode runs.
     */
    private static int statusCode;


    public static void setOaid(String oaid) {
        HuoApplication.oaid = oaid;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    @NotProguard
    public static String getOaid() {
        return oaid;
    }

    /**
     * MiitHelper calls this once ids are ready, and the value is stored statically for getOaid.
     */
    private MiitHelper.AppIdsUpdater idsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String ids) {
            Log.e("++++++ids: ", ids);
            setOaid(ids);
        }
    };


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * A blocking call into Google Play services that returns "" when any of the caught exceptions
     * occurs. getAdvertisingIdInfo throws IllegalStateException on the main thread, so call this
     * from a background thread.
     */
    @NotProguard
    public String getAAID() {
        String aaid = "";
        try {
            aaid = AdvertisingIdClient.getAdvertisingIdInfo(this.getApplicationContext()).getId();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return aaid;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        InstallOpenBugFix.bugFix(this);
        Logger.init(this);

        // Turns on Facebook activation events for the whole app before any activity starts.
        AppEventsLogger.activateApp(this);

        // 获取 OAID 等设备标识
        new MiitHelper(idsUpdater).getDeviceIds(getApplicationContext());
        // The token is only logged. A failed fetch is logged and dropped.
        fetchFcmToken();

    }

    public static String getStatusCode() {
        return String.valueOf(statusCode);
    }


    private void fetchFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.d("TAG", "Fetching FCM registration token failed", task.getException());
                    return;
                }
                Log.d("myToken", "myToken:" + task.getResult());
            }
        });
    }

    public static void setEnabled(boolean enabled) {
        HuoApplication.enabled = enabled;
    }


    /**
     * Sets both fields together, whereas setEnabled alone leaves statusCode unchanged.
     */
    public static void setEnabledAndStatusCode(boolean enabled, int statusCode) {
        HuoApplication.enabled = enabled;
        HuoApplication.statusCode = statusCode;
    }
}
