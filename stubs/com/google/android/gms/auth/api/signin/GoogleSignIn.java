// Stand-in for Google sign-in's entry point (an AAR): makes the client and reads the sign-in
// screen's answer. An ID token is issued only when the options asked for one.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class GoogleSignIn {
    static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new ApiException(new Status(SIGN_IN_CANCELLED, "Sign in cancelled")));
        }
        String serverClientId = data.getStringExtra(GoogleSignInClient.EXTRA_SERVER_CLIENT_ID);
        // Google issues a signed JWT here; this made-up string cannot be verified by any server.
        String idToken = serverClientId == null ? null
                : "gid." + UUID.nameUUIDFromBytes(serverClientId.getBytes()) + "." + UUID.randomUUID();
        return new Task<>(new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("name"), idToken),
                null);
    }
}
