package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdListener (an ad service, not served here). The stand-in ads only ever
 * call onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
