/*
 * Holds one drawable id equal to the weather library's picture_for_reset_remoteviews.
 */
package com.ixvadex.widgetdesigncommonlibrary2017;

public final class R$drawable {
    public static final int picture_for_reset_remoteviews = 0x7f080342;
}
