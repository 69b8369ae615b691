// Stand-in for Google sign-in's account (an AAR): what the sign-in screen answered. Values that
// the screen does not give (photo, given and family name, server auth code) are null.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String id, String displayName, String email, String idToken) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    public Account getAccount() {
        return email == null ? null : new Account(email, "com.google");
    }

    public Uri getPhotoUrl() {
        return null;
    }

    public String getFamilyName() {
        return null;
    }

    public String getGivenName() {
        return null;
    }

    public String getServerAuthCode() {
        return null;
    }
}
