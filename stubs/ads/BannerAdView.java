// Stand-in for the ad-mediation SDK's banner view: an empty view (see AdManager).
package ads;

import android.content.Context;
import android.widget.FrameLayout;

import listeners.BannerCallback;

public class BannerAdView extends FrameLayout {

    public BannerCallback listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setBannerListener(BannerCallback listener) {
        this.listener = listener;
    }
}
