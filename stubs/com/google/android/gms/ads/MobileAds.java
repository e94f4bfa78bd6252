/*
 * Stand-in for the Google Mobile Ads SDK (not served by any package registry here): start-up of
 * the SDK, which has nothing to set up without an ad server.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
