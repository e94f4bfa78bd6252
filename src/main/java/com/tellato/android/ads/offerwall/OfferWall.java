package com.tellato.android.ads.offerwall;

import android.app.Activity;
import android.view.View;

/**
 * An ad network's offerwall, opened from a layout of the app.
 */
public interface OfferWall
{
    void prepareOfferWall(Activity activity, View layout);
}
