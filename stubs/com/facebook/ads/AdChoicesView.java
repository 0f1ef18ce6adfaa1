/*
 * Stand-in for the Facebook Audience Network SDK 4.2x (not served by any registry; the served 4.99
 * lacks these calls). Plain stand-in: no ad is ever loaded; the AdChoices badge is an empty view.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
