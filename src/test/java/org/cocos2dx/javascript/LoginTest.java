/*
 * Drives the login flows against the local account server: Facebook and Google sign-in through the
 * login screen, the callback the engine receives, role upload, logout, and a login that waits on
 * SDK init. A flow opens the login screen via DdmLogin, taps a button by its text, answers the
 * sign-in activity and settles. The signed-in member is then read from InnerSdkManager and matched
 * against the script the engine logged. Ids and tokens come from the server's /oauth answer, so
 * repeated logins with one open id share the member id but not the token.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import accountserver.AccountServer;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.zenrotor.gamesdk.LoginActivity;
import com.zenrotor.gamesdk.LoginState;
import com.zenrotor.gamesdk.YLSDK;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameTestSupport {
    private static final String TAG = "js=================InstantAppActivity================";
    /**
     * find() looks these up by exact text on the login screen.
     */
    private static final String FACEBOOK = "Log in with Facebook";
    private static final String GOOGLE = "Sign in with Google";

    private static User user() {
        return InnerSdkManager.getInstance().getUser();
    }

    /**
     * The expected engine script embeds the member id and token the SDK holds after login, so both
     * must match what the server issued.
     */
    private static String loginSucc(User user) {
        return "evalString: typeof NativeJavaBridge !== 'undefined' && NativeJavaBridge.instance.CallBack_DdmLoginSucc('"
                + user.getMem_id() + "','" + user.getUser_token() + "');";
    }

    /**
     * The server's tokens are 32 hex characters, so "stale" never matches and member() refuses it
     * with 401.
     */
    private static User staleSession(String memId) throws Exception {
        return new User(new JSONObject().put("mem_id", memId).put("user_token", "stale"));
    }

    private static User facebookLogin(String id, String name) {
        LoginActivity login = openLogin();
        logIn(login, FACEBOOK, Activity.RESULT_OK, account(id, name));
        // A finished login screen marks a completed sign-in; the refused and cancelled cases below
        // expect it to stay open.
        assertTrue(login.isFinishing());
        return user();
    }

    @Test
    public void facebookLoginReachesTheGameAndTheRoleUploads() {
        User user = facebookLogin("fb-100234", "Ann Lee");
        assertTrue(engine().contains(loginSucc(user)));
        assertFalse(LoginState.isLoggingIn);

        InstantAppActivity.DdmUploadRole("Knight");
        settle();
        // /role checks the member's current token, so the upload only passes after the login
        // above.
        assertTrue(logs(TAG).contains("UpLoadRole success"));
    }

    @Test
    public void eachOpenIdIsOneMemberWithANewTokenPerLogin() {
        User ann = facebookLogin("fb-1", "Ann");
        User bo = facebookLogin("fb-2", "Bo");
        User annAgain = facebookLogin("fb-1", "Ann");
        // Members are keyed by login type and open id, so fb-1 maps to the same member twice but
        // gets a fresh token each time.
        assertNotEquals(ann.getMem_id(), bo.getMem_id());
        assertEquals(ann.getMem_id(), annAgain.getMem_id());
        assertNotEquals(ann.getUser_token(), annAgain.getUser_token());
    }

    @Test
    public void facebookProfileWithoutANameOrAFailedProfileRequestStillLogsIn() {
        User user = facebookLogin("fb-noname", null);
        assertTrue(engine().contains(loginSucc(user)));

        LoginActivity login = openLogin();
        // Done by hand instead of with logIn so the current profile can be cleared after the
        // result arrives and before the queued work runs.
        find(login.getWindow().getDecorView(), FACEBOOK).performClick();
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, account("fb-3", "Al").putExtras(request));
        Profile.setCurrentProfile(null);
        settle();
        assertTrue("the profile request failed", login.isFinishing());
        assertTrue(engine().contains(loginSucc(user())));
    }

    @Test
    public void facebookCancelWithAValidTokenKeepsTheSession() {
        facebookLogin("fb-7", "Cy");
        LoginActivity login = openLogin();
        // A cancel while the earlier login's token is still current is expected only to be logged,
        // with both the token and the game left in place.
        logIn(login, FACEBOOK, Activity.RESULT_CANCELED, null);
        assertTrue(logs("MainActivity").contains("onCancel--------++++accessToken.getUserId():fb-7"));
        assertFalse(game.isFinishing());
        assertEquals("fb-7", AccessToken.getCurrentAccessToken().getUserId());
    }

    @Test
    public void googleSignInReachesTheGame() {
        LoginActivity login = openLogin();
        logIn(login, GOOGLE, Activity.RESULT_OK, account("g-118822", "Bo Chen"));
        assertTrue(login.isFinishing());
        assertTrue(engine().contains(loginSucc(user())));
    }

    @Test
    public void cancelledGoogleSignInIsOnlyLogged() {
        LoginActivity login = openLogin();
        logIn(login, GOOGLE, Activity.RESULT_CANCELED, null);
        // The code logged for this cancelled result; nothing reaches the engine and the login
        // screen stays open.
        assertTrue(logs("MainActivity").contains("signInResult:failed code=12501"));
        assertFalse(login.isFinishing());
        assertTrue(engine().isEmpty());
    }

    @Test
    public void refusedOauthLoginToastsAndKeepsTheLoginScreen() {
        // Without a server client id no ID token is asked for, and the server wants one.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, GOOGLE, Activity.RESULT_OK, account("g-5", "Di"));
        // The server's required() refuses /oauth with this message, and the login screen is
        // expected to show it as a toast.
        assertEquals("Missing access_token", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(engine().isEmpty());
    }

    @Test
    public void refusedLoginReportReachesTheGameAsLoginError() throws Exception {
        // Only onSuccess is overridden, so the /login refusal of the unknown token is seen through
        // the engine log, not this callback.
        InnerSdkManager.getInstance().completeLogin(staleSession("10001"), "Facebook", new BaseServerCallback() {
            @Override
            public void onSuccess(Object data, String msg) { }
        });
        settle();
        assertTrue(engine().contains(
                "evalString: typeof NativeJavaBridge !== 'undefined' && NativeJavaBridge.instance.CallBack_DdmLoginFail();"));
    }

    @Test
    public void loginWaitsForInitAndFailedInitKeepsItWaiting() throws Exception {
        // With the server down, init fails; finally restarts it so the retry below and later tests
        // find it running.
        AccountServer.stop();
        try {
            game = Robolectric.buildActivity(InstantAppActivity.class).setup().get();
            settle();
            assertTrue(logs(TAG).stream().anyMatch(line -> line.startsWith("initError: -1")));
            InstantAppActivity.DdmLogin();
            settle();
            assertNull("not before init answered", startedLogin());
        } finally {
            AccountServer.start();
        }
        // Retries init with the activity for every argument; once init answers, the login queued
        // earlier is expected to open without another DdmLogin.
        YLSDK.getInstance().initSdk(game, game, game, game);
        settle();
        assertTrue(logs(TAG).stream().anyMatch(line -> line.startsWith("initSuccess: official")));
        assertTrue("the waiting login opens", startedLogin() != null);
    }

    @Test
    public void logoutEndsTheSessionEverywhere() throws Exception {
        User user = facebookLogin("fb-9", "Ed");
        // After this logout the server has cleared the member's token, which the third call below
        // runs into.
        YLSDK.getInstance().logout(game);
        settle();
        assertTrue(engine().contains(
                "evalString: typeof NativeJavaBridge !== 'undefined' && NativeJavaBridge.instance.CallBack_DdmLogoutSucc();"));
        assertNull(AccessToken.getCurrentAccessToken());
        assertNull(user());

        // With no user this fails with -1 before any request; restoring the old user then gets a
        // 401 from /logout.
        YLSDK.getInstance().logout(game);
        InnerSdkManager.getInstance().setUser(user);
        YLSDK.getInstance().logout(game);
        settle();
        assertTrue(logs(TAG).contains("logoutError: -1 Not logged in"));
        assertTrue("the ended session is refused", logs(TAG).contains("logoutError: 401 Invalid member or token"));
    }

    @Test
    public void roleUploadNeedsAMemberARoleNameAndAValidToken() throws Exception {
        // Three refusals in turn: no user at all, an empty role name caught by the server's
        // required(), and a token the server does not hold.
        InnerSdkManager.getInstance().setUser(null);
        InstantAppActivity.DdmUploadRole("Knight");
        User user = facebookLogin("fb-11", "Flo");
        InstantAppActivity.DdmUploadRole("");
        settle();
        InnerSdkManager.getInstance().setUser(staleSession(user.getMem_id()));
        InstantAppActivity.DdmUploadRole("Knight");
        settle();
        assertTrue(logs(TAG).contains("UpLoadRole fail:Not logged in"));
        assertTrue(logs(TAG).contains("UpLoadRole fail:Missing role_name"));
        assertTrue(logs(TAG).contains("UpLoadRole fail:Invalid member or token"));
    }
}
