/*
 * Stand-in for Google Mobile Ads (play-services-ads is not on the class path, and the served 8.4.0
 * lacks MobileAds.setAppMuted). Plain stand-in: no ad is ever loaded; there is nothing to set up
 * or mute.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }

    public static void setAppVolume(float volume) {
    }

    public static void setAppMuted(boolean muted) {
    }
}
