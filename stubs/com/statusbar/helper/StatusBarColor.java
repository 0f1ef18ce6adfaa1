/*
 * Stand-in for the status bar helper library (not served by any registry): the same colouring
 * as StatusBarTint.setColor.
 */
package com.statusbar.helper;

import android.app.Activity;

import com.statusbar.util.StatusBarTint;

public class StatusBarColor {

    public static void apply(Activity activity, int color, int alpha) {
        StatusBarTint.setColor(activity, color, alpha);
    }
}
