/*
 * Holds the app's shared-preference helpers: a timed Crouton info message, the pager jump after a
 * purchase, and the per-widget styles stored under a key prefix followed by the widget id.
 * ClockStyle goes through HelperMarketLibrary's object-to-string conversion, while WidgetStyle is
 * stored as JSON under a different prefix.
 */
package com.ixvadex.alarmclock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;

import com.ixvadex.marketlibrary.HelperMarketLibrary;
import com.ixvadex.mobilerisecommonlibrary.HelperFile;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;

import java.io.IOException;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Info messages, the pager jump after a purchase and the per-widget styles in the preferences.
 */
public class Helper {

    /** The shortest time between two info messages. */
    static final long CRUTON_INFO_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L;

    public Helper() {
    }

    /**
     * Shows the next of Constants.CRUTON_INFO_MESSAGES once the interval since
     * "cruton_info_time_millis" has passed, then restarts the interval. The first call only starts
     * it.
     */
    public static void showCrouton(Activity activity, SharedPreferences sharedPreferences, SharedPreferences.Editor editor) {
        long now = System.currentTimeMillis();
        // -1 marks that no message time has been stored yet.
        long lastMillis = sharedPreferences.getLong("cruton_info_time_millis", -1);
        if (lastMillis >= 0 && now - lastMillis < CRUTON_INFO_INTERVAL_MILLIS) {
            return;
        }
        editor.putLong("cruton_info_time_millis", now);
        // The first call stores the start of the interval and shows nothing.
        if (lastMillis < 0) {
            editor.commit();
            return;
        }
        // The stored index only grows, and the modulo keeps it in range: with 3 messages a stored
        // 4 shows message 1 and stores 2. The list must not be empty, since an empty one makes the
        // modulo throw.
        int index = sharedPreferences.getInt("cruton_info_message_index", 0) % Constants.CRUTON_INFO_MESSAGES.size();
        editor.putInt("cruton_info_message_index", index + 1);
        // This commit also writes anything else the caller put in the shared editor.
        editor.commit();
        showCrouton(activity, activity.getString(Constants.CRUTON_INFO_MESSAGES.get(index)), Configuration.DEFAULT);
    }

    public static void showCrouton(Activity activity, String message, Configuration configuration) {
        Crouton.makeText(activity, message, Style.INFO).setConfiguration(configuration).show();
    }

    /** Moves the pager to its last page and clears the flag the shop set after a purchase. */
    public static void changeToLastFragmentAfterBoughtAnItem(SharedPreferences.Editor editor, ViewPager pager, int pageCount, String sharedPrefKey) {
        // The last page's index is pageCount - 1.
        pager.setCurrentItem(pageCount - 1, true);
        editor.putBoolean(sharedPrefKey, false);
        editor.commit();
    }

    /** The widget's style, or null when none is stored or it can't be read back. */
    public ClockStyle readClockStyleFromSharedPreferences(Context context, int appWidgetId) {
        SharedPreferences pref = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // A widget with id 42 reads the key STRING_FROM_OBJECT_CLOCKSTYLE followed by "42".
        String stringOfObjectClockStyle = pref.getString(Constants.STRING_FROM_OBJECT_CLOCKSTYLE + appWidgetId, "");
        if (stringOfObjectClockStyle == null || stringOfObjectClockStyle.length() == 0) {
            return null;
        }
        try {
            // Any failure here, including a stored object of another class failing the cast, ends
            // as null.
            return (ClockStyle) HelperMarketLibrary.ObjectFromString(stringOfObjectClockStyle);
        } catch (Exception e) {
            Log.e(Constants.LOG_TAG, "readClockStyleFromSharedPreferences " + appWidgetId + ": " + e);
            return null;
        }
    }

    public void writeClockStyleIntoSharedPreferences(Context context, ClockStyle clockStyle, int appWidgetId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();
        try {
            editor.putString(Constants.STRING_FROM_OBJECT_CLOCKSTYLE + appWidgetId, HelperMarketLibrary.ObjectToString(clockStyle));
        } catch (IOException e) {
            Log.e(Constants.LOG_TAG, "writeClockStyleIntoSharedPreferences " + appWidgetId + ": " + e);
            // Returns before commit, so a failed write keeps the style stored before it.
            return;
        }
        editor.commit();
    }

    /** Stores the widget's downloaded style as JSON. */
    public void writeWidgetStyleStringIntoSharedPreferences(Context context, WidgetStyle widgetStyle, int appWidgetId) {
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();
        // The WidgetStyle prefix differs from the ClockStyle prefix, so one widget can keep both
        // values.
        editor.putString(Constants.STRING_FROM_OBJECT_WIDGETSTYLE + appWidgetId, HelperFile.objectToJsonString(widgetStyle));
        editor.commit();
    }
}
