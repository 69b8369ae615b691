/*
 * Runs Google sign-in and passes the account to the SDK's own OAuth login. initGoogleSDK must run
 * first; it stores the activity and builds the GoogleSignInClient that startSignIn, signOut and
 * signOutFrom use. startSignIn launches the sign-in screen with RC_SIGN_IN, and the host must
 * forward onActivityResult here. handleSignInResult then pulls the account, and loginWithAccount
 * sends its id and ID token through InnerSdkManager.oauthLogin and then completeLogin. Only when
 * completeLogin succeeds is LoginState.isLoggingIn cleared and the activity finished.
 */
package com.zenrotor.googleSDK;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.zenrotor.gamesdk.LoginState;
import com.zenrotor.gamesdk.listener.GoogleCallbackManager;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.model.NotProguard;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.HttpClientUtils;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.Oauth;
import com.zenrotor.sdkmaster.model.User;

public class GoogleLoginManager {
    private Activity activity;
    private String TAG = GoogleLoginManager.class.getSimpleName();

    private GoogleSignInClient signInClient;

    private GoogleCallbackManager callbackManager;


    private OnLoginListener loginListener;

    /**
     * Only results carrying this request code are treated as sign-in results.
     */
    private static final int RC_SIGN_IN = 9001;

    private String userId = "";

    /**
     * 单例
     *
     * @return GoogleLoginManager
     */
    @NotProguard
    public static GoogleLoginManager getInstance() {
        // The JVM initializes SingletonHolder once, on the first call, so every caller shares one
        // instance.
        return GoogleLoginManager.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static GoogleLoginManager instance = new GoogleLoginManager();
    }

    @NotProguard
    public GoogleCallbackManager getCallbackManager() {
        // Returns whatever setCallbackManager stored, and null before that.
        return callbackManager;
    }


    /**
     * 客户端ID的初始化
     */
    @NotProguard
    public void initGoogleSDK(Activity activity, String serverClientId) {
        // The activity is reused by startSignIn, signOut and the login callbacks for toasts and
        // finish().
        this.activity = activity;

        GoogleSignInOptions gso;

        // With an empty server client id no ID token is requested, so account.getIdToken() later
        // yields null and the Oauth gets a null access token.
        if (!serverClientId.isEmpty()) {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                    .requestIdToken(serverClientId).build();
        } else {
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        }
        signInClient = GoogleSignIn.getClient(activity, gso);


    }

    /**
     * google页面回调
     */
    @NotProguard
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "TAG: " + TAG + "requestCode" + requestCode);
        Log.d(TAG, "TAG: " + TAG + "resultCode" + resultCode);
        Log.d(TAG, "TAG: " + TAG + "data" + data);

        // resultCode is not checked, so a cancelled sign-in still reaches handleSignInResult,
        // where getResult throws ApiException.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    @NotProguard
    public void setCallbackManager(GoogleCallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    public void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult(ApiException.class) rethrows a failed sign-in as ApiException.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            Log.i(TAG, "id--------" + account.getId() + "----name----" + account.getDisplayName() + "---photo--" + account.getPhotoUrl());
            loginWithAccount(account);


        } catch (ApiException e) {

            // A failure is only logged; no listener is told and no login state is changed.
            Log.i("MainActivity", "signInResult:failed code=" + e.getStatusCode());
            Log.i("MainActivity", "错误信息为" + e.getMessage());
            Log.i("MainActivity", "错误信息为" + e.getStatus());

        }
    }

    public void signOut() {
        // The empty listener is scoped to the stored activity; signInClient is null until
        // initGoogleSDK has run.
        signInClient.signOut()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    public void startSignIn() {
        Intent signInIntent = signInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    /**
     * The same sign-out as signOut, but with the listener tied to the given activity.
     */
    public void signOutFrom(Activity activity) {
        signInClient.signOut()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    private void loginWithAccount(GoogleSignInAccount account) {
        String accessToken;
        String name;
        String id;

        // The Google ID token serves as the OAuth access token, and the Google account id as the
        // open id.
        accessToken = account.getIdToken();
        name = account.getDisplayName();
        id = account.getId();

        // The token itself is kept out of the log
        Log.i("MainActivity", "Token-----" + (accessToken == null ? "null" : "***") + "-----");
        Oauth oauth = new Oauth();

        oauth.setType(2);
        oauth.setOpen_id(id);
        oauth.setAccess_token(accessToken);
        oauth.setNickname("Google");
        oauth.setHead_img("");
        Log.d("userId ==", "userId == " + id);
        Log.d("access_token ==", "access_token == " + (accessToken == null ? "null" : "***"));
        Log.d("getFirstName ==", "getName == " + name);

        //复制填充信息
        HttpClientUtils.getInstance().copyRegData(accessToken, id);
        HttpClientUtils.getInstance().copyLoginData(accessToken, id);

        InnerSdkManager.getInstance().oauthLogin(oauth, new BaseServerCallback<User>() {
            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // On error the server message is shown as a toast and LoginState.isLoggingIn stays
                // as it was.
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "code" + code);
                Log.d(TAG, "msg" + msg);
            }

            @Override
            public void onSuccess(User user, String message) {
                Log.d(TAG, "onSuccess message" + message);
                Log.d(TAG, "onSuccess user" + user);
                InnerSdkManager.getInstance().completeLogin(user, "Google", new BaseServerCallback() {
                    @Override
                    public void onSuccess(Object o, String msg) {
                        // The flag is cleared before the activity finishes, and only after
                        // completeLogin succeeds.
                        LoginState.isLoggingIn = false;
                        activity.finish();
                    }
                });
            }
        });
    }

}
