/*
 * Makes the given layout visible and wires a tap on it to show the StartAppAd passed in at
 * construction. Each call wires the layout it is given to that same ad object.
 */
package com.tellato.android.ads.offerwall;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.StartAppAd;

/**
 * StartApp's offerwall: the layout is shown, and a tap on it shows StartApp's ad.
 */
public class StartAppOfferWall implements OfferWall
{
    private final StartAppAd startAppAd;

    public StartAppOfferWall(StartAppAd startAppAd)
    {
        this.startAppAd = startAppAd;
    }

    @Override
    public void prepareOfferWall(Activity activity, View layout)
    {
        layout.setVisibility(View.VISIBLE);
        layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startAppAd.showAd();
            }
        });
    }
}
