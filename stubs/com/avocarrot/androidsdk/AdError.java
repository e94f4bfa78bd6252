/*
 * Stand-in for the Avocarrot ad SDK (not served by any package registry here).
 */
package com.avocarrot.androidsdk;

public enum AdError {
    NO_FILL
}
