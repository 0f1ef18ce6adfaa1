/*
 * Stand-in for the Facebook Audience Network SDK 4.2x (not served by any registry; the served 4.99
 * lacks these calls). Plain stand-in: no ad is ever loaded; an ad reports NO_FILL to its listener.
 */
package com.facebook.ads;

public interface Ad {
    void loadAd();
}
