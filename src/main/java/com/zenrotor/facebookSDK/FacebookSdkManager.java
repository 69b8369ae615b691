/*
 * Wraps the Facebook SDK for the game as one shared instance that reports app events and runs
 * Facebook login. After initialize stores the host Activity and creates the event logger, the log
 * and purchase methods send events through that logger. startLogin opens the login flow, and the
 * callback registered by onLoginListener receives the result through the shared CallbackManager.
 * That callback then fetches the user's name with a Graph request and passes the token to
 * completeFacebookLogin. completeFacebookLogin copies the token into HttpClientUtils and signs in
 * to the game server through InnerSdkManager. Call setCallbackManager before onLoginListener,
 * because registration binds to whichever manager is held at that moment.
 */
package com.zenrotor.facebookSDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.android.billingclient.api.SkuDetails;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.Utility;
import com.facebook.internal.Validate;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zenrotor.gamesdk.LoginState;
import com.zenrotor.gamesdk.model.NotProguard;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.HttpClientUtils;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.Oauth;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.utils.StringUtils;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSdkManager {
    private static final String CUSTOM_TABS_ACTION = "android.support.customtabs.action.CustomTabsService";
    private static final String CHROME_PACKAGE = "com.android.chrome";
    private String userName = "";
    /**
     * Set by initialize. It hosts the login flow and is finished after a successful server login,
     * or on a cancelled login that leaves no valid token.
     */
    private Activity activity;
    /**
     * Becomes true only when initialize finds the Facebook SDK already initialized, and nothing
     * here sets it back to false.
     */
    public boolean isFacebook;
    /**
     * Null until initialize runs while the Facebook SDK is initialized, so every log and purchase
     * method depends on that call.
     */
    private AppEventsLogger appEventsLogger;
    /**
     * Facebook login results reach the callback registered in onLoginListener through this
     * manager.
     */
    private CallbackManager callbackManager;

    @NotProguard
    public static FacebookSdkManager getInstance() {
        // The instance is built when InstanceHolder is first loaded, which happens on the first
        // call here, and class loading makes that creation thread-safe.
        return FacebookSdkManager.InstanceHolder.instance;
    }

    @NotProguard
    public CallbackManager getCallbackManager() {
        return this.callbackManager;
    }

    /**
     * Both checks run even when the first one fails, so the user can see two toasts. The result is
     * true only when the app's Facebook settings are cached and a custom-tab redirect activity is
     * declared.
     */
    private boolean isCustomTabsAllowed(Context context) {
        boolean isCustomTabsAllowed = true;
        if (!this.hasFacebookAppId(context)) {
            Log.d("isCustomTabsAllowed", "应用程序的配置存在问题");
            this.showToast(context, StringUtils.getString(context, "yl_app_configuration_issue"));
            isCustomTabsAllowed = false;
        }
        //检查 Chrome 自定义标签的重定向配置
        if (!Validate.hasCustomTabRedirectActivity(context, "")) {
            showToast(context, StringUtils.getString(context, "yl_login_dialog_will_not_use_chrome_custom_tabs"));
            Log.d("isCustomTabsAllowed", "集成中存在一些问题，请验证是否正确执行了guide中指示的所有步骤。还要验证app_id是否与字符串facebook_app_id中使用的相同，否则登录对话框将不使用chrome自定义选项卡");
            isCustomTabsAllowed = false;
        }
        return isCustomTabsAllowed;
    }

    public void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Shows the toast near the bottom edge, raised 100 pixels.
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.show();
    }

    /**
     * Reads only settings that are already cached for the manifest's application id and never
     * queries the network, so the result stays false until the SDK has fetched them.
     */
    private boolean hasFacebookAppId(Context context) {
        //能否取到该应用的 Facebook 配置
        return FetchedAppSettingsManager.getAppSettingsWithoutQuery(Utility.getMetadataApplicationId(context)) != null;
    }

    @NotProguard
    public void logCompleteRegistrationEvent(String registrationMethod) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_registration_method", registrationMethod);//注册方法

        // Logged with no value to sum, unlike the checkout, rate and credit events.
        appEventsLogger.logEvent("fb_mobile_complete_registration", bundle);
    }

    @NotProguard
    public void logCompleteTutorialEvent(String content, String contentId, boolean success) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content", content);//教学内容的描述
        bundle.putString("fb_content_id", contentId);//教学的标识符
        bundle.putInt("fb_success", success ? 1 : 0);//表示教学完成是否成功
        appEventsLogger.logEvent("fb_mobile_tutorial_completion", bundle);
    }

    /**
     * The total price goes in as the event's value to sum rather than inside the bundle, and the
     * two flags are stored as 1 or 0.
     */
    @NotProguard
    public void logInitiateCheckoutEvent(String content, String contentId, String contentType, int numItems, boolean paymentInfoAvailable, String currency, double totalPrice, String str4) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content", content);
        bundle.putString("fb_content_type", contentType);
        bundle.putString("fb_content_id", contentId);
        bundle.putInt("fb_num_items", numItems);
        bundle.putInt("fb_payment_info_available", paymentInfoAvailable ? 1 : 0);
        bundle.putString("fb_currency", currency);
        appEventsLogger.logEvent("fb_mobile_initiated_checkout", totalPrice, bundle);
        Log.i("发起结账", bundle.toString());
    }

    @NotProguard
    public void logRateEvent(String contentType, String content, String contentId, int maxRatingValue, double rating) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_type", contentType);//评级项目的类型
        bundle.putString("fb_content", content);//评级项目的描述
        bundle.putString("fb_content_id", contentId); //评级项目的标识符
        bundle.putInt("fb_max_rating_value", maxRatingValue);//最大可能的评级值
        // The rating goes in as the event's value to sum.
        appEventsLogger.logEvent("fb_mobile_rate", rating, bundle);
    }

    @NotProguard
    public void logSpendCreditsEvent(String content, String contentId, String contentType, double creditsSpent) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content", content);//有关花费的内容的描述
        bundle.putString("fb_content_id", contentId);//关于所花费的内容的标识符
        bundle.putString("fb_content_type", contentType);//花费东西类型
        // The credits spent go in as the event's value to sum.
        appEventsLogger.logEvent("fb_mobile_spent_credits", creditsSpent, bundle);
    }

    @NotProguard
    public void onLoginListener() {
        // Registers on the LoginManager singleton against the callbackManager currently held, so
        // it should run after setCallbackManager and before startLogin.
        LoginManager.getInstance().registerCallback(this.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Log.i("MainActivity", "登录成功: loginResult.getAccessToken().getApplicationId():" + loginResult.getAccessToken().getApplicationId() + "loginResult.getAccessToken().getUserId():" + loginResult.getAccessToken().getUserId());

                //开始获取信息
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // Stays empty when the request failed (no object) or the response has no
                        // "name" field; the login still completes with the empty name.
                        String userName = "";
                        // Both branches call completeFacebookLogin, so a missing or unreadable
                        // name never blocks the server login.
                        try {
                            //根据请求的 fields 获取相应的值
                            userName = object == null ? "" : object.getString("name");

                            completeFacebookLogin(loginResult, userName);
                        } catch (JSONException e) {
                            Log.d("object name", "facebook getName catch" + e.toString());


                            completeFacebookLogin(loginResult, userName);
                        }

                    }
                });
                // The request built above only sends once these fields are attached and
                // executeAsync is called. onCompleted therefore runs after onSuccess has returned,
                // and the profile logs below fire before the name arrives.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(parameters);
                request.executeAsync();
                final Profile profile = Profile.getCurrentProfile();

                Log.d("facebook userName", "空值1");
                Log.d("facebook profile", "profile:" + profile);
            }

            @Override
            public void onCancel() {
                Log.i("MainActivity", "登录取消");
                // A cancelled login can still leave an earlier, unexpired token cached. In that
                // case the token and user id are copied as login data and the game keeps running.
                final AccessToken accessToken = AccessToken.getCurrentAccessToken();
                final boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                Log.i("MainActivity", "onCreate--------++++isLoggedIn:" + isLoggedIn);
                if (isLoggedIn) {
                    HttpClientUtils.getInstance().copyLoginData(accessToken.getToken(), accessToken.getUserId());
                    Log.i("MainActivity", "onCancel--------++++accessToken.getUserId():" + accessToken.getUserId());
                } else {//直接退出游戏
                    // With no valid token the activity is finished and the process is ended
                    // outright, so no code is expected to run after these calls.
                    activity.finish();
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }

            @Override
            public void onError(FacebookException exception) {
                // Only logs. No server call, toast or state change follows.
                Log.i("MainActivity", "登录错误");
            }
        });
    }

    /**
     * Strips the store's formatted price down to a number and logs it as a purchase in the SKU's
     * currency.
     */
    @NotProguard
    public void purchaseEvent(SkuDetails skuDetails) {

        //从谷歌获取的交易金额
        String price = skuDetails.getPrice();
        // Only digits 0-9 and the decimal point survive, so "$0.99" yields 0.99 and "1,234.50"
        // yields 1234.50. A price with no digits leaves an empty string, and new BigDecimal then
        // throws NumberFormatException.
        Pattern p = Pattern.compile("[^0-9.]");
        Matcher m = p.matcher(price);
        price = m.replaceAll("").trim();
        BigDecimal purchaseAmount = new BigDecimal(price);
        //String转Currency对象
        Currency currency = Currency.getInstance(skuDetails.getPriceCurrencyCode());
        Log.i("应用内购买完成", purchaseAmount.toString() + "   " + currency.toString());
        appEventsLogger.logPurchase(purchaseAmount, currency);
    }

    /**
     * amount must be a plain decimal string such as "4.99", because new BigDecimal rejects
     * currency symbols and grouping commas with NumberFormatException. currencyCode must be an ISO
     * 4217 code.
     */
    @NotProguard
    public void purchaseEvent(String amount, String currencyCode) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_currency", "USD");
        bundle.putString("fb_content_type", "product");  // can be any string representing the content
        bundle.putString("fb_content_id", "HDFU-8452"); // a string representing the product id
        appEventsLogger.logEvent("fb_mobile_add_to_cart", 54.23, bundle);
        //从谷歌获取的交易金额
        BigDecimal purchaseAmount = new BigDecimal(amount);
        //String转Currency对象
        Currency currency = Currency.getInstance(currencyCode);
        Log.i("应用内购买完成", purchaseAmount.toString() + "   " + currencyCode);
        appEventsLogger.logPurchase(purchaseAmount, currency);
    }

    @NotProguard
    public void setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    /**
     * Holds the single instance. The JVM initializes this class only when getInstance first
     * touches it.
     */
    private static class InstanceHolder {
        private static FacebookSdkManager instance = new FacebookSdkManager();
    }

    /**
     * 判断设备是否支持 Chrome 自定义标签
     *
     * @param context 上下文
     * @return 是否支持
     */
    private boolean isChromeCustomTabsAvailable(Context context) {
        Intent serviceIntent = new Intent(CUSTOM_TABS_ACTION);
        // Limiting the intent to the Chrome package means another browser that offers Custom Tabs
        // still gives false.
        serviceIntent.setPackage(CHROME_PACKAGE);
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        return resolveInfos != null && !resolveInfos.isEmpty();
    }

    /**
     * When the Facebook SDK is not yet initialized, isFacebook keeps its previous value and no
     * logger is created. The activity is stored in either case.
     */
    public void initialize(Activity activity) {
        this.activity = activity;
        if (FacebookSdk.isInitialized()) {
            isFacebook = true;
            appEventsLogger = AppEventsLogger.newLogger(activity);
        }
        Log.i("FacebookSdkManager", "isFacebook:" + isFacebook);
    }

    /**
     * Uses the Activity stored by initialize and asks for public_profile and email. The result
     * comes back through the callback registered in onLoginListener.
     */
    public void startLogin() {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }


    /**
     * userName is only logged here. The server receives the fixed nickname "Facebook" and an empty
     * avatar instead.
     */
    private void completeFacebookLogin(LoginResult loginResult, String userName) {
        Log.d("facebook userName", "object name:" + userName);

        // The token and Facebook user id are stored as both registration and login data before the
        // server call, so they stay set even if oauthLogin fails.
        HttpClientUtils.getInstance().copyRegData(loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId());
        HttpClientUtils.getInstance().copyLoginData(loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId());

        /*上传注册信息*/
        Oauth mOauth = new Oauth();
        mOauth.setType(2);
        mOauth.setOpen_id(loginResult.getAccessToken().getUserId());
        mOauth.setAccess_token(loginResult.getAccessToken().getToken());
        mOauth.setNickname("Facebook");
        mOauth.setHead_img("");

        // On a server error the message is shown as a toast and the flow stops there.
        // LoginState.isLoggingIn is left unchanged and the activity stays open.
        InnerSdkManager.getInstance().oauthLogin(mOauth, new BaseServerCallback<User>() {

            @Override
            protected void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                Toast.makeText(activity, message,
                        Toast.LENGTH_SHORT).show();
                Log.d("TAG", "code" + errorCode);
                Log.d("TAG", "msg" + message);
            }

            @Override
            public void onSuccess(User user, final String msg) {
                // Success has two stages: the returned User goes through completeLogin, and only
                // when that succeeds is LoginState.isLoggingIn cleared and the stored activity
                // finished.
                InnerSdkManager.getInstance().completeLogin(user, "Facebook", new BaseServerCallback() {

                    @Override
                    public void onSuccess(Object data, String msg) {
                        LoginState.isLoggingIn = false;
                        activity.finish();
                    }
                });
            }
        });
    }
}
