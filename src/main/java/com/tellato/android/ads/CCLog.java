package com.tellato.android.ads;

import android.util.Log;

/**
 * Logging of the ads wrapper. Information is written only at AdsWrapper.VERBOSE; warnings and
 * errors are always written.
 */
public class CCLog {
    private static final String TAG = "AdsWrapper";

    private CCLog() {
    }

    public static void i(String message) {
        if (AdsWrapper.LOGGING == AdsWrapper.VERBOSE)
            Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
