// Stand-in for the ad-mediation SDK's banner listener (see ads.AdManager).
package listeners;

import errors.AdError;

public interface BannerCallback {
    void onBannerAdClicked();

    void onBannerAdLoaded();

    void onBannerAdLoadFailed(AdError error);
}
