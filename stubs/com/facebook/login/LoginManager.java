// Stand-in for the Facebook SDK's login manager (an AAR). The login screen is the activity
// started for result with the Facebook action; it answers RESULT_OK with the user's "id" and
// "name" extras, RESULT_CANCELED, or an "error" extra. A login gets a new token from Facebook.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.FacebookActivity";
    public static final int LOGIN_REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * A manager not made by CallbackManager.Factory fails here with ClassCastException, where the
     * real SDK throws a FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("id") == null) {
                String error = data == null ? null : data.getStringExtra("error");
                callback.onError(new FacebookException(error == null ? "Unexpected login result" : error));
            } else {
                AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""),
                        FacebookSdk.getApplicationId(), data.getStringExtra("id"),
                        new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60)));
                AccessToken.setCurrentAccessToken(token);
                Profile.setCurrentProfile(new Profile(token.getUserId(), data.getStringExtra("name")));
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
