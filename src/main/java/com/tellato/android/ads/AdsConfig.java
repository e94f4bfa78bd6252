/*
 * Holds the keys and weights for each ad network, filled by chained setters that each write one
 * net's fields and return the same object so calls can be joined. Nothing here checks the values,
 * so an unset string stays null and an unset weight stays 0.
 */
package com.tellato.android.ads;

import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.CallbackResponse;

/**
 * Settings of the ad networks, built fluently. A probability is the net's share of the 0-99 draw
 * keys for start interstitials, an end probability its share for end ads; a net with no share gets
 * no keys. mobileCore is still started whenever its hash is set; the other nets are not.
 */
public class AdsConfig {
    public String mobileCoreDevelopersHash;
    public int mobileCoreProbability;
    /**
     * Counted out of the 100 keys 0-99, so a value of 30 gives mobileCore 30 of them.
     */
    public int mobileCoreEndProbability;
    /**
     * Told when a mobileCore ad unit changes state; the launcher test fires it to report the
     * direct-to-market unit as ready.
     */
    public AdUnitEventListener mobileCoreDirectToMarketReadyListener;
    public CallbackResponse mobileCoreCallbackResponse;

    public String mmediaAppID;
    public int mmediaProbability;
    public int mmediaEndProbability;

    public String admobInterstitialAdUnit;
    public int adMobProbability;
    /**
     * Unlike the interstitial unit, the banner unit takes no share of the draw.
     */
    public String admobBannerAdUnit;

    public String vungleAppId;
    public int vungleProbability;

    public String chartboostAppId;
    public String chartboostAppSignature;
    public int chartboostProbability;

    public String avocarrotApiKey;
    public String avocarrotPlacementKey;
    public int avocarrotProbability;

    public String startAppDeveloperId;
    public String startAppId;
    public int startAppProbability;
    public int startAppEndProbability;

    /**
     * Sets all three mobileCore values together, so a later call replaces the earlier ones and
     * does not add to them.
     */
    public AdsConfig mobileCore(String developersHash, int probability, int endProbability) {
        mobileCoreDevelopersHash = developersHash;
        mobileCoreProbability = probability;
        mobileCoreEndProbability = endProbability;
        return this;
    }

    public AdsConfig mobileCoreDirectToMarketReadyListener(AdUnitEventListener listener) {
        mobileCoreDirectToMarketReadyListener = listener;
        return this;
    }

    public AdsConfig mobileCoreCallbackResponse(CallbackResponse callbackResponse) {
        mobileCoreCallbackResponse = callbackResponse;
        return this;
    }

    public AdsConfig mmedia(String appId, int probability, int endProbability) {
        mmediaAppID = appId;
        mmediaProbability = probability;
        mmediaEndProbability = endProbability;
        return this;
    }

    public AdsConfig admobInterstitialAdUnit(String adUnit, int probability) {
        admobInterstitialAdUnit = adUnit;
        adMobProbability = probability;
        return this;
    }

    public AdsConfig admobBannerAdUnit(String adUnit) {
        admobBannerAdUnit = adUnit;
        return this;
    }

    public AdsConfig vungle(String appId, int probability) {
        vungleAppId = appId;
        vungleProbability = probability;
        return this;
    }

    public AdsConfig chartboost(String appId, String appSignature, int probability) {
        chartboostAppId = appId;
        chartboostAppSignature = appSignature;
        chartboostProbability = probability;
        return this;
    }

    public AdsConfig avocarrot(String apiKey, String placementKey, int probability) {
        avocarrotApiKey = apiKey;
        avocarrotPlacementKey = placementKey;
        avocarrotProbability = probability;
        return this;
    }

    /**
     * Besides mobileCore and mmedia, StartApp is the only net with both a start share and an end
     * share.
     */
    public AdsConfig startApp(String developerId, String appId, int probability, int endProbability) {
        startAppDeveloperId = developerId;
        startAppId = appId;
        startAppProbability = probability;
        startAppEndProbability = endProbability;
        return this;
    }
}
