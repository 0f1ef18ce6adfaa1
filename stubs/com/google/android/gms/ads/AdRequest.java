/*
 * Stand-in for Google Mobile Ads (play-services-ads is not on the class path, and the served 8.4.0
 * lacks MobileAds.setAppMuted). Plain stand-in: no ad is ever loaded; a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
