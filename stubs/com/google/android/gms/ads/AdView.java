// Stand-in for AdMob's banner view (see AdListener): an empty view whose loads report no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * There is no check that a size and unit ID were set, unlike AdMob, which throws without them.
     */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            // 3 is AdMob's "no fill" error code
            listener.onAdFailedToLoad(3);
        }
    }
}
