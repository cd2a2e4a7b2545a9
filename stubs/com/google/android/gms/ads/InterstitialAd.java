// Stand-in for the Google Mobile Ads SDK, so the app builds and runs under Robolectric.
// It is not the real SDK: loading succeeds at once, and a shown ad displays nothing and
// closes straight away, as if the player had closed it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** The stand-in has no use for the id. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** The ad is loaded at once, and the listener, if one is set, hears onAdLoaded. */
    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows nothing. A loaded ad is used up and closes at once: onAdClosed is posted to the
     * main thread, never called from inside show(). Does nothing when no ad is loaded.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }
}
