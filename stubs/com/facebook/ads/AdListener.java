/*
 * Stand-in for the Facebook Audience Network SDK 4.2x (not served by any registry; the served 4.99
 * lacks these calls). Plain stand-in: no ad is ever loaded; onError is the callback that runs.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
