// Stand-in for the Google Mobile Ads SDK, so the app builds and runs under Robolectric.
// It is not the real SDK: only the callbacks that the app overrides are here, and all do nothing.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** An ad has finished loading. */
    public void onAdLoaded() {
    }

    /** A shown ad was closed and the app is in front again. */
    public void onAdClosed() {
    }

    /** A click on the ad sent the user to another app. The stand-in never calls it. */
    public void onAdLeftApplication() {
    }
}
