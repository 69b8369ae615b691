/*
 * init reads the debuggable bit of the app's flags into the static debug field, which stays false
 * until init runs.
 */
package com.zenrotor.sdkmaster.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The SDK's log: verbose in a debuggable build.
 */
public class Logger {
    private static boolean debug;

    public static void init(Context context) {
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Log.i("Logger", "SDK log ready, debuggable build: " + debug);
    }
}
