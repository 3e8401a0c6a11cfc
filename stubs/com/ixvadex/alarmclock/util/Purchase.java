/*
 * Billing stand-in (the store's in-app billing service is not here): one purchase of a SKU and its
 * state (0 purchased, 1 cancelled, 2 refunded). The stand-in never makes one itself: only
 * a test's own IabHelper.recordPurchase call does.
 */
package com.ixvadex.alarmclock.util;

public class Purchase {

    final String sku;
    final int purchaseState;

    Purchase(String sku, int purchaseState) {
        this.sku = sku;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
