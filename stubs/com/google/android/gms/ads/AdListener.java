// Stand-in for Google Mobile Ads' AdListener (the ad service is not rebuilt here): no ad ever
// loads, so the stand-ins never call these.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
