// Stand-in for the Google Mobile Ads SDK, so the app builds and runs under Robolectric.
// It is not the real SDK: the banner is an empty view of a fixed height that shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    /** The stand-in has no use for the id. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Sets the banner's size; the view's height becomes the size's height. */
    public void setAdSize(AdSize adSize) {
        setMinimumHeight(Math.round(adSize.heightDp * getResources().getDisplayMetrics().density));
    }

    /** Fetches nothing: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
