/*
 * Stand-in for the Chartboost ad SDK (not served by any package registry here).
 */
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didCloseInterstitial(String location) {
    }

    public void didClickInterstitial(String location) {
    }
}
