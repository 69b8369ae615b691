/*
 * Reports a payment's outcome to the game script. Each callback logs and then queues the script's
 * success or failure call through CallBackTS, guarded so nothing runs when NativeJavaBridge is
 * undefined. Payment details such as the amount are only logged, not passed on.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;

class PaymentListener implements OnPaymentListener {
    PaymentListener() { }
    @Override
    public void paymentError(PaymentErrorMsg msg) {
        Log.d(InstantAppActivity.getTag(), "paymentError: " + msg.msg);
        InstantAppActivity.CallBackTS(
                "typeof NativeJavaBridge !== 'undefined' && NativeJavaBridge.instance.CallBack_YouLongPayFail();"
        );
    }

    @Override
    public void paymentSuccess(PaymentCallbackInfo info) {
        Log.d(InstantAppActivity.getTag(), "paymentSuccess: " + info.money);
        InstantAppActivity.CallBackTS(
                "typeof NativeJavaBridge !== 'undefined' && NativeJavaBridge.instance.CallBack_YouLongPaySucc();"
        );
    }
}
