// Stand-in for the Google Mobile Ads request (the ads library is not available here): it carries
// nothing and asks no server for anything.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Builds an empty request; the library's Builder also adds keywords and other targeting.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
