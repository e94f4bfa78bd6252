/*
 * Stand-in for the StartApp ad SDK (not served by any package registry here): what a native ad load asks for.
 */
package com.startapp.android.publish.nativead;

public class NativeAdPreferences {
    public enum NativeAdBitmapSize {
        SIZE100X100
    }

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        return this;
    }

    public NativeAdPreferences setAutoBitmapDownload(boolean autoBitmapDownload) {
        return this;
    }

    public NativeAdPreferences setImageSize(NativeAdBitmapSize size) {
        return this;
    }
}
