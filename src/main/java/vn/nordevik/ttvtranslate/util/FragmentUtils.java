/*
 * Finds the fragment on top of a FragmentActivity's back stack. The newest entry's name is used as
 * a tag lookup, so a fragment is found only when its tag matches that name; a null context or an
 * empty stack returns null.
 */
package vn.nordevik.ttvtranslate.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class FragmentUtils {

    public static Fragment getTopFragment(Context context) {
        if (context == null) {
            return null;
        }
        FragmentManager fragmentManager;
        fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        int num = fragmentManager.getBackStackEntryCount();
        Fragment topFragment = null;
        if (num > 0) {
            topFragment = fragmentManager.findFragmentByTag(fragmentManager.
                    getBackStackEntryAt(num - 1).getName());
        }
        return topFragment;
    }
}
