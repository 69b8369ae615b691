/*
 * YLSDK.pay reports an argument, login, launch or billing failure as paymentError and a purchase
 * as paymentSuccess.
 */
package com.zenrotor.gamesdk.listener;

import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;

public interface OnPaymentListener {
    void paymentError(PaymentErrorMsg msg);

    void paymentSuccess(PaymentCallbackInfo info);
}
