// Stand-in for the Google+ "+1" button (Google Play services are not available here): a plain
// button that keeps the URL it was given and sends nothing anywhere.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Extends Button; the library's PlusOneButton is a FrameLayout holding the +1 widget.
 */
public class PlusOneButton extends Button {
    private String url;
    private int activityRequestCode;

    public PlusOneButton(Context context) {
        super(context);
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String url, int activityRequestCode) {
        this.url = url;
        this.activityRequestCode = activityRequestCode;
    }
}
