/*
 * Stand-in for the StartApp ad SDK (not served by any package registry here): start-up, which has nothing to
 * set up without an ad server.
 */
package com.startapp.android.publish;

import android.content.Context;

public final class StartAppSDK {
    private StartAppSDK() {
    }

    public static void init(Context context, String developerId, String appId, boolean returnAds) {
    }
}
