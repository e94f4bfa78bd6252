/*
 * Stand-in for the mobileCore ad SDK (not served by any package registry here). There is no ad server: no ad unit
 * ever becomes ready, and asking for an interstitial answers "not showing", later, on the main
 * looper.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class MobileCore {
    public enum LOG_TYPE {
        PRODUCTION
    }

    public enum AD_UNITS {
        INTERSTITIAL,
        DIRECT_TO_MARKET,
        STICKEEZ
    }

    public enum AD_UNIT_SHOW_TRIGGER {
        APP_START,
        APP_EXIT,
        GAME_LEVEL_END_WIN
    }

    private MobileCore() {
    }

    public static void init(Activity activity, String developerHash, LOG_TYPE logType, AD_UNITS... adUnits) {
    }

    /**
     * No ad unit becomes ready without an ad server, so the listener is never called.
     */
    public static void setAdUnitEventListener(AdUnitEventListener listener) {
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial(Activity activity, AD_UNIT_SHOW_TRIGGER trigger, final CallbackResponse callbackResponse) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callbackResponse != null)
                callbackResponse.onConfirmation(CallbackResponse.TYPE.INTERSTITIAL_NOT_SHOWING);
        });
    }

    /**
     * Without an ad server there is no offer to open.
     */
    public static void directToMarket(Activity activity) {
    }
}
