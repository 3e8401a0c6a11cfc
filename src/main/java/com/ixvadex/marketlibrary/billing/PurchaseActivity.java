/*
 * Base activity that drives one in-app billing round through IabHelper. onCreate creates the
 * helper and starts setup, and the setup callback goes to the abstract success and failure hooks.
 * The success hook is expected to call purchaseItem, which launches the purchase flow. The
 * purchase result comes back through onActivityResult, which hands it to the helper so that
 * onIabPurchaseFinished can pick the failure or success hook. onDestroy disposes of the helper.
 */
package com.ixvadex.marketlibrary.billing;

import android.content.Intent;
import android.os.Bundle;

import com.ixvadex.alarmclock.util.IabHelper;
import com.ixvadex.alarmclock.util.IabResult;
import com.ixvadex.alarmclock.util.Purchase;
import com.ixvadex.marketlibrary.ConstantsMarketLibrary;
import com.ixvadex.mobilerisecommonlibrary.Log;

public abstract class PurchaseActivity extends BlundellActivity implements IabHelper.OnIabSetupFinishedListener, IabHelper.OnIabPurchaseFinishedListener {

    protected IabHelper billingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) PurchaseActivity onCreate()");

        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED); // default result until a purchase succeeds

        // The helper must exist before startSetup and purchaseItem are called, and before any
        // activity result is forwarded to it.
        billingHelper = new IabHelper(this, AppProperties.BASE_64_KEY);

        // Setup finishes asynchronously, and its result arrives at onIabSetupFinished because this
        // activity is the listener.
        billingHelper.startSetup(this);
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) PurchaseActivity onIabSetupFinished()");

        if (result.isSuccess()) {
            Log.d(ConstantsMarketLibrary.LOG_TAG, "PurchaseActivity onIabSetupFinished() In-app Billing set up" + result);
            dealWithIabSetupSuccess();
        } else {
            Log.d(ConstantsMarketLibrary.LOG_TAG, "PurchaseActivity onIabSetupFinished() Problem setting up In-app Billing: " + result);
            dealWithIabSetupFailure();
        }
    }

    /**
     * Call this only after setup has succeeded. Request code 123 is the one the helper matches
     * when handleActivityResult is later forwarded to it.
     */
    protected void purchaseItem(String sku) {
        Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) PurchaseActivity purchaseItem()");

        try {
            billingHelper.launchPurchaseFlow(this, sku, 123, this);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) PurchaseActivity onActivityResult()");

        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the helper never completes the flow, so onIabPurchaseFinished is
        // never called.
        billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) PurchaseActivity onIabPurchaseFinished()");

        if (result.isFailure()) {
            dealWithPurchaseFailed(result);
        } else {
            dealWithPurchaseSuccess(result, purchase);
        }
    }

    /**
     * The base implementation only logs. Subclasses override it to set the activity result and
     * finish.
     */
    protected void dealWithPurchaseFailed(IabResult result) {
        Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) PurchaseActivity dealWithPurchaseFailed()");

        Log.d(ConstantsMarketLibrary.LOG_TAG, "PurchaseActivity dealWithPurchaseFailed() Error purchasing: " + result);

    }

    /**
     * Only logs. Subclasses are expected to read the purchase and report it back.
     */
    protected void dealWithPurchaseSuccess(IabResult result, Purchase purchase) {
        Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) PurchaseActivity dealWithPurchaseSuccess()");

        Log.d(ConstantsMarketLibrary.LOG_TAG, "PurchaseActivity dealWithPurchaseSuccess() Item purchased: " + result);

    }

    @Override
    protected void onDestroy() {
        Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) PurchaseActivity onDestroy()");

        disposeBillingHelper();
        super.onDestroy();
    }

    private void disposeBillingHelper() {
        Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) PurchaseActivity disposeBillingHelper()");

        // The null check together with the reset below means a second call does nothing.
        if (billingHelper != null) {
            try {
                billingHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        billingHelper = null;
    }

    protected abstract void dealWithIabSetupSuccess();

    protected abstract void dealWithIabSetupFailure();
}
