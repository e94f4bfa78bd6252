/*
 * Adapts a Millennial Media MMInterstitial, which the constructor fetches once with the given app
 * id. isAvailable asks the SDK and starts a fetch when nothing is ready, so a later check can
 * succeed. One listener on the interstitial serves all displays, so each show variant replaces it
 * first. Plain show installs a no-op listener, showEnd installs one that calls onClick when the
 * overlay closes, and showWithAction installs one that runs the action when the overlay closes.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.CCLog;
import com.tellato.android.ads.EndAdListener;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.RequestListener;

public class MMediaInterstitial implements ShowInterstital, ShowInterstitalEnd
{
    final MMInterstitial interstitial;
    String mmediaAppID;

    public MMediaInterstitial(MMInterstitial interstitial, String mmediaAppID)
    {
        this.interstitial = interstitial;
        this.mmediaAppID = mmediaAppID;
        interstitial.setApid(this.mmediaAppID);
        this.interstitial.fetch();
    }

    @Override
    public boolean isAvailable()
    {
        boolean isAvailable = this.interstitial.isAdAvailable();
        CCLog.i("MMediaInterstitial isAvailable: " + isAvailable);
        if (!isAvailable)
        {
            // fetch for next reload
            this.interstitial.fetch();
        }
        return isAvailable;
    }

    @Override
    public boolean show(Activity activity)
    {
        // An earlier showWithAction or showEnd left its listener; this show has nothing to run.
        interstitial.setListener(new RequestListener.RequestListenerImpl());
        this.interstitial.display();
        // Setting the id again and checking isAdAvailable right after display decide whether a
        // fetch for the next ad starts.
        this.interstitial.setApid(this.mmediaAppID);
        boolean isAvailable = this.interstitial.isAdAvailable();
        if (!isAvailable)
        {
            // fetch for next reload
            this.interstitial.fetch();
        }
        return true;
    }

    @Override
    public boolean showEnd(Activity activity, final EndAdListener clickInterface)
    {
        // Unlike showWithAction, this displays without checking isAdAvailable, and onClick depends
        // only on the overlay-closed callback.
        interstitial.setListener(new RequestListener.RequestListenerImpl()
        {
            @Override
            public void MMAdOverlayClosed(MMAd mmAd)
            {
                clickInterface.onClick();
            }
        });
        this.interstitial.display();
        return true;
    }

    @Override
    public boolean showWithAction(Activity activity, final ActionAdListener actionAdListener)
    {
        // With no ad ready, the action runs at once and no fetch starts here, unlike in
        // isAvailable and show.
        if (this.interstitial.isAdAvailable())
        {
            interstitial.setListener(new RequestListener.RequestListenerImpl()
            {
                @Override
                public void MMAdOverlayClosed(MMAd mmAd)
                {
                    actionAdListener.startAction();
                }
            });
            this.interstitial.display();
        }
        else
        {
            actionAdListener.startAction();
        }

        return true;
    }
}
