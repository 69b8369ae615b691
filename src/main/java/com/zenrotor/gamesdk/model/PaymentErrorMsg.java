/*
 * Payment failure text: either a fixed message from YLSDK.pay or Play Billing's debug message.
 */
package com.zenrotor.gamesdk.model;

public class PaymentErrorMsg {
    public final String msg;

    public PaymentErrorMsg(String msg) {
        this.msg = msg;
    }
}
