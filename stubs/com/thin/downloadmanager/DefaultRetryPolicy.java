/*
 * Stand-in for the ThinDownloadManager library (not served by any registry): the library's
 * default policy of a 5 s timeout and one retry, the timeout growing by the multiplier each time.
 */
package com.thin.downloadmanager;

public class DefaultRetryPolicy {

    final int timeoutMs = 5000;
    final int maxRetries = 1;
    final float backoffMultiplier = 1f;
}
