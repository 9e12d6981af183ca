// Stand-in for AdMob's ad listener: AdMob needs Google Play services and its servers, so the
// stand-in ads only ever report that nothing loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
