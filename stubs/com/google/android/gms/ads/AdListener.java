package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' listener. No ad server answers, so nothing ever calls it. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
