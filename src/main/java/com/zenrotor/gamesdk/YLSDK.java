/*
 * Gathers the game-facing calls of the SDK in one singleton. initSdk must come first: it stores
 * the logout listener, hands the login listener to InnerSdkManager and reads the server address
 * into HttpClientUtils. logout, submitRoleInfo and pay then read the current member from
 * InnerSdkManager and refuse to act when there is none. Server answers reach the game's listeners
 * through BaseServerCallback, while pay answers through a Play Billing purchases listener.
 */
package com.zenrotor.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.facebook.login.LoginManager;
import com.zenrotor.facebookSDK.FacebookSdkManager;
import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.googleSDK.GoogleLoginManager;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.HttpClientUtils;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.User;
import com.zenrotor.sdkmaster.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The SDK's entry point for the game: init against the account server, login screen, logout,
 * role upload, pay and the exit dialog.
 */
public class YLSDK {
    private static final String TAG = "YLSDK";
    private static final YLSDK instance = new YLSDK();
    /**
     * logout reports only through this field, so it needs initSdk to have run first.
     */
    private OnLogoutListener logoutListener;

    public static YLSDK getInstance() {
        return instance;
    }

    /** Asks the account server for this game's channel; the answer reaches initListener. */
    public void initSdk(Activity activity, OnInitSdkListener initListener, OnLoginListener loginListener,
                        OnLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
        // Login results reach the game through InnerSdkManager.completeLogin, which reports to
        // this listener.
        InnerSdkManager.getInstance().setLoginListener(loginListener);
        // Reads the server address from the manifest before the first post; without it every
        // request fails with code -1.
        HttpClientUtils.getInstance().init(activity);
        Map<String, Object> params = new HashMap<>();
        params.put("package", activity.getPackageName());
        // The identity parser passes the answer's data object through unchanged.
        HttpClientUtils.getInstance().post("init", params, data -> data, new BaseServerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data, String msg) {
                // optString gives an empty string for a missing channel or ext, so initSuccess
                // never receives null for them.
                initListener.initSuccess(data.optString("channel"), data.optString("ext"));
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // The numeric code goes out as text in the first argument, e.g. code -1 becomes
                // "-1".
                initListener.initError(String.valueOf(code), msg);
            }
        });
    }

    /** Opens the login screen; serverClientId is the Google server client id for the ID token. */
    public void showLogin(Activity activity, String serverClientId) {
        // The flag is raised before the screen starts, so it is already true while LoginActivity
        // is being created.
        LoginState.isLoggingIn = true;
        // A null serverClientId is passed on as is; LoginActivity turns it into an empty string.
        activity.startActivity(new Intent(activity, LoginActivity.class)
                .putExtra(LoginActivity.EXTRA_SERVER_CLIENT_ID, serverClientId));
    }

    /** Signs out of Google and Facebook and ends the member's session on the server. */
    public void logout(Activity activity) {
        User user = InnerSdkManager.getInstance().getUser();
        // With no member there is nothing to end, so the listener gets -1 and the error code
        // not_logged_in without any sign-out.
        if (user == null) {
            logoutListener.logoutError(-1, "not_logged_in", "Not logged in");
            return;
        }
        // Both third-party sessions end before the server call, so they are signed out even when
        // the server then answers with an error.
        GoogleLoginManager.getInstance().signOutFrom(activity);
        LoginManager.getInstance().logOut();
        // The member's id and token from toParams identify the session to end.
        HttpClientUtils.getInstance().post("logout", user.toParams(), data -> data, new BaseServerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data, String msg) {
                // The current member is cleared only after the server confirms; the member id goes
                // to the listener in its ext argument.
                InnerSdkManager.getInstance().setUser(null);
                logoutListener.logoutSuccess(0, msg, user.getMem_id());
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                // The code is passed twice, as the number and as its text, e.g. 401 and "401".
                logoutListener.logoutError(code, String.valueOf(code), msg);
            }
        });
    }

    /** Uploads the logged-in member's role. */
    public void submitRoleInfo(String roleName, SubmitRoleInfoCallBack callBack) {
        User user = InnerSdkManager.getInstance().getUser();
        if (user == null) {
            callBack.submitFail("Not logged in");
            return;
        }
        // toParams gives a fresh map, so adding role_name does not touch the User.
        Map<String, Object> params = user.toParams();
        params.put("role_name", roleName);
        HttpClientUtils.getInstance().post("role", params, data -> data, new BaseServerCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data, String msg) {
                callBack.submitSuccess();
            }

            @Override
            protected void onError(int code, String msg) {
                super.onError(code, msg);
                callBack.submitFail(msg);
            }
        });
    }

    /**
     * Buys a product through Play Billing for the logged-in member. args is the game's JSON:
     * {"productId": "...", "price": "0.99", "currency": "USD"}.
     */
    public void pay(Activity activity, String args, OnPaymentListener listener) {
        SkuDetails skuDetails;
        BigDecimal price;
        try {
            // Parsing and the SkuDetails build share one try, so malformed JSON, a non-numeric
            // price or an unknown currency code all end in one paymentError and a return.
            JSONObject order = new JSONObject(args);
            String productId = order.optString("productId");
            if (productId.isEmpty()) {
                listener.paymentError(new PaymentErrorMsg("No product id"));
                return;
            }
            // A missing price gives an empty string, which BigDecimal rejects with
            // NumberFormatException, an IllegalArgumentException caught below.
            price = new BigDecimal(order.optString("price"));
            // The currency defaults to USD when the key is absent; an unknown code such as XYZ
            // throws IllegalArgumentException.
            Currency currency = Currency.getInstance(order.optString("currency", "USD"));
            Map<String, Object> sku = new HashMap<>();
            sku.put("productId", productId);
            // The display price joins the symbol and the plain decimal: currency USD with price
            // 0.99 gives "$0.99", and a price of 1E+1 becomes "$10".
            sku.put("price", currency.getSymbol(Locale.US) + price.toPlainString());
            sku.put("price_currency_code", currency.getCurrencyCode());
            skuDetails = new SkuDetails(new JSONObject(sku).toString());
        } catch (JSONException | IllegalArgumentException e) {
            listener.paymentError(new PaymentErrorMsg("Bad payment arguments: " + e.getMessage()));
            return;
        }
        // The login check follows argument parsing, so bad arguments are reported even when no
        // member is logged in.
        if (InnerSdkManager.getInstance().getUser() == null) {
            listener.paymentError(new PaymentErrorMsg("Not logged in"));
            return;
        }
        // This listener answers once the flow ends; on success it logs the purchases, reports a
        // purchase event to Facebook with the same SkuDetails and returns the price.
        BillingClient client = BillingClient.newBuilder(activity).setListener((result, purchases) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                Log.d(TAG, "paid: " + purchases);
                FacebookSdkManager.getInstance().purchaseEvent(skuDetails);
                // The reported amount is the price from the game's args, e.g. "0.99" gives 0.99.
                listener.paymentSuccess(new PaymentCallbackInfo(price.doubleValue()));
            } else {
                listener.paymentError(new PaymentErrorMsg(result.getDebugMessage()));
            }
        }).build();
        // A failure to launch the flow is reported at once; a launched flow reports later through
        // the listener above.
        BillingResult launch = client.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
        if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            listener.paymentError(new PaymentErrorMsg(launch.getDebugMessage()));
        }
    }

    /** Asks whether to quit the game. */
    public void showExitDialog(Activity activity, OnDialogListener listener) {
        // Button labels come from string resources by name and fall back to the name itself;
        // dismissing the dialog without a button calls neither listener method.
        new AlertDialog.Builder(activity)
                .setMessage(StringUtils.getString(activity, "yl_exit_message"))
                .setPositiveButton(StringUtils.getString(activity, "yl_exit_confirm"), (dialog, which) -> listener.onConfirm())
                .setNegativeButton(StringUtils.getString(activity, "yl_exit_cancel"), (dialog, which) -> listener.onCancel())
                .show();
    }
}
