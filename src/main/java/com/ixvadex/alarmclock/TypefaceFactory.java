/*
 * Caches typefaces from the app's assets in one shared instance, keyed by file name.
 */
package com.ixvadex.alarmclock;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads fonts from the assets by file name, once each.
 */
public class TypefaceFactory {
    private static TypefaceFactory instance = new TypefaceFactory();
    private HashMap<String, Typeface> fontMap = new HashMap<String, Typeface>();

    public static TypefaceFactory getInstance() {
        return instance;
    }

    public Typeface getFont(Context context, String fontName) {
        Typeface f = fontMap.get(fontName);
        if (f == null) {
            // The font is read from the assets only on the first request; later calls reuse it
            // whatever context they pass.
            f = Typeface.createFromAsset(context.getResources().getAssets(), fontName);
            fontMap.put(fontName, f);
        }
        return f;
    }
}
