package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad network's SDK entry point (not served here): initialising does nothing and
 * no ad is ever shown.
 */
public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
