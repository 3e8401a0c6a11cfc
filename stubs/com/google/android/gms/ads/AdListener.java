// Stand-in for the Google Mobile Ads listener (the ads library is not available here). The
// stand-in AdView never loads an ad, so onAdLoaded is never called by it.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded is declared; the library's AdListener also has onAdFailedToLoad, onAdOpened and
 * onAdClosed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
