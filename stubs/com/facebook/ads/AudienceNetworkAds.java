// Stand-in for the Audience Network SDK: the real one loads a DEX file at run time and reaches
// for its servers, so initialising does nothing here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
