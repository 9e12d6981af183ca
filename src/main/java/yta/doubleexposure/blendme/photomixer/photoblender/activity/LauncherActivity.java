/*
 * Runs once at start: builds an AdConfig from three string resources, stores it in the static
 * field, starts SplashActivity and finishes, so back from there does not return here.
 */
package yta.doubleexposure.blendme.photomixer.photoblender.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import yta.doubleexposure.blendme.photomixer.photoblender.R;

/**
 * The launcher: reads the ad configuration from resources into the static adConfig, which the
 * other screens read, then opens the home screen and finishes.
 */
public class LauncherActivity extends AppCompatActivity {

    /**
     * Static, so it lasts only as long as the process, and it is null until this onCreate has run.
     */
    public static AdConfig adConfig;

    /**
     * An immutable holder of the three strings; the getters return them exactly as read from
     * resources.
     */
    public static class AdConfig {
        private final String adMobBanner, adMobInter, moreapps;

        public AdConfig(String adMobBanner, String adMobInter, String moreapps) {
            this.adMobBanner = adMobBanner;
            this.adMobInter = adMobInter;
            this.moreapps = moreapps;
        }

        public String getAdMobBanner() {
            return adMobBanner;
        }

        public String getAdMobInter() {
            return adMobInter;
        }

        public String getMoreapps() {
            return moreapps;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before startActivity, so the next screens find it filled.
        adConfig = new AdConfig(getString(R.string.admob_banner), getString(R.string.admob_inter), getString(R.string.more_apps));
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
