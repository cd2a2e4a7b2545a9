// Stand-in for the Google Mobile Ads SDK, so the app builds and runs under Robolectric.
// It is not the real SDK: a size only says how tall the empty banner view is.
package com.google.android.gms.ads;

public final class AdSize {
    /** Screen-wide banner; the stand-in gives it a fixed height of 50 dp. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
