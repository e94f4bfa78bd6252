/*
 * Stand-in for the Vungle ad SDK (not served by any package registry here). There is no ad server: no ad is
 * ever playable, and playing one tells the listeners it is unavailable, later, on the main looper.
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();
    private final AdConfig globalAdConfig = new AdConfig();
    private final List<EventListener> eventListeners = new ArrayList<EventListener>();

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, String appId) {
        return true;
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public boolean isAdPlayable() {
        return false;
    }

    public void setEventListeners(EventListener... listeners) {
        eventListeners.clear();
        eventListeners.addAll(Arrays.asList(listeners));
    }

    public void clearEventListeners() {
        eventListeners.clear();
    }

    public void playAd(AdConfig adConfig) {
        final List<EventListener> listeners = new ArrayList<EventListener>(eventListeners);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventListener listener : listeners)
                listener.onAdUnavailable("No ad available");
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
