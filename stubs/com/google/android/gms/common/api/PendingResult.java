/*
 * Stand-in for Google Play services (not served by any package registry here): a result that is
 * produced when awaited.
 */
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public interface PendingResult<R> {
    R await(long time, TimeUnit unit);
}
