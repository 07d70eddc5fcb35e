// Stand-in for Google's mobile ads SDK (an ad service, not rebuilt here): the listener that the
// ad views and InterstitialAd below report to.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
