/*
 * Adapts an Avocarrot interstitial to the ShowInterstital interface. The instance passed to the
 * constructor is loaded once with this object as its listener, and onAdLoaded and onAdError keep
 * the adLoaded flag that isAvailable returns. show and showWithAction do not reuse that preloaded
 * ad. Each of them builds a new AvocarrotInterstitial for the given activity from the stored keys,
 * replaces the field with it, and gives it a LocalListener that displays the ad as soon as it
 * loads. Because the outer listener is set only on the constructor's instance, adLoaded changes
 * only through that instance's events.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.avocarrot.androidsdk.AdError;
import com.avocarrot.androidsdk.AvocarrotInterstitial;
import com.avocarrot.androidsdk.AvocarrotInterstitialListener;
import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.CCLog;

public class AvocarotCMInterstitial extends AvocarrotInterstitialListener implements ShowInterstital
{
    AvocarrotInterstitial avocarrotInterstitial;

    /**
     * Kept for show and showWithAction, which build new interstitials from these two keys.
     */
    String avocarrotApiKey;

    String avocarrotPlacementKey;

    public AvocarotCMInterstitial(AvocarrotInterstitial avocarrotInterstitial, String avocarrotApiKey, String avocarrotPlacementKey)
    {
        this.avocarrotInterstitial = avocarrotInterstitial;
        this.avocarrotInterstitial.setListener(this);
        this.avocarrotInterstitial.setSandbox(false);
        // The load starts before the key fields below are set; it works on the instance passed in,
        // not on those fields.
        this.avocarrotInterstitial.loadAd();
        this.avocarrotApiKey = avocarrotApiKey;
        this.avocarrotPlacementKey = avocarrotPlacementKey;
    }

    /**
     * True after the constructor's ad loads and false after a load error; no show resets it.
     */
    boolean adLoaded = false;

    @Override
    public boolean isAvailable()
    {
        CCLog.i("AvocarotCMInterstitial isAvailable: " + adLoaded);
        return adLoaded;
    }

    @Override
    public boolean show(Activity activity)
    {
        // The field now points at the new instance, which LocalListener.onAdLoaded reads when it
        // calls showAd.
        avocarrotInterstitial = new AvocarrotInterstitial(activity, avocarrotApiKey, avocarrotPlacementKey);
        avocarrotInterstitial.setListener(new LocalListener());
        try
        {
            avocarrotInterstitial.loadAd();
        }
        catch (Exception e)
        {
            // A throw from loadAd is only logged, and true is still returned.
            CCLog.e("AvocarotCMInterstitial adloaded");
        }

        return true;
    }

    @Override
    public void onAdLoaded()
    {
        super.onAdLoaded();
        this.adLoaded = true;
        CCLog.i("AvocarotCMInterstitial adloaded");
    }

    @Override
    public void onAdError(AdError error)
    {
        super.onAdError(error);
        adLoaded = false;
        CCLog.i("AvocarotCMInterstitial ad load error");
    }

    /**
     * These overrides only forward to the base class, so clicks, displays and dismisses of the
     * preloaded ad change no state here.
     */
    @Override
    public void onAdClicked()
    {
        super.onAdClicked();
    }

    @Override
    public void onAdDisplayed()
    {
        super.onAdDisplayed();
    }

    @Override
    public void onAdDismissed()
    {
        super.onAdDismissed();
    }

    @Override
    public boolean showWithAction(Activity activity, ActionAdListener actionAdListener)
    {
        avocarrotInterstitial = new AvocarrotInterstitial(activity, avocarrotApiKey, avocarrotPlacementKey);
        // Each call gets its own LocalListener, so actionDone starts out false for every
        // showWithAction.
        avocarrotInterstitial.setListener(new LocalListener(actionAdListener));
        try
        {
            avocarrotInterstitial.loadAd();
        }
        catch (Exception e)
        {
            // After a throw, the action runs only if the listener later receives an error, click
            // or dismiss.
            CCLog.e("AvocarotCMInterstitial adloaded");
        }
        return true;
    }

    /**
     * Shows the ad as soon as it loads. A load error, a click and a dismiss each invoke the action,
     * except a dismiss after a click.
     */
    private class LocalListener extends AvocarrotInterstitialListener
    {
        ActionAdListener actionAdListener = null;

        /**
         * Set by a click, whose action the dismiss that follows does not run again.
         */
        boolean actionDone = false;

        public LocalListener()
        {
        }

        public LocalListener(ActionAdListener actionAdListener)
        {
            this.actionAdListener = actionAdListener;
        }

        @Override
        public void onAdLoaded()
        {
            super.onAdLoaded();
            // Reads the outer field when the load finishes, so it shows whichever instance was
            // created last.
            avocarrotInterstitial.showAd();
        }

        @Override
        public void onAdError(AdError error)
        {
            super.onAdError(error);
            // With no action, as after a plain show, an error does nothing.
            if (actionAdListener != null)
            {
                actionAdListener.startAction();
            }
        }

        @Override
        public void onAdClicked()
        {
            super.onAdClicked();
            if (actionAdListener != null)
            {
                actionDone = true;
                actionAdListener.startAction();
            }
        }

        @Override
        public void onAdDismissed()
        {
            super.onAdDismissed();
            if (actionAdListener != null && !actionDone)
            {
                actionAdListener.startAction();
            }
        }
    }
}
