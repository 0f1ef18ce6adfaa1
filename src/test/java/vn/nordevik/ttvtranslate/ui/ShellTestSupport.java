package vn.nordevik.ttvtranslate.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import vn.nordevik.ttvtranslate.TestSupport;

/** Shared steps of the shell and account tests: permission prompts, finding views by text. */
public final class ShellTestSupport {

    /**
     * Only static helpers, so there are no instances.
     */
    private ShellTestSupport() {
    }

    /** Answers the activity's last permission prompt as a user would. */
    public static ShadowActivity.PermissionsRequest answer(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One result per requested permission, all with the same answer.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Granting through the shadow application as well makes later permission checks agree
            // with the answer.
            shadowOf((Application) activity.getApplicationContext()).grantPermissions(request.requestedPermissions);
        }
        // The system hands the answer back as the result of its prompt activity.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // This who prefix makes the activity route the result to onRequestPermissionsResult rather
        // than onActivityResult.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
                request.requestCode, Activity.RESULT_OK, answer);
        return request;
    }

    /** The first shown view under root whose text is the given one. */
    public static View withText(View root, String text) {
        // contentEquals also matches styled CharSequence text. Hidden views are skipped, and the
        // search is depth-first with the parent before its children.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of a list (the list's direct child) that shows the given text. */
    public static void tapRow(ViewGroup list, String text) {
        View view = withText(list, text);
        // Throws NullPointerException when no shown view has the text. Climbs from the match to
        // the list's direct child, which is the row that takes the click.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        TestSupport.click(view);
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        // Each call consumes one started intent and returns null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
