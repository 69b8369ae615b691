/*
 * Keeps the current member and the game's login listener as process-wide state. A login takes two
 * server calls: oauthLogin turns a third-party identity into a User, then completeLogin reports
 * it. Only the success of completeLogin makes that User current and tells the game. YLSDK reads
 * the member for logout, roles and pay, and clears it after a confirmed logout.
 */
package com.zenrotor.sdkmaster.inner;

import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.HttpClientUtils;
import com.zenrotor.sdkmaster.model.Oauth;
import com.zenrotor.sdkmaster.model.User;

import java.util.Map;

/**
 * The SDK's session with the game's account server: the logged-in member.
 */
public class InnerSdkManager {
    private static final InnerSdkManager instance = new InnerSdkManager();
    private OnLoginListener loginListener;
    /**
     * Null until completeLogin succeeds; YLSDK.logout sets it back to null.
     */
    private User user;

    public static InnerSdkManager getInstance() {
        return instance;
    }

    public void setLoginListener(OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /** The logged-in member, or null. */
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /** Turns a third-party login into a member of the account server. */
    public void oauthLogin(Oauth oauth, BaseServerCallback<User> callback) {
        // User::new builds the member from the answer's data object; a mem_id or user_token
        // missing there becomes an empty string.
        HttpClientUtils.getInstance().post("oauth", oauth.toParams(), User::new, callback);
    }

    /**
     * Reports the login of the member; on success it becomes the current member and the SDK's
     * login listener hears of it before the callback, on failure the listener gets loginError.
     */
    public void completeLogin(User user, String loginType, BaseServerCallback callback) {
        Map<String, Object> params = user.toParams();
        params.put("login_type", loginType);
        // The parser ignores the answer's data and returns the User passed in, so on success the
        // current member is always that object.
        HttpClientUtils.getInstance().post("login", params, data -> user, new BaseServerCallback<User>() {
            @Override
            public void onSuccess(User data, String msg) {
                InnerSdkManager.this.user = data;
                // The game hears of the login before the caller's callback runs.
                loginListener.loginSuccess(new LogincallBack(data.getMem_id(), data.getUser_token()));
                callback.onSuccess(data, msg);
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // On failure only the login listener is told; the caller's callback is not called.
                loginListener.loginError(new LoginErrorMsg(code, msg));
            }
        });
    }
}
