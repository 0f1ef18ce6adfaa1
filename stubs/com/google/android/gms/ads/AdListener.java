/*
 * Stand-in for Google Mobile Ads (play-services-ads is not on the class path, and the served 8.4.0
 * lacks MobileAds.setAppMuted). Plain stand-in: no ad is ever loaded; onAdFailedToLoad with
 * ERROR_CODE_NO_FILL is the callback that runs.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
