/*
 * Stand-in for the Millennial Media ad SDK (not served by any package registry here).
 */
package com.millennialmedia.android;

public interface MMAd {
}
