// Stand-in for Google's mobile ads SDK (an ad service, not rebuilt here): a full-screen ad. It has
// no ad to serve: every load fails, as an AdView's does, and isLoaded() stays false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    final AdView adView;

    public InterstitialAd(Context context) {
        adView = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
        adView.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        adView.setAdListener(adListener);
    }

    public void loadAd(AdRequest adRequest) {
        adView.loadAd(adRequest);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
