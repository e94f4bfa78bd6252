/*
 * Stand-in for the AppLovin SDK (not served by any package registry here): a received ad.
 */
package com.applovin.sdk;

public interface AppLovinAd {
}
