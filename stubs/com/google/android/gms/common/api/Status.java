/*
 * Stand-in for Google Play services (not served by any package registry here): the outcome of a
 * call.
 */
package com.google.android.gms.common.api;

public final class Status {
    public static final Status RESULT_SUCCESS = new Status(true);
    public static final Status RESULT_INTERNAL_ERROR = new Status(false);

    private final boolean success;

    private Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
