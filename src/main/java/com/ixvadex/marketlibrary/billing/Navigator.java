/*
 * Wraps the Activity it is given and uses it to start other screens. It either opens the main
 * pager screen or opens PurchaseClocksActivity for a result, passing along the SKU to buy. The
 * caller must then handle the returned result in its own onActivityResult.
 */
package com.ixvadex.marketlibrary.billing;

import android.app.Activity;
import android.content.Intent;

import com.ixvadex.alarmclock.FragmentPagerSupport;
import com.ixvadex.marketlibrary.ConstantsMarketLibrary;
import com.ixvadex.mobilerisecommonlibrary.Log;

public class Navigator {

    /**
     * Request code to match in the caller's onActivityResult when PurchaseClocksActivity returns.
     */
    public static final int REQUEST_PASSPORT_PURCHASE = 2012;

    private final Activity activity;

    public Navigator(Activity activity) {
        Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) Navigator Navigator()");

        this.activity = activity;
    }

    public void toMainActivity() {
        Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) Navigator toMainActivity()");

        Intent intent = new Intent(activity, FragmentPagerSupport.class);
        activity.startActivity(intent);
    }

    public void toPurchasePassportActivityForResult(String sku) {
        Log.d(ConstantsMarketLibrary.LOG_TAG, "(In-App Payment) Navigator toPurchasePassportActivityForResult()");

        Intent intent = new Intent(activity, PurchaseClocksActivity.class);
        // The key "sku" must stay the same as the one PurchaseClocksActivity reads in onCreate and
        // writes back in its result Intent.
        intent.putExtra("sku", sku);
        activity.startActivityForResult(intent, REQUEST_PASSPORT_PURCHASE);
    }

}
