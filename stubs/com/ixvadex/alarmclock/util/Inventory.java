/*
 * Billing stand-in (the store's in-app billing service is not here): the purchases the store knows
 * for this user, by SKU; null for a SKU not bought.
 */
package com.ixvadex.alarmclock.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }
}
