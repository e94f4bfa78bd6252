/*
 * Stand-in for the StartApp ad SDK (not served by any package registry here): how a splash ad looks.
 */
package com.startapp.android.publish.splash;

public class SplashConfig {
}
