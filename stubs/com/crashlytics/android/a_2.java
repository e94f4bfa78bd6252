/*
 * Stand-in for the crash-reporting kit, under the name the app calls it by (no package registry
 * serves it). There is no crash-report server, so the kit holds nothing.
 */
package com.crashlytics.android;

public class a_2 {
}
