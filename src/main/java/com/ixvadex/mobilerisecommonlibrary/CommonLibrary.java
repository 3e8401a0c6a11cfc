/*
 * Static and instance helpers shared by the app's screens. The version methods compare the running
 * package's version code with one kept in caller-supplied preferences, so an app can tell a first
 * start, an update and a plain restart apart. saveVersionCode must come after
 * isApplicationJustUpdated, or the check sees the new code and reports no update. The device
 * checks read Build fields, the layout code reads the resource configuration, and the remaining
 * methods build platform dialogs and chooser intents from this library's resources.
 */
package com.ixvadex.mobilerisecommonlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Version bookkeeping, device checks and the dialogs and intents the screens share.
 */
public class CommonLibrary {

    private static final String TAG = "CommonLibrary";
    /** The version code of the last run, kept in the preferences the caller passes. */
    static final String KEY_SAVED_VERSION_CODE = "saved_version_code";

    public CommonLibrary() {
    }

    /** The stored version code of the last run, or -1 when none was ever saved (first start). */
    public static int getSavedVersionCode(Context context, SharedPreferences sharedPreferences) {
        // -1 is the default that the >= 0 test in isApplicationJustUpdated treats as never saved.
        return sharedPreferences.getInt(KEY_SAVED_VERSION_CODE, -1);
    }

    public static void saveVersionCode(Context context, SharedPreferences sharedPreferences) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores the running version code, or 0 when the package info cannot be read.
        editor.putInt(KEY_SAVED_VERSION_CODE, getVersionCode(context));
        // commit writes synchronously, so the value is on disk before this returns.
        editor.commit();
    }

    /** True when a version code was saved by an earlier run and differs from the running one. */
    public static boolean isApplicationJustUpdated(Context context, SharedPreferences sharedPreferences) {
        int savedVersionCode = getSavedVersionCode(context, sharedPreferences);
        // Example: saved 12 and running 13 gives true, while saved 13 gives false. Nothing saved
        // (-1) also gives false, so a fresh install does not count as an update.
        return savedVersionCode >= 0 && savedVersionCode != getVersionCode(context);
    }

    private static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // Falls back to 0 when the package info lookup failed.
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // Falls back to an empty string when the lookup failed, so feedBackCommand can still build
        // its subject.
        return packageInfo == null ? "" : packageInfo.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up this app's own package with no extra flags. NameNotFoundException is logged
            // and turned into null for the two callers.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getPackageInfo: " + e.getMessage());
            return null;
        }
    }

    public static boolean isNookColor() {
        // Matches the exact model string, ignoring case, and only for the manufacturer names
        // isBarnesAndNoble accepts.
        return isBarnesAndNoble() && "NOOKcolor".equalsIgnoreCase(Build.MODEL);
    }

    public static boolean isNookTablet() {
        // Any model whose upper-cased name starts with the prefix counts; the null check keeps
        // toUpperCase from throwing.
        return isBarnesAndNoble() && Build.MODEL != null && Build.MODEL.toUpperCase().startsWith("BNTV");
    }

    private static boolean isBarnesAndNoble() {
        return "BarnesAndNoble".equalsIgnoreCase(Build.MANUFACTURER) || "B&N".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The layout folder the device resolves, as a code: ten times the screen size class (0 small,
     * 1 normal, 2 large, 3 xlarge) plus the density bucket (0 ldpi, 1 mdpi, 2 hdpi, 3 xhdpi,
     * 4 xxhdpi, 5 xxxhdpi). 21 is a large mdpi screen, 33 an xlarge xhdpi one.
     */
    public int getUsedLayoutFolder(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int sizeClass;
        // Masking keeps only the size bits of screenLayout; normal and undefined sizes both fall
        // to the default class 1.
        switch (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                sizeClass = 0;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                sizeClass = 2;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                sizeClass = 3;
                break;
            default:
                sizeClass = 1;
                break;
        }
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        int densityBucket;
        // Each bucket takes every density up to its named constant, so a value between two
        // constants rounds up. For example, 200 dpi is above 160 (medium) but not above 240
        // (high), giving bucket 2.
        if (densityDpi <= DisplayMetrics.DENSITY_LOW) {
            densityBucket = 0;
        } else if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            densityBucket = 1;
        } else if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            densityBucket = 2;
        } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            densityBucket = 3;
        } else if (densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
            densityBucket = 4;
        } else {
            densityBucket = 5;
        }
        // Example: a large screen (2) at 320 dpi (xhigh, 3) returns 23.
        return sizeClass * 10 + densityBucket;
    }

    /** The smallest screen width in dp. */
    public static int getSmallestWidth(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp;
    }

    /** The About dialog on the layout {@code about}. */
    public Dialog getDIALOG_INFO(Activity activity) {
        // Builds a fresh dialog on every call; the OK button has no listener, so tapping it only
        // dismisses the dialog.
        return new AlertDialog.Builder(activity)
                .setView(View.inflate(activity, R.layout.about, null))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** The help dialog on the layout {@code help}. */
    public Dialog getDIALOG_HELP(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setView(View.inflate(activity, R.layout.help, null))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** A spinning wait dialog. */
    public Dialog getDIALOG_KEY_WAIT(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        // Cancelable, so the back key dismisses it; whoever shows it must still dismiss it when
        // the work ends.
        dialog.setCancelable(true);
        dialog.setMessage(activity.getString(R.string.dialog_wait_message));
        return dialog;
    }

    /** Opens the maker's other apps in the store. */
    public void getDIALOG_OTHERAPP(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + context.getString(R.string.other_apps_publisher)));
        // NEW_TASK lets a non-Activity context start the store screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens an e-mail to the developer with the app version and device filled in. */
    public static void feedBackCommand(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.feedback_email_address)});
        // The subject is the app name, the version name and the subject string, joined by spaces.
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + getVersionName(activity) + " "
                + activity.getString(R.string.feedback_subject));
        // The body starts with two blank lines for the user's text, followed by manufacturer,
        // model and Android release.
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.feedback_subject)));
    }

    /** Shares the text through the apps that take plain text. */
    public void share(Context context, View view, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_title));
        // NEW_TASK on the chooser lets a non-Activity context start it.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
