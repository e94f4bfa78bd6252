/*
 * Stand-in for the StartApp ad SDK (not served by any package registry here): an ad of any kind.
 */
package com.startapp.android.publish;

public abstract class Ad {
    /**
     * There is no ad server, so no ad is ever ready.
     */
    public boolean isReady() {
        return false;
    }
}
