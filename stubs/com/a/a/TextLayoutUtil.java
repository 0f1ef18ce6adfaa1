/*
 * Stand-in for the minified text selection helper (not served by any registry): text layout help.
 */
package com.a.a;

import android.widget.TextView;

public class f {

    /** The text offset under the point (x, y) of the TextView, or -1 before it is laid out. */
    public static int a(TextView textView, int x, int y) {
        return textView.getOffsetForPosition(x, y);
    }
}
