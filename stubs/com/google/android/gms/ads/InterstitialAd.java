/*
 * Stand-in for Google Mobile Ads' interstitial, with no network: an ad unit id loads at once,
 * an empty one fails to load. Showing a loaded ad opens it, the user follows it out of the app,
 * and it closes; it then has to be loaded again.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    /** The error code reported for a request that no ad unit id can fill. */
    private static final int ERROR_CODE_INVALID_REQUEST = 1;

    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            loaded = false;
            listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
        } else {
            loaded = true;
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onAdOpened();
        listener.onAdLeftApplication();
        listener.onAdClosed();
    }
}
