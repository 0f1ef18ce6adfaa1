/*
 * Stand-in for the Facebook Audience Network SDK 4.2x (not served by any registry; the served 4.99
 * lacks these calls). Plain stand-in: no ad is ever loaded; the banner view stays empty.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    public AdView(Context context) {
        super(context);
    }

    public void destroy() {
    }
}
