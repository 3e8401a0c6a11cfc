/*
 * Holds the name of the preferences file the weather library shares; the class has no instances
 * and only this one getter.
 */
package com.ixvadex.weatherlibrary.weatherapi;

/**
 * Settings of the weather library.
 */
public final class Constants {

    private static final String SHARED_PREFS_NAME = "weatherlibrary_preferences";

    private Constants() {
    }

    /** The preferences file that holds the stored locations, their weather and the refresh interval. */
    public static String getSharedPrefsName() {
        return SHARED_PREFS_NAME;
    }
}
