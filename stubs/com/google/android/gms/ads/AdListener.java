/*
 * Stand-in for Google Mobile Ads' interstitial listener: the callbacks that
 * InterstitialAd reports, each doing nothing until overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
