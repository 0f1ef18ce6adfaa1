/*
 * Stand-in for the minified text selection helper (not served by any registry; com.a.a is the
 * package the app calls, the library's own name is not known): text layout help.
 */
package com.a.a;

import android.widget.TextView;

public class TextLayoutUtil {

    /** The text offset under the point (x, y) of the TextView, or -1 before it is laid out. */
    public static int getPreciseOffset(TextView textView, int x, int y) {
        return textView.getOffsetForPosition(x, y);
    }
}
