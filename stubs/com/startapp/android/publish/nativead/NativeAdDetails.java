/*
 * Stand-in for the StartApp ad SDK (not served by any package registry here): one native ad.
 */
package com.startapp.android.publish.nativead;

public interface NativeAdDetails {
}
