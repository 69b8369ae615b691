/*
 * Reads the id synchronously on the caller's thread; the updater is called at most once per
 * getDeviceIds call.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the device's id (Settings.Secure.ANDROID_ID) and hands it on when there is one.
 */
public class MiitHelper {
    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    private final AppIdsUpdater updater;

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty id produces no callback at all, so the caller hears nothing in that
        // case.
        if (id != null && !id.isEmpty()) {
            updater.OnIdsAvalid(id);
        }
    }
}
