/*
 * Static pass-through to android.util.Log: each method forwards its tag, message and throwable
 * unchanged and returns the platform's result, and the private constructor prevents instances.
 */
package com.ixvadex.mobilerisecommonlibrary;

/**
 * The library's logging calls, handed on to android.util.Log.
 */
public final class Log {

    private Log() {
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, msg);
    }

    public static int w(String tag, String msg) {
        return android.util.Log.w(tag, msg);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return android.util.Log.e(tag, msg, tr);
    }
}
