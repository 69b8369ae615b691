/*
 * A purchase result for the game; money is the price parsed from pay's arguments.
 */
package com.zenrotor.gamesdk.model;

public class PaymentCallbackInfo {
    public final double money;

    public PaymentCallbackInfo(double money) {
        this.money = money;
    }
}
