/*
 * Sets up the process on start: MultiDex is installed as the base context is attached, then
 * onCreate initializes the Audience Network ads SDK and configures and starts the notification
 * SDK. Two static helpers serve screens such as the crop screen: loadAdBanner sizes an AdMob
 * banner through getAdaptiveBannerSize and places it in a given container once the ad arrives.
 */
package yta.doubleexposure.blendme.photomixer.photoblender;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import notification.NotificationSdk;

import yta.doubleexposure.blendme.photomixer.photoblender.activity.LauncherActivity;

public class MyApplication extends Application {

    public static AdSize getAdaptiveBannerSize(Context context) {
        // The context is cast to Activity to reach its window manager, so callers must pass an
        // Activity, not an application context.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in density-independent pixels, truncated: a 1080 px wide screen at density 2.625
        // gives 411 dp.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    public static void loadAdBanner(Context context, FrameLayout container) {
        AdView adView = new AdView(context);
        adView.setAdSize(getAdaptiveBannerSize(context));
        adView.setAdUnitId(LauncherActivity.adConfig.getAdMobBanner());

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (container != null) {
                    container.removeAllViews();
                }
                container.addView(adView);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
        // The container is emptied right away, so it stays blank until onAdLoaded adds the banner;
        // with no failure callback, a failed load leaves it empty.
        if (container != null) {
            container.removeAllViews();
        }

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the rest of
        // startup.
        MultiDex.install(this);
    }

    public void onCreate() {
        super.onCreate();
        AudienceNetworkAds.initialize(this);

        NotificationSdk.Builder builder = NotificationSdk.builder(this);
        builder.setLogging(false);
        builder.setDisplayType(NotificationSdk.DisplayType.Notification);
        builder.setAutoPrompt(true);
        builder.setInAppAlerts(true);
        // start is called last, after every option is set on the builder.
        builder.start();
    }

    public void onTerminate()
    {
        super.onTerminate();
    }
}
