/*
 * Stand-in for the AppLovin SDK (not served by any package registry here): the ad sizes asked for.
 */
package com.applovin.sdk;

public final class AppLovinAdSize {
    public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize();

    private AppLovinAdSize() {
    }
}
