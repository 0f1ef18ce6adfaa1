/*
 * Checks the rating dialog against a local story server. The first test stores a user, picks the
 * fifth star, types a comment and posts, then waits for the server's thank-you toast and checks
 * that the dialog closed. The second points requests at a failing server and checks that a refused
 * post leaves the dialog open. Both tests host the dialog in a bare AppCompatActivity given an
 * AppCompat theme, and read its views from the latest dialog that Robolectric recorded.
 */
package vn.nordevik.ttvtranslate.component.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import storyserver.StoryServer;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport;
import vn.nordevik.ttvtranslate.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    @Test
    public void starsAndCommentAreSentAndTheServerAnswerShown() throws Exception {
        // The base URL is set before the dialog is built, so its post goes to the story server
        // just started.
        RequestBodies.baseUrl = StoryServer.start();
        // A registered device stored under KEY_USER gives the dialog a user to rate as.
        AppPreferences.getInstance().putObject("KEY_USER", TestSupport.registerDevice("device-rate"));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(R.style.Theme_AppCompat_Light);

        RatingDialog ratingDialog = new RatingDialog(activity, "101");
        ratingDialog.setCancelable(false);
        ratingDialog.display();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView info = (TextView) dialog.findViewById(R.id.tvInfo);
        ((ViewGroup) dialog.findViewById(R.id.ratingBar)).getChildAt(4).performClick();
        assertEquals(activity.getString(R.string.star_five), info.getText().toString());

        ((EditText) dialog.findViewById(R.id.etContent)).setText("Truyện hay");
        dialog.findViewById(R.id.btRating).performClick();
        // The server's answer comes back asynchronously, so the test polls for a toast instead of
        // asserting at once.
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Cảm ơn bạn đã đánh giá truyện", ShadowToast.getTextOfLatestToast());
        // A successful post also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRefusedPostLeavesTheDialogOpen() throws Exception {
        LibraryTestSupport.useFailingServer();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(R.style.Theme_AppCompat_Light);
        new RatingDialog(activity, "101").display();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.btRating).performClick();
        // settle lets the failing request finish before the dialog is checked, so the assertion
        // sees the state after the refusal.
        TestSupport.settle();
        assertTrue(dialog.isShowing());
    }
}
