/*
 * Keeps the running activity and the SDK instance in static fields so the script's static entry
 * points can reach them. Both are set in onCreate, so entry points that use them throw
 * NullPointerException if they are called earlier. A login request that arrives before SDK init is
 * held in needLogin and replayed by initSuccess. The rewarded-ad helpers write adIsLoad, and
 * LoadYLAd reads it. Outcomes reach the script as JavaScript strings queued on the GL thread
 * through CallBackTS.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.blankj.utilcode.util.PermissionUtils;
import com.facebook.CallbackManager;
import com.zenrotor.facebookSDK.FacebookSdkManager;
import com.zenrotor.gamesdk.YLSDK;
import com.zenrotor.gamesdk.filechooser.PermissionUtils2;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Main game activity. It receives the SDK's init, login and logout callbacks and permission
 * results. The game's script calls its public static methods, and answers go back to the script
 * as JavaScript run in the engine.
 */
public class InstantAppActivity extends Cocos2dxActivity implements OnInitSdkListener, OnLoginListener, OnLogoutListener, PermissionUtils.FullCallback {
    private static String TAG = "js=================InstantAppActivity================";

    /**
     * typeof on an undeclared name yields 'undefined' without throwing, so when the bridge is
     * absent the && short-circuits and the call after it is skipped.
     */
    private static final String js_checkNJBridge = "typeof NativeJavaBridge !== 'undefined' && ";

    /**
     * Can be called from any thread; the code runs later on the GL thread, where the engine's
     * script runs.
     */
    public static void CallBackTS(String jsCode) {
        app.runOnGLThread(new EvalJsRunnable(jsCode));
    }

    // YL SDK
    private static YLSDK sdkManager;
    /**
     * Clipboard access is done on the UI thread.
     */
    public static void copyToClipboard(String text) {
        app.runOnUiThread(new ClipboardCopyRunnable(text));
    }


    /**
     * Opens the SDK login screen; before SDK init has succeeded the login waits for initSuccess.
     */
    public static void DdmLogin() {
        // Before init succeeds, the request is only remembered; several early calls still lead to
        // one login, because initSuccess clears the flag once.
        if (!app.initSucc) {
            app.needLogin = true;
            return;
        }
        sdkManager.showLogin(app, SERVER_CLIENT_ID);
    }

    public static void DdmUploadRole(String roleName) {
        // The result is only logged by RoleSubmitListener and is not reported to the script.
        sdkManager.submitRoleInfo(roleName, new RoleSubmitListener());
    }

    /*************************************************************************Youlong interface***********************************************************************/
    public static void YouLongPay(String args) {
        // PaymentListener reports success or failure back to the script.
        sdkManager.pay(app, args, new PaymentListener());
    }

    /*************************************************************************YLAD***********************************************************************/
    private boolean adIsLoad = false;
    public static void LoadYLAd() {
        // Skips loading while a loaded ad is recorded; the flag turns true on a successful load
        // and false on a load failure or a show error.
        if (!app.adIsLoad) {
            app.runOnUiThread(new RewardedAdLoader());
        }
    }

    public static void ShowVideoAd() {
        // adIsLoad is not checked here; the show outcome reaches the script through
        // RewardedAdShower's callbacks.
        app.runOnUiThread(new RewardedAdShower());
    }

    /**
     * Only logged: this build has one ad network.
     */
    public static void SetAdvertiser(int advertiser) {
        Log.d(TAG, "SetAdvertiser: " + advertiser);
    }
    public static void OnRewardVideoAdLoadEvent(String eventName, String extraMsg) {
        // Forwards the event to the script on the GL thread.
        app.runOnGLThread(new RewardEventJsCallback(eventName, extraMsg));
    }

    /*************************************************************************SDKManager***********************************************************************/
    private static InstantAppActivity app;
    /**
     * Created in onCreate and fed activity results in onActivityResult, so it must exist before
     * any result arrives.
     */
    private CallbackManager callbackManager;
    /**
     * Passed to showLogin as the server client id.
     */
    private static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    private boolean isHave;
    /**
     * Set only by initSuccess and never reset in this class; initError leaves it false, so
     * DdmLogin keeps deferring.
     */
    private boolean initSucc = false;
    /**
     * Request code for the notification permission request made in onCreate.
     */
    private static final int REQUEST_NOTIFICATIONS = 1001;
    /**
     * Runs after app is set in onCreate, so the SDK callbacks and static entry points find the
     * activity.
     */
    private void SDKInit() {
        sdkManager = YLSDK.getInstance();
        sdkManager.initSdk(this, this, this, this);
    }
    /**
     * Set by DdmLogin before init and cleared by initSuccess just before it replays the login.
     */
    private boolean needLogin = false;

