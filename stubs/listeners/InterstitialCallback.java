// Stand-in for the ad-mediation SDK's interstitial listener (see ads.AdManager).
package listeners;

import errors.AdError;

public interface InterstitialCallback {
    void onInterstitialAdClicked();

    void onInterstitialAdReady();

    void onInterstitialAdShowSucceeded();

    void onInterstitialAdLoadFailed(AdError error);

    void onInterstitialAdOpened();

    void onInterstitialAdShowFailed(AdError error);

    void onInterstitialAdClosed();
}
