package vn.nordevik.ttvtranslate.ui.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import storyserver.StoryServer;
import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.ReadPagerAdapter;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.Chapter;
import vn.nordevik.ttvtranslate.models.SettingRead;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.storage.ReadHistoryDao;
import vn.nordevik.ttvtranslate.storage.StoryDatabase;
import vn.nordevik.ttvtranslate.ui.comment.CommentFrag;
import vn.nordevik.ttvtranslate.ui.librarys.all.SeeAllFragment;
import vn.nordevik.ttvtranslate.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ReadActTest {

    private ReadAct activity;
    private TextView content;
    private TextView title;

    private void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void waitFor(String text) throws InterruptedException {
        for (int i = 0; i < 200 && !content.getText().toString().contains(text); i++) settle(1);
    }

    /**
     * Opens chapter 1 of story 101 as a signed-in device user, the way the download screen opens
     * the reader (story and chapter handed over, no offline flag).
     */
    @Before
    public void openChapterOne() throws Exception {
        RequestBodies.baseUrl = StoryServer.start();
        User user = ApplicationTVV.getInstance().getApiService()
                .getToken(RequestBodies.buildTokenBody("device-read", "")).execute().body().getImei();
        AppConstants.accessToken = user.getRememberToken();
        AppPreferences.getInstance().putObject("KEY_USER", user);

        Story story = new Story();
        story.setId(101);
        story.setName("Thanh Sơn Kiếm Khách");
        ApplicationTVV.getInstance().putData("KEY_CURRENT_CHAPTER", new Chapter(1001, "Chương 1", "Thiếu niên Thanh Sơn", 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadAct.class);
        intent.putExtra("STORY_ID", 101);
        intent.putExtra("STORY", story);
        activity = Robolectric.buildActivity(ReadAct.class, intent).setup().get();
        content = (TextView) activity.findViewById(R.id.tvContent);
        title = (TextView) activity.findViewById(R.id.tvTitle);
        waitFor("青山脚下");
        settle(10);
    }

    @Test
    public void chapterIsShownWithItsPosterAndTheStoryIsRecordedAsRead() {
        String text = content.getText().toString();
        assertTrue(text, text.contains("Chương 1:\u00a0Thiếu niên Thanh Sơn"));
        assertTrue(text, text.contains("Người đăng: Lâm Tú"));
        assertTrue(text, text.contains("青山脚下有一个小村子"));
        assertEquals("Chương 1", title.getText().toString());
        assertEquals("Lâm Tú", ((TextView) activity.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cv).getVisibility());

        assertEquals(1, new StoryDatabase(activity).getStory(101).getRecent());
        assertEquals("1001:", new ReadHistoryDao(activity).getReadChapterIds(101));
    }

    @Test
    public void nextAndPreviousMoveThroughTheChapterList() throws Exception {
        activity.findViewById(R.id.btNext).performClick();
        waitFor("白发老人");
        assertEquals("Chương 2", title.getText().toString());
        assertEquals("1001:1002:", new ReadHistoryDao(activity).getReadChapterIds(101));

        activity.findViewById(R.id.btPrev).performClick();
        waitFor("青山脚下");
        assertEquals("Chương 1", title.getText().toString());
    }

    @Test
    public void likeIsSentAndTheCountShown() throws Exception {
        activity.findViewById(R.id.btLike).performClick();
        TextView likes = (TextView) activity.findViewById(R.id.tvLike);
        for (int i = 0; i < 100 && likes.getVisibility() != View.VISIBLE; i++) settle(1);
        assertEquals("1", likes.getText().toString());
    }

    @Test
    public void reportIsSentAndTheServerAnswerShown() throws Exception {
        activity.findViewById(R.id.btReport).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.btSend).getRootView();
        ((EditText) dialog.findViewById(R.id.etContent)).setText("Sai chính tả");
        dialog.findViewById(R.id.btSend).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) settle(1);
        assertEquals("Cảm ơn bạn đã báo lỗi, chúng tôi sẽ sửa sớm", ShadowToast.getTextOfLatestToast());
        assertTrue("loading spinner closed", !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void darkBackgroundIsAppliedAndSavedWhenSettingsClose() throws Exception {
        activity.findViewById(R.id.btFontSize).performClick();
        settle(2);
        DialogFragment settings = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BaseDialogFrag");
        settings.getView().findViewById(R.id.btBlack).performClick();
        assertEquals(Color.parseColor("#c5c5c5"), content.getCurrentTextColor());
        settings.getView().findViewById(R.id.btClose).performClick();

        SettingRead saved = (SettingRead) AppPreferences.getInstance().getObject("KEY_SETTING_READ_SCREEN", null, new SettingRead());
        assertEquals("#000000", saved.getBackgroundColor());
        assertEquals("#c5c5c5", saved.getTextColor());
    }

    @Test
    public void posterCardAndCommentButtonOpenTheirScreensOverTheReader() throws Exception {
        activity.findViewById(R.id.cv).performClick();
        settle(5);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("StoriesFragment") instanceof SeeAllFragment);

        activity.findViewById(R.id.btComment).performClick();
        settle(5);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("CommentFrag") instanceof CommentFrag);
    }

    @Test
    public void pageStyleSplitsTheChapterIntoPagesEndingWithTheAdPage() throws Exception {
        activity.findViewById(R.id.btFontSize).performClick();
        settle(2);
        DialogFragment settings = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BaseDialogFrag");
        settings.getView().findViewById(R.id.readStyle).performClick();
        settle(10);

        ViewPager pages = (ViewPager) activity.findViewById(R.id.pages);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewContentPage).getVisibility());
        int count = pages.getAdapter().getCount();
        assertTrue("text pages and the ad page", count >= 2);
        // Every page is kept alive, so the pager holds the text pages and the ad page.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < pages.getChildCount(); i++) {
            TextView page = (TextView) pages.getChildAt(i).findViewById(R.id.tvPage);
            if (page != null) text.append(page.getText());
        }
        assertTrue(text.toString(), text.toString().contains("青山脚下有一个小村子"));
        assertTrue(((ReadPagerAdapter) pages.getAdapter()).getItem(count - 1) instanceof AdsFragment);
        assertTrue(((ReadPagerAdapter) pages.getAdapter()).getItem(0) instanceof PageFragment);
    }
}
