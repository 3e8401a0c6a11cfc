package com.ixvadex.alarmclock;

import android.app.Activity;
import android.os.Bundle;

public class SearchByAddress extends Activity {

    /**
     * Does nothing on creation beyond the framework's own; no layout is set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
