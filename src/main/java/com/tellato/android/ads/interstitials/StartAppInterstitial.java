/*
 * Wraps StartApp so that one object serves as interstitial, exit ad, splash and native ad source.
 * The constructor starts two loads. The first asks for a batch of native ads and stores them in
 * nativeAds when they arrive. The second loads an interstitial whose result sets the shared
 * available flag through the listener field. Each interstitial show clears available, shows the
 * ad, and reloads with the same listener, so the flag turns true again only when the next ad is
 * received.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;
import android.os.Bundle;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.EndAdListener;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;
import com.startapp.android.publish.splash.SplashConfig;

import java.util.List;

public class StartAppInterstitial implements ShowInterstital, ShowInterstitalEnd, ShowSplash, NativeAds
{
    /**
     * Number of native ads asked for in the single load the constructor makes; nativeAds is not
     * refreshed after that.
     */
    private final int TOTAL_NATIVE_TO_LOAD = 20;

    private StartAppAd startAppAd;

    private StartAppNativeAd startAppNativeAd;

    /**
     * Null until the native load succeeds, and still null if it fails, so getNativeAds can return
     * null.
     */
    List<NativeAdDetails> nativeAds;

    /**
     * Set only by the listener below and cleared by each show, so it reflects the last load result
     * since the last show.
     */
    boolean available = false;
    /**
     * One shared listener serves every interstitial load, both the one in the constructor and the
     * one after each show.
     */
    AdEventListener listener = new AdEventListener()
    {
        @Override
        public void onReceiveAd(Ad ad)
        {
            available = true;
            CCLog.i("StartAppInterstitial receive ad: " + available + " ready: " + ad.isReady());
        }

        @Override
        public void onFailedToReceiveAd(Ad ad)
        {
            available = false;
            CCLog.i("StartAppInterstitial receive ad failed: " + available);
        }
    };

    public StartAppInterstitial(StartAppAd startAppAd, StartAppNativeAd startAppNativeAd)
    {

        this.startAppAd = startAppAd;
        this.startAppNativeAd = startAppNativeAd;
        this.startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(TOTAL_NATIVE_TO_LOAD)
                .setAutoBitmapDownload(true)
                .setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE100X100), new AdEventListener()
        {
            @Override
            public void onReceiveAd(Ad ad)
            {
                // Copies the list once it is received; on failure nativeAds keeps its old value.
                nativeAds = StartAppInterstitial.this.startAppNativeAd.getNativeAds();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad)
            {
                CCLog.w("Error while loading Ad");
            }
        });
        // Field initializers run before the constructor body, so listener is already set here.
        this.startAppAd.loadAd(listener);
        CCLog.i("StartAppInterstitial init");
    }

    @Override
    public boolean isAvailable()
    {
        CCLog.i("StartAppInterstitial available:" + available);
        return available;
    }

    @Override
    public boolean show(Activity activity)
    {
        CCLog.i("StartAppInterstitial show interstitial");
        // Cleared before showing, so a check made during the display, or after a failed reload,
        // reads false.
        available = false;
        this.startAppAd.showAd(); // show the ad
        this.startAppAd.loadAd(listener); // load the next one
        return true;
    }

    @Override
    public boolean showEnd(final Activity activity, final EndAdListener clickInterface)
    {
        // Hands the back press to StartApp, then calls onClick at once without waiting for any ad
        // event.
        this.startAppAd.onBackPressed();
        clickInterface.onClick();
        return true;
    }


    @Override
    public void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig splashConfig)
    {
        // Static StartApp call; no fields of this object are involved.
        StartAppAd.showSplash(activity, savedInstanceState, splashConfig);
    }

    @Override
    public List<NativeAdDetails> getNativeAds()
    {
        return nativeAds;
    }

    /**
     * Like show, this clears available and loads the next ad. A hide, a click and a failed display
     * each run the action, except a hide after a click.
     */
    @Override
    public boolean showWithAction(Activity activity, final ActionAdListener actionAdListener)
    {
        // Cleared before showAd, as in show, so an availability check during the display reads
        // false.
        available = false;
        this.startAppAd.showAd(new AdDisplayListener()
        {
            // Set by a click, whose action the hide that follows does not run again.
            boolean actionDone = false;

            @Override
            public void adHidden(Ad ad)
            {
                if (!actionDone)
                {
                    actionAdListener.startAction();
                }
            }

            @Override
            public void adDisplayed(Ad ad)
            {

            }

            @Override
            public void adClicked(Ad ad)
            {
                actionDone = true;
                actionAdListener.startAction();
            }

            @Override
            public void adNotDisplayed(Ad ad)
            {
                actionAdListener.startAction();
            }
        });
        // Reloads right after showAd, as show does; available turns true only when the listener
        // receives the next ad.
        this.startAppAd.loadAd(listener); // load the next one
        return true;
    }
}
