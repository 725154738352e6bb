// Stand-in for Google Mobile Ads' InterstitialAd (the ad service is not rebuilt here): there is
// no ad network, so its settings go nowhere, no ad ever loads, isLoaded() answers false and
// show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