    /**
     * Logs the Facebook key hash (Base64 of the SHA of each signing certificate).
     */
    private void GetKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // A null signature array is treated as empty, so nothing is logged.
            Signature[] signatures = info.signatures == null ? new Signature[0] : info.signatures;
            for (Signature signature : signatures) {
                // A new digest per certificate gives one separate hash line per signature.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d(TAG, "KeyHash: " + Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            Log.e(TAG, "GetKeyHash: " + e);
        }
    }

    static InstantAppActivity getApp() {
        return app;
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Lets the ad helper classes write the private flag; returns the value stored.
     */
    static boolean setAdIsLoad(InstantAppActivity activity, boolean loaded) {
        activity.adIsLoad = loaded;
        return loaded;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned right after super.onCreate, before the SDK setup that relies on the static
        // entry points.
        app = this;
        // The callback manager is created before it is handed to the Facebook manager and before
        // its initialize call.
        callbackManager = CallbackManager.Factory.create();
        FacebookSdkManager.getInstance().setCallbackManager(callbackManager);
        FacebookSdkManager.getInstance().initialize(this);
        FacebookSdkManager.getInstance().onLoginListener();
        GetKeyHash();
        SDKInit();
        // Asks for notification permission with request code 1001; the result handler below only
        // logs the outcome.
        PermissionUtils2.requestPermissions(this, REQUEST_NOTIFICATIONS,
                Arrays.asList(Manifest.permission.POST_NOTIFICATIONS));
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back only opens the SDK exit dialog;
        // ExitDialogListener.onConfirm finishes the activity.
        sdkManager.showExitDialog(this, new ExitDialogListener(this));
    }

    @Override
    public void onGranted(List<String> permissionsList) {
        Log.d(TAG, "onGranted: " + permissionsList);
    }

    @Override
    public void onDenied(List<String> permissionsList, List<String> deniedList) {
        Log.d(TAG, "onDenied: " + deniedList + " of " + permissionsList);
    }

    /**
     * requestCode is not checked, so every permission result is routed this way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> deniedList = new ArrayList<>();
        // Pairs each permission with grantResults at the same index; for {GRANTED, DENIED}, only
        // the second permission goes into deniedList.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permissions[i]);
            }
        }
        // An empty result (no permissions) also counts as all granted and goes to onGranted.
        if (deniedList.isEmpty()) {
            onGranted(Arrays.asList(permissions));
        } else {
            onDenied(Arrays.asList(permissions), deniedList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so Facebook login flows started from this activity can finish.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
    /*************************************************************************SDKManager***********************************************************************/
    @Override
    public void loginSuccess(LogincallBack logincallBack) {
        Log.d(TAG, "loginSuccess: " + logincallBack.mem_id);
        // Passes the member id and the token to the script as two single-quoted string arguments.
        CallBackTS(js_checkNJBridge + "NativeJavaBridge.instance.CallBack_DdmLoginSucc('"
                + logincallBack.mem_id + "','" + logincallBack.user_token + "');");
    }

    @Override
    public void loginError(LoginErrorMsg msg) {
        Log.d(TAG, "loginError: " + msg.code + " " + msg.msg);
        CallBackTS(js_checkNJBridge + "NativeJavaBridge.instance.CallBack_DdmLoginFail();");
    }

    @Override
    public void logoutSuccess(int code, String msg, String ext) {
        Log.d(TAG, "logoutSuccess: " + code + " " + msg);
        CallBackTS(js_checkNJBridge + "NativeJavaBridge.instance.CallBack_DdmLogoutSucc();");
    }

    @Override
    public void logoutError(int statusCode, String errorCode, String msg) {
        Log.d(TAG, "logoutError: " + statusCode + " " + msg);
        CallBackTS(js_checkNJBridge + "NativeJavaBridge.instance.CallBack_DdmLogoutFail();");
    }

    @Override
    public void initSuccess(String channel, String ext) {
        Log.d(TAG, "initSuccess: " + channel + " " + ext);
        // Set before the pending login is replayed, so DdmLogin goes straight to showLogin instead
        // of deferring again.
        initSucc = true;
        if (needLogin) {
            // Cleared before the call so the pending login is replayed only once.
            needLogin = false;
            DdmLogin();
        }
    }

    @Override
    public void initError(String channel, String ext) {
        // Only logged; a pending login stays pending and the script is not told.
        Log.e(TAG, "initError: " + channel + " " + ext);
    }

}
