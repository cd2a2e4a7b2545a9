// Stand-in for the Google Mobile Ads SDK, so the app builds and runs under Robolectric.
// It is not the real SDK: a request carries nothing and no ad is ever fetched.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    /** Makes an empty request. */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
