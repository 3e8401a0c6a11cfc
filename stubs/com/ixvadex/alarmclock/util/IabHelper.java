/*
 * Billing stand-in (the store's in-app billing service is not here). It answers as a store would
 * for a user who has paid nothing: setup succeeds, the inventory holds only what a test recorded
 * with recordPurchase (nothing otherwise), and every purchase flow ends without a purchase
 * ("billing unavailable"). Results arrive later on the main thread, as from the real service;
 * a second operation while one runs throws IabAsyncInProgressException.
 */
package com.ixvadex.alarmclock.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class IabHelper {

    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /** Where recordPurchase keeps the purchases the stand-in store knows. */
    static final String STORE_PREFS_NAME = "billing_stand_in_store";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    final Context context;
    final String signatureBase64;
    final Handler handler = new Handler(Looper.getMainLooper());
    boolean disposed = false;
    String asyncOperation = null;

    public IabHelper(Context ctx, String base64PublicKey) {
        context = ctx.getApplicationContext();
        signatureBase64 = base64PublicKey;
    }

    /** Test use only: makes the stand-in store hold a purchase of the SKU in the given state. */
    public static void recordPurchase(Context context, String sku, int purchaseState) {
        context.getApplicationContext().getSharedPreferences(STORE_PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putInt(sku, purchaseState).commit();
    }

    /**
     * No guard against a second call; the library's helper throws IllegalStateException when setup
     * already ran.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) return;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Neither this method nor launchPurchaseFlow checks setup or disposal first; the library's
        // helper throws IllegalStateException in both cases.
        flagStartAsync("refresh inventory");
        handler.post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                if (disposed) return;
                Inventory inventory = new Inventory();
                Map<String, ?> recorded = context.getSharedPreferences(STORE_PREFS_NAME, Context.MODE_PRIVATE).getAll();
                for (Map.Entry<String, ?> entry : recorded.entrySet()) {
                    inventory.purchaseMap.put(entry.getKey(), new Purchase(entry.getKey(), (Integer) entry.getValue()));
                }
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, final String sku, int requestCode, final OnIabPurchaseFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        // The library starts the store's purchase screen and answers through handleActivityResult;
        // here the failure is posted directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                flagEndAsync();
                if (disposed) return;
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                        "Billing service unavailable on device, " + sku + " not bought."), null);
            }
        });
    }

    /** No store screen is ever started, so no result belongs to the helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Drops every pending answer; throws, after that, when an operation was still running. */
    public void dispose() throws IabAsyncInProgressException {
        // This is set before the check, so pending answers are dropped even when dispose throws;
        // the library's helper throws before disposing anything.
        disposed = true;
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Disposed while an async operation (" + asyncOperation + ") was in progress.");
        }
    }

    void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
    }

    void flagEndAsync() {
        asyncOperation = null;
    }
}
