// Stand-in for the Facebook SDK's Utility (an AAR): the application id from the manifest.
package com.facebook.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class Utility {
    public static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";

    public static String getMetadataApplicationId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object id = info.metaData == null ? null : info.metaData.get(APPLICATION_ID_PROPERTY);
            if (id instanceof Integer) {
                return context.getString((Integer) id);
            }
            return (String) id;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
