/*
 * Stand-in for Google Mobile Ads (play-services-ads is not on the class path, and the served 8.4.0
 * lacks MobileAds.setAppMuted). Plain stand-in: no ad is ever loaded; the banner view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void pause() {
    }

    public void resume() {
    }
}
