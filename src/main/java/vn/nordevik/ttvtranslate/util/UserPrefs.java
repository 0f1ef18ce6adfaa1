/*
 * Reads the string stored under AppConstants.keyImei through AppPreferences, or an empty string
 * when it is absent; the context argument goes unused.
 */
package vn.nordevik.ttvtranslate.util;

import android.content.Context;

import vn.nordevik.ttvtranslate.constants.AppConstants;

public class UserPrefs {
    private static final String TAG = "d";

    public static String getStoredValue(Context context) {
        return AppPreferences.getInstance().getString(AppConstants.keyImei, "");
    }
}
