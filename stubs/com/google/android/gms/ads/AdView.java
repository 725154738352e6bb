// Stand-in for Google Mobile Ads' banner AdView (the ad service is not rebuilt here): there is no
// ad network, so its settings go nowhere, loadAd fetches nothing, no listener is called and the
// view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * This is a plain View, unlike the real AdView, which is a ViewGroup.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
