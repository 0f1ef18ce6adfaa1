package vn.nordevik.ttvtranslate.component.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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
import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    @Test
    public void starsAndCommentAreSentAndTheServerAnswerShown() throws Exception {
        RequestBodies.baseUrl = StoryServer.start();
        User user = ApplicationTVV.getInstance().getApiService()
                .getToken(RequestBodies.buildTokenBody("device-rate", "")).execute().body().getImei();
        AppPreferences.getInstance().putObject("KEY_USER", user);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(R.style.Theme_AppCompat_Light);

        RatingDialog ratingDialog = new RatingDialog(activity, "101");
        ratingDialog.setCancelable2(false);
        ratingDialog.display();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView info = (TextView) dialog.findViewById(R.id.tvInfo);
        ((ViewGroup) dialog.findViewById(R.id.ratingBar)).getChildAt(4).performClick();
        assertEquals(activity.getString(R.string.star_five), info.getText().toString());

        ((EditText) dialog.findViewById(R.id.etContent)).setText("Truyện hay");
        dialog.findViewById(R.id.btRating).performClick();
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Cảm ơn bạn đã đánh giá truyện", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
