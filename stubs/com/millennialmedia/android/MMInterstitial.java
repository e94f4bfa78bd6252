/*
 * Stand-in for the Millennial Media ad SDK (not served by any package registry here). There is no ad server: a fetch
 * brings no ad, so none is ever available and no overlay is shown or closed.
 */
package com.millennialmedia.android;

import android.content.Context;

public class MMInterstitial implements MMAd {
    public MMInterstitial(Context context) {
    }

    public void setApid(String apid) {
    }

    public void setListener(RequestListener listener) {
    }

    public void fetch() {
    }

    public boolean isAdAvailable() {
        return false;
    }

    public boolean display() {
        return false;
    }
}
