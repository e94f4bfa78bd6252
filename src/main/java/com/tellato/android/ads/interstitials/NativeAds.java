package com.tellato.android.ads.interstitials;

import com.startapp.android.publish.nativead.NativeAdDetails;

import java.util.List;

/**
 * An ad network that supplies native ads; null until they are loaded.
 */
public interface NativeAds
{
    List<NativeAdDetails> getNativeAds();
}
