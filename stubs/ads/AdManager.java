// Stand-in for the ad-mediation SDK: no ad network is reached here, so every load reports
// through its listener that nothing loaded and nothing is ever shown.
package ads;

import android.app.Activity;
import android.content.Context;

import errors.AdError;
import listeners.InterstitialCallback;

public class AdManager {

    public enum AdType { BANNER, INTERSTITIAL }

    public static InterstitialCallback interstitialListener;

    public static void init(Activity activity, String appKey, AdType type) {
    }

    public static BannerAdView createBanner(Context context, AdSize size) {
        return new BannerAdView(context);
    }

    public static void loadBanner(BannerAdView banner) {
        if (banner.listener != null) {
            banner.listener.onBannerAdLoadFailed(new AdError("No ad loaded"));
        }
    }

    public static void setInterstitialListener(InterstitialCallback listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdLoadFailed(new AdError("No ad loaded"));
        }
    }

    public static void showInterstitial(String placement) {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdShowFailed(new AdError("No ad to show"));
        }
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
