/*
 * Screen started by Navigator to buy the SKU passed in its "sku" extra. Once billing setup
 * succeeds it starts that purchase at once. A failed setup shows a toast and closes the screen. A
 * completed purchase closes with RESULT_OK and the purchased SKU, while a failed one closes with
 * RESULT_CANCELED.
 */
package com.ixvadex.marketlibrary.billing;

import android.content.Intent;
import android.os.Bundle;

import com.ixvadex.alarmclock.util.IabResult;
import com.ixvadex.alarmclock.util.Purchase;
import com.ixvadex.marketlibrary.ConstantsMarketLibrary;
import com.ixvadex.mobilerisecommonlibrary.Log;

public class PurchaseClocksActivity extends PurchaseActivity {

    String sku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) PurchasePassportActivity onCreate()");

        super.onCreate(savedInstanceState);
        // The launching Intent must carry extras with a "sku" string. The field has to be set
        // here, before the asynchronous setup callback reaches dealWithIabSetupSuccess.
        Bundle bundle = getIntent().getExtras();
        sku = bundle.getString("sku");
        setResult(RESULT_CANCELED); // default result until a purchase succeeds
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Bundle bundle = getIntent().getExtras();
        sku = bundle.getString("sku");
        super.onNewIntent(intent);
    }

    @Override
    protected void dealWithIabSetupFailure() {
        Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) PurchasePassportActivity dealWithIabSetupFailure() sku=" + sku);

        popBurntToast("PurchasePassportActivity dealWithIabSetupFailure() Sorry buying a passport is not available at this current time");
        finish();
    }

    @Override
    protected void dealWithIabSetupSuccess() {
        Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) PurchasePassportActivity dealWithIabSetupSuccess() sku=" + sku);

        // Chains straight from setup into the purchase flow, with no user action in between.
        purchaseItem(sku);
    }

    @Override
    protected void dealWithPurchaseSuccess(IabResult result, Purchase purchase) {
        Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) PurchasePassportActivity dealWithPurchaseSuccess() sku=" + this.sku);

        super.dealWithPurchaseSuccess(result, purchase);
        // Returns the SKU recorded on the purchase rather than the requested field value.
        String sku = purchase.getSku();
        Intent data = new Intent();
        // Under the same "sku" key that Navigator uses, so the caller can read it from the result
        // data.
        data.putExtra("sku", sku);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void dealWithPurchaseFailed(IabResult result) {
        Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) PurchasePassportActivity dealWithPurchaseFailed() sku=" + sku);

        super.dealWithPurchaseFailed(result);
        // Restated even though onCreate already set it, so every failure path ends with a
        // cancelled result.
        setResult(RESULT_CANCELED);
        finish();
    }

}
