package com.tellato.android.ads;

/**
 * The action to run once an ad shown before it is over, or at once when no ad is shown.
 */
public interface ActionAdListener {
    void startAction();
}
