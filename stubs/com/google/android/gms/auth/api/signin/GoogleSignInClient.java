// Stand-in for Google sign-in's client (an AAR). The sign-in screen is the activity started with
// getSignInIntent(); it answers with the request's extras and the chosen account's "id" and
// "name" extras, or with no account when cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId);
    }

    /**
     * Clears nothing and completes at once, while the library signs the account out of the app.
     */
    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
