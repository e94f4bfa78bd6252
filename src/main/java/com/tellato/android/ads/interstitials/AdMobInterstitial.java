/*
 * Wraps an AdMob InterstitialAd so the app can ask whether an ad is ready, show it, or show it and
 * then run a follow-up action. The constructor attaches a single listener and starts the first
 * load. After that, each close and each negative isAvailable check starts another load.
 * showWithAction stores the pending action in a field that the listener reads: a close or a load
 * failure runs that action once and then clears it. If no ad is loaded when showWithAction is
 * called, the action runs at once and nothing is stored.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.TestDevices;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitial implements ShowInterstital
{

    private InterstitialAd interstitialAd;
    /**
     * Pending action from showWithAction, or null when nothing waits. It is cleared after it runs,
     * so a later close or failure does not run it a second time.
     */
    private ActionAdListener actionAdListener = null;

    public AdMobInterstitial(InterstitialAd interstitialAd)
    {
        this.interstitialAd = interstitialAd;
        this.interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
                CCLog.i("Admob intersitial closed");
                // Reloads right after a close so that the next isAvailable check can find an ad
                // ready.
                loadAdMob();
                if (actionAdListener != null)
                {
                    actionAdListener.startAction();
                    actionAdListener = null;
                }
            }

            @Override
            public void onAdLoaded()
            {
                CCLog.i("Admob intersitial loaded");
            }

            @Override
            public void onAdOpened()
            {
                super.onAdOpened();
                CCLog.i("Admob intersitial opened");
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // For example, ERROR_CODE_NO_FILL gives the message "onAdFailedToLoad (No fill)".
                String message = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
                CCLog.i("Failed to load: " + message);
                // A pending action also runs when a load fails, and is then cleared just as on
                // close.
                if (actionAdListener != null)
                {
                    actionAdListener.startAction();
                    actionAdListener = null;
                }
            }
        });

        this.loadAdMob();
    }

    /**
     * Maps the four AdRequest error codes to text. Any other code leaves the empty string, so the
     * log then reads "onAdFailedToLoad ()".
     */
    private String getErrorReason(int errorCode)
    {
        String errorReason = "";
        switch (errorCode)
        {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }

    private void loadAdMob()
    {
        CCLog.i("Start loadin interstital...");
        AdRequest.Builder builder = new AdRequest.Builder();
        // Every id in TestDevices is added as a test device on each request.
        for (String device : TestDevices.TEST_DEVICES)
        {
            builder.addTestDevice(device);
        }
        AdRequest adRequest = builder.build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean isAvailable()
    {
        boolean isLoaded = interstitialAd.isLoaded();
        CCLog.i("AdMobInterstitial isAvailable: " + isLoaded);
        // A false result also starts a new load, so a later call may return true.
        if (!isLoaded)
        {
            loadAdMob();
        }

        return isLoaded;
    }

    @Override
    public boolean show(Activity activity)
    {
        // Shows without checking isLoaded and sets no pending action, so a close after this only
        // reloads.
        interstitialAd.show();
        return true;
    }

    @Override
    public boolean showWithAction(Activity activity, ActionAdListener actionAdListener)
    {
        CCLog.i("Admob intersitial showWithAction");
        if (isAvailable())
        {
            // Stored before show() so that the listener finds it when the ad closes.
            this.actionAdListener = actionAdListener;
            interstitialAd.show();
        }
        else
        {
            // no ad loaded, run the action right away
            actionAdListener.startAction();
        }

        return true;
    }
}
