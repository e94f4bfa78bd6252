package com.tellato.android.ads;

/**
 * Device ids that AdMob requests mark as test devices. Add the ids of the developers' own devices
 * here.
 */
public class TestDevices {
    public static final String[] TEST_DEVICES = {};

    private TestDevices() {
    }
}
