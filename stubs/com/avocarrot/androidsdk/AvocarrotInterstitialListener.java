/*
 * Stand-in for the Avocarrot ad SDK (not served by any package registry here).
 */
package com.avocarrot.androidsdk;

public class AvocarrotInterstitialListener {
    public void onAdLoaded() {
    }

    public void onAdError(AdError error) {
    }

    public void onAdClicked() {
    }

    public void onAdDisplayed() {
    }

    public void onAdDismissed() {
    }
}
