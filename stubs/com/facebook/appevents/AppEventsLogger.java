// Stand-in for the Facebook SDK's app events logger (an AAR): nothing is sent to Facebook here,
// each event is logged with its value to sum and its parameters.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeSet;

public class AppEventsLogger {
    public static final String TAG = "AppEventsLogger";

    private final String applicationId;

    private AppEventsLogger(String applicationId) {
        this.applicationId = applicationId;
    }

    public static void activateApp(Application application) {
        FacebookSdk.sdkInitialize(application);
        if (FacebookSdk.isInitialized()) {
            newLogger(application).logEvent("fb_mobile_activate_app", null);
        }
    }

    public static AppEventsLogger newLogger(Context context) {
        // The context is ignored, and without sdkInitialize the id is null; the real SDK throws
        // when it has not been initialized.
        return new AppEventsLogger(FacebookSdk.getApplicationId());
    }

    public void logEvent(String eventName, Bundle parameters) {
        log(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        log(eventName, valueToSum, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", currency.getCurrencyCode());
        log("fb_mobile_purchase", purchaseAmount.doubleValue(), parameters);
    }

    private void log(String eventName, Double valueToSum, Bundle parameters) {
        StringBuilder text = new StringBuilder("app ").append(applicationId).append(" event ").append(eventName);
        if (valueToSum != null) {
            text.append(" valueToSum=").append(valueToSum);
        }
        if (parameters != null) {
            for (String key : new TreeSet<>(parameters.keySet())) {
                text.append(' ').append(key).append('=').append(parameters.get(key));
            }
        }
        Log.i(TAG, text.toString());
    }
}
