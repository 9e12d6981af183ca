// Stand-in for AdMob's interstitial (see AdListener): loads report no fill, so it is never
// loaded and never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            // 3 is AdMob's "no fill" error code
            listener.onAdFailedToLoad(3);
        }
    }

    public void show() {
    }
}
