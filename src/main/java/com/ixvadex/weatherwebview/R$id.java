/*
 * Exposes two view id constants, progress and webView, as compile-time ints.
 */
package com.ixvadex.weatherwebview;

public final class R$id {
    public static final int progress = 0x7f0a03c9;
    public static final int webView = 0x7f0a0581;
}
