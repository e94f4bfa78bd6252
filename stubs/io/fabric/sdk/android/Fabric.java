/*
 * Stand-in for Fabric, the crash-reporting kit's start-up class (no package registry serves it).
 * There is no crash-report server, so starting it sets nothing up.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private static Fabric started;

    private Fabric() {
    }

    /**
     * Starts the given set of kits; later calls keep the first.
     */
    public static synchronized Fabric with(Fabric fabric) {
        if (started == null)
            started = fabric;
        return started;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder kits(Crashlytics... kits) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }
}
