/*
 * Stand-in for the AdMob mediation adapter (not served by any package registry here): the class
 * that keys the AdMob network extras of an ad request.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
