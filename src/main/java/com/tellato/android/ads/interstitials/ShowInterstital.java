package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.ActionAdListener;

/**
 * One ad network's start interstitial.
 */
public interface ShowInterstital
{
    boolean isAvailable();

    boolean show(Activity activity);

    /**
     * Shows the ad and runs the action once it is over. Returns false when the caller should try
     * another way.
     */
    boolean showWithAction(Activity activity, ActionAdListener actionAdListener);
}
