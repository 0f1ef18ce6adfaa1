/*
 * LoadingDialog is a single shared instance that counts shows against dismisses. Its dialog stays
 * open until every show has been matched by a dismiss. A dismiss with nothing open leaves the
 * count unchanged, and the next show creates a new dialog.
 */
package vn.nordevik.ttvtranslate.util;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void nestedShowsStayOpenUntilTheLastDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog loading = LoadingDialog.getInstance();

        loading.show(activity);
        loading.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        loading.dismiss();
        assertTrue("one show is still counted", dialog.isShowing());

        loading.dismiss();
        assertFalse(dialog.isShowing());

        // An extra dismiss is harmless, and the next show opens a fresh dialog.
        loading.dismiss();
        loading.show(activity);
        // One dismiss closes the new dialog below. That could not happen if the extra dismiss had
        // pushed the count below zero.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        loading.dismiss();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
