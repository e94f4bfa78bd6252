/*
 * Stand-in for the Google Mobile Ads SDK (not served by any package registry here): the banner
 * view. There is no ad server, so a load fills nothing and the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * No ad was loaded, so there is nothing to free.
     */
    public void destroy() {
    }
}
