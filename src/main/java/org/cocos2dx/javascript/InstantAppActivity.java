package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.blankj.utilcode.util.PermissionUtils;
import com.facebook.CallbackManager;
import com.zenrotor.gamesdk.YLSDK;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;

import java.util.List;

import npdcc0.DtcLoader;
import npdcc0.hidden.Hidden0;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Main game activity. It receives the SDK's init, login and logout callbacks and permission
 * results. Every lifecycle and callback body is native.
 */
public class InstantAppActivity extends Cocos2dxActivity implements OnInitSdkListener, OnLoginListener, OnLogoutListener, PermissionUtils.FullCallback {
    private static String TAG = "js=================InstantAppActivity================";

    /**
     * Prefix for scripts sent to the JS side. The && turns the call into a no-op while
     * NativeJavaBridge is still undefined.
     */
    private static final String js_checkNJBridge = "typeof NativeJavaBridge !== 'undefined' && ";

    /**
     * Runs the given JavaScript on the game side. PaymentListener passes it bridge calls that
     * carry the same guard.
     */
    public static native void CallBackTS(String jsCode);

    // YL SDK
    private static YLSDK sdkManager;
    public static native void copyToClipboard(String text);


    public static native void DdmLogin();

    public static native void DdmUploadRole(String roleName);

    /*************************************************************************Youlong interface***********************************************************************/
    public static native void YouLongPay(String args);

    /*************************************************************************YLAD***********************************************************************/
    private boolean adIsLoad = false;
    public static native void LoadYLAd();

    public static native void ShowVideoAd();
    public static native void SetAdvertiser(int advertiser);
    /**
     * Raised for rewarded ad events. RewardedAdShower sends onAdVideoBarClick, onVideoError and
     * onRewardVerify, each with a null extraMsg.
     */
    public static native void OnRewardVideoAdLoadEvent(String eventName, String extraMsg);

    /*************************************************************************SDKManager***********************************************************************/
    private static InstantAppActivity app;
    private CallbackManager callbackManager;
    private static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    private boolean isHave;
    private boolean initSucc = false;
    private native void SDKInit();
    private boolean needLogin = false;

    private native void GetKeyHash();

    // The method bodies of this class are native and registered when the class loads
    static {
        DtcLoader.registerNativesForClass(2, InstantAppActivity.class);
        Hidden0.special_clinit_2_00(InstantAppActivity.class);
    }

    /**
     * Supplies the InstantAppActivity that the listeners and Runnables in this package act on.
     * They fetch it on every use instead of keeping it.
     */
    static native InstantAppActivity access$000();

    /**
     * Supplies the String that the helper classes use as their log tag.
     */
    static native String access$100();

    /**
     * Stores the loaded state on the given activity. RewardedAdLoader passes true on load and
     * false on failure, and RewardedAdShower passes false on a show error.
     */
    static native boolean access$202(InstantAppActivity activity, boolean loaded);

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    @Override
    public native Cocos2dxGLSurfaceView onCreateView();

    @Override
    protected native void onNewIntent(Intent intent);

    @Override
    protected native void onStart();

    @Override
    protected native void onResume();

    @Override
    protected native void onPause();

    @Override
    protected native void onStop();

    @Override
    protected native void onRestart();

    @Override
    protected native void onDestroy();

    @Override
    protected native void onSaveInstanceState(Bundle outState);

    @Override
    protected native void onRestoreInstanceState(Bundle savedInstanceState);


    @Override
    public native void onConfigurationChanged(Configuration newConfig);

    @Override
    public native void onBackPressed();

    @Override
    public native void onGranted(List<String> permissionsList);

    @Override
    public native void onDenied(List<String> permissionsList, List<String> deniedList);

    @Override
    public native void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);
    /*************************************************************************SDKManager***********************************************************************/
    @Override
    public native void loginSuccess(LogincallBack logincallBack);

    @Override
    public native void loginError(LoginErrorMsg msg);

    @Override
    public native void logoutSuccess(int code, String msg, String ext);

    @Override
    public native void logoutError(int statusCode, String errorCode, String msg);

    @Override
    public native void initSuccess(String channel, String ext);

    @Override
    public native void initError(String channel, String ext);

}
