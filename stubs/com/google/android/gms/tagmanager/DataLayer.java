/*
 * Stand-in for Google Tag Manager (not served by any package registry here): the data layer, which
 * nothing here pushes to.
 */
package com.google.android.gms.tagmanager;

public class DataLayer {
}
