// Stand-in for the Facebook SDK's app settings (an AAR). No settings are fetched from Facebook
// here: an application id has its defaults, a missing id has none.
package com.facebook.internal;

public final class FetchedAppSettingsManager {
    public static final class FetchedAppSettings {
    }

    public static FetchedAppSettings getAppSettingsWithoutQuery(String applicationId) {
        return applicationId == null ? null : new FetchedAppSettings();
    }
}
