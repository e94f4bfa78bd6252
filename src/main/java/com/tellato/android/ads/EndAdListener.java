package com.tellato.android.ads;

/**
 * Called when the end-of-session ad is over, or at once when none is shown, so the caller's end
 * flow goes on.
 */
public interface EndAdListener {
    void onClick();
}
