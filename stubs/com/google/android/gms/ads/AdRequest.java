// Stand-in for AdMob's ad request (see AdListener).
package com.google.android.gms.ads;

public class AdRequest {

    // AdMob's "no fill" error code, which the stand-in ads report
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
