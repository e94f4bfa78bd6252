/*
 * Stand-in for the crash-reporting kit's start-up class, under the name the app calls it by (no
 * package registry serves it). There is no crash-report server, so starting it sets nothing up.
 */
package a.a.a.a;

import android.content.Context;

public class c {
    private static c started;

    private c() {
    }

    /**
     * Starts the given set of kits; later calls keep the first.
     */
    public static synchronized c a(c fabric) {
        if (started == null)
            started = fabric;
        return started;
    }

    public static class a_2 {
        public a_2(Context context) {
        }

        public a_2 a(com.crashlytics.android.a_2... kits) {
            return this;
        }

        public c a() {
            return new c();
        }
    }
}
