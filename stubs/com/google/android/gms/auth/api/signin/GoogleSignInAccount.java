// Stand-in for Google sign-in's account (an AAR): what the sign-in screen answered. The screen
// gives no photo, so its address is null.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String idToken;

    GoogleSignInAccount(String id, String displayName, String idToken) {
        this.id = id;
        this.displayName = displayName;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    /**
     * Always null here, while the library gives the profile photo's Uri when the account has one.
     */
    public Uri getPhotoUrl() {
        return null;
    }
}
