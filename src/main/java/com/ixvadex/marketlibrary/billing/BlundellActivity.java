/*
 * Activity base that gives subclasses one-line toasts on this activity's context, long through
 * popBurntToast and short through popToast.
 */
package com.ixvadex.marketlibrary.billing;

import android.app.Activity;
import android.widget.Toast;

/**
 * Base of the billing screens: toasts for their messages.
 */
public class BlundellActivity extends Activity {

    /** Shows the message for a long time. */
    protected void popBurntToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    protected void popToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
