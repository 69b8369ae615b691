// Stand-in for Play Billing's client (an AAR). There is no store here: the purchase screen is
// left unpaid (USER_CANCELED), unless a test's own call to payNextPurchase() pays the next one.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.UUID;

/**
 * Here launchBillingFlow works without startConnection(); the real client answers
 * SERVICE_DISCONNECTED until it is connected.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
    }

    private static boolean payNext;
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests: the next purchase flow is paid. */
    public static void payNextPurchase() {
        payNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.skuDetails == null || params.skuDetails.getSku().isEmpty()) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "No product to buy.");
        }
        boolean paid = payNext;
        payNext = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(
                        new Purchase("GPA." + UUID.randomUUID(), params.skuDetails.getSku())));
            } else {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED,
                        "The purchase was not paid."), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This build accepts a null listener; the real builder throws IllegalArgumentException
         * without one.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
