// Stand-in for the Facebook SDK's core (an AAR): it is initialized once the manifest's
// Facebook application id has been read.
package com.facebook;

import android.content.Context;

import com.facebook.internal.Utility;

public final class FacebookSdk {
    private static String applicationId;

    public static synchronized void sdkInitialize(Context context) {
        if (applicationId == null) {
            applicationId = Utility.getMetadataApplicationId(context);
        }
    }

    public static synchronized boolean isInitialized() {
        return applicationId != null;
    }

    public static synchronized String getApplicationId() {
        return applicationId;
    }
}
