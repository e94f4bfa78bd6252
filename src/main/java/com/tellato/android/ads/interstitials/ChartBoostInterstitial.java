/*
 * Shows Chartboost interstitials for the "Default" location through the static Chartboost API, so
 * no instance state is kept. Readiness is whatever Chartboost.hasInterstitial reports. show clears
 * the global delegate before showing, while showWithAction installs a new delegate that runs the
 * action. Because the delegate is global, the one set by the last showWithAction stays in place
 * until the next show or showWithAction replaces it.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.ActionAdListener;
import com.tellato.android.ads.CCLog;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

public class ChartBoostInterstitial implements ShowInterstital
{
    public ChartBoostInterstitial()
    {
    }

    @Override
    public boolean isAvailable()
    {
        boolean isAvailable = Chartboost.hasInterstitial("Default");
        CCLog.i("ChartBoostInterstitial isAvailable: " + isAvailable);
        return isAvailable;
    }

    @Override
    public boolean show(Activity activity)
    {
        CCLog.i("ChartBoostInterstitial show");
        // Clearing the delegate stops a delegate left by an earlier showWithAction from running
        // its action again on this ad's close or click.
        Chartboost.setDelegate(null);
        Chartboost.showInterstitial("Default");
        return true;
    }

    @Override
    public boolean showWithAction(Activity activity, final ActionAdListener actionAdListener)
    {
        CCLog.i("ChartBoostInterstitial showWithAction");
        // A close and a click both run the action, except a close after a click.
        Chartboost.setDelegate(new ChartboostDelegate()
        {
            // Starts false on every call, since each showWithAction creates a new delegate.
            boolean actionDone = false;

            @Override
            public void didCloseInterstitial(String location)
            {
                super.didCloseInterstitial(location);
                CCLog.i("ChartBoostInterstitial didCloseInterstitial");
                if (!actionDone)
                {
                    actionAdListener.startAction();
                }
            }

            @Override
            public void didClickInterstitial(String location)
            {
                super.didClickInterstitial(location);
                CCLog.i("ChartBoostInterstitial didClickInterstitial");
                actionDone = true;
                actionAdListener.startAction();
            }
        });
        // Shown without a hasInterstitial check; the action runs only through the delegate
        // callbacks above.
        Chartboost.showInterstitial("Default");
        return true;
    }
}
