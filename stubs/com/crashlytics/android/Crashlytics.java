/*
 * Stand-in for Crashlytics, the crash-reporting kit (no package registry serves it). There is no
 * crash-report server, so the kit holds nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
