/*
 * Stand-in for the Vungle ad SDK (not served by any package registry here): how an ad plays.
 */
package com.vungle.publisher;

public class AdConfig {
    public void setSoundEnabled(boolean soundEnabled) {
    }

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
    }
}
