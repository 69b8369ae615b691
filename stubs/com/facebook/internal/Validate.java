// Stand-in for the Facebook SDK's Validate (an AAR): whether an activity of this app handles the
// custom tab redirect (fb<app id>:// links).
package com.facebook.internal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.FacebookSdk;

public final class Validate {
    public static boolean hasCustomTabRedirectActivity(Context context, String redirectUri) {
        String uri = redirectUri.isEmpty() ? "fb" + FacebookSdk.getApplicationId() + "://authorize" : redirectUri;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(context.getPackageName());
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
