package com.tellato.android.ads.interstitials;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

/**
 * An ad network that shows splash ads.
 */
public interface ShowSplash
{
    void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig splashConfig);
}
