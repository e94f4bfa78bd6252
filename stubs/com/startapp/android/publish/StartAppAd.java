/*
 * Stand-in for the StartApp ad SDK (not served by any package registry here). There is no ad server: every load
 * answers that no ad was received, and every show that it was not displayed, later, on the main
 * looper.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    public void loadAd(final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(this));
    }

    public boolean showAd() {
        return false;
    }

    public boolean showAd(final AdDisplayListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.adNotDisplayed(this));
        return false;
    }

    public void onBackPressed() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * No splash ad without an ad server.
     */
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig splashConfig) {
    }
}
