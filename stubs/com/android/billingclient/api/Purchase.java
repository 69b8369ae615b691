// Stand-in for Play Billing's purchase (an AAR): the order of one bought product.
package com.android.billingclient.api;

public class Purchase {
    private final String orderId;
    private final String sku;

    Purchase(String orderId, String sku) {
        this.orderId = orderId;
        this.sku = sku;
    }

    @Override
    public String toString() {
        return "Purchase{orderId=" + orderId + ", sku=" + sku + "}";
    }
}
