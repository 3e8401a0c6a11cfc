/*
 * Declares a single click-handler method that takes the clicked view.
 */
package com.ixvadex.marketlibrary.billing;

import android.view.View;

public interface MainMenu {
    void onPurchaseItemClick(View view);
}
