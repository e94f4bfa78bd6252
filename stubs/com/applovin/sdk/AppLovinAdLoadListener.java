/*
 * Stand-in for the AppLovin SDK (not served by any package registry here).
 */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
