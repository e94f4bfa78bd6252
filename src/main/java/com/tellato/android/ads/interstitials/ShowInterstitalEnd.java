/*
 * Reports whether a network's end ad is ready and shows it with a listener.
 */
package com.tellato.android.ads.interstitials;

import android.app.Activity;

import com.tellato.android.ads.EndAdListener;

/**
 * One ad network's end-of-session ad.
 */
public interface ShowInterstitalEnd
{
    boolean isAvailable();

    boolean showEnd(Activity activity, EndAdListener clickInterface);
}
