/*
 * Stand-in for the mobileCore ad SDK (not served by any package registry here).
 */
package com.ironsource.mobilcore;

public interface CallbackResponse {
    enum TYPE {
        INTERSTITIAL_NOT_SHOWING
    }

    void onConfirmation(TYPE type);
}
