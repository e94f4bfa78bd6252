/*
 * Stand-in for Google Tag Manager (not served by any package registry here): the values of a
 * container, read as written; a key it lacks reads as "" (or false, 0).
 */
package com.google.android.gms.tagmanager;

import org.json.JSONObject;

public class Container {
    private final JSONObject values;
    private final long lastRefreshTime;

    public Container(JSONObject values, long lastRefreshTime) {
        this.values = values;
        this.lastRefreshTime = lastRefreshTime;
    }

    public String getString(String key) {
        return values.optString(key, "");
    }

    public boolean getBoolean(String key) {
        return values.optBoolean(key, false);
    }

    public double getDouble(String key) {
        return values.optDouble(key, 0);
    }

    public long getLong(String key) {
        return values.optLong(key, 0);
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }
}
