/*
 * Stand-in for the Avocarrot ad SDK (not served by any package registry here). There is no ad server: every load
 * answers "no fill", later, on the main looper.
 */
package com.avocarrot.androidsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AvocarrotInterstitial {
    private AvocarrotInterstitialListener listener;

    public AvocarrotInterstitial(Context context, String apiKey, String placementKey) {
    }

    public void setListener(AvocarrotInterstitialListener listener) {
        this.listener = listener;
    }

    public void setSandbox(boolean sandbox) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.onAdError(AdError.NO_FILL);
        });
    }

    /**
     * Nothing is ever loaded, so there is nothing to show.
     */
    public void showAd() {
    }
}
