// Stand-in for AdMob's banner size (see AdListener): the given width at a banner's height.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
