/*
 * Tests the story detail screen under Robolectric. open() puts a placeholder story into the
 * application's shared STORY data, starts StoryDetailAct and waits until the server's title
 * replaces the placeholder. topFragment() finds the screen currently shown in the activity's
 * fragment list. Through that screen the tests read the shown details, tap into the author's other
 * story and click the like, bookmark, follow and other action buttons. They then check the started
 * intents, the pushed fragments, the story database and the server's followed list. One test
 * instead serves a refusal with an empty message and expects the error overlay.
 */
package vn.nordevik.ttvtranslate.ui.storydetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.count;
import static vn.nordevik.ttvtranslate.TestSupport.signIn;
import static vn.nordevik.ttvtranslate.TestSupport.tapRow;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.List;

import static vn.nordevik.ttvtranslate.TestSupport.click;
import static vn.nordevik.ttvtranslate.TestSupport.text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.models.api.StoriesOPO;
import vn.nordevik.ttvtranslate.storage.StoryDatabase;
import vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.browser.BrowserAct;
import vn.nordevik.ttvtranslate.ui.chapper.ChapterFrag;
import vn.nordevik.ttvtranslate.ui.comment.CommentFrag;
import vn.nordevik.ttvtranslate.ui.decu.DecuFrag;
import vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport;
import vn.nordevik.ttvtranslate.util.AppPreferences;

/** The story detail screen and its actions. */
@RunWith(RobolectricTestRunner.class)
public class StoryDetailFragTest {

    /** Opens the detail of a story the way a list tap does, and waits for the server's details. */
    public static StoryDetailAct open(int id) throws Exception {
        Story story = new Story();
        story.setId(id);
        story.setName("?");
        // The activity is built without an intent, so the story reaches it through this shared
        // data.
        ApplicationTVV.getInstance().putData("STORY", story);
        StoryDetailAct activity = Robolectric.buildActivity(StoryDetailAct.class).setup().get();
        // The placeholder name "?" lets this wait tell when the server's details have replaced it.
        waitUntil(() -> !"?".equals(text(top(activity), R.id.tvName)));
        return activity;
    }

    /** The screen on top of the activity's container (Glide adds a fragment without a view). */
    public static Fragment topFragment(StoryDetailAct activity) {
        // Walks the list from the last entry back and returns the first fragment that is a
        // BaseFragment and still added, skipping removed screens and fragments of other types.
        // Returns null if none match.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof BaseFragment && fragments.get(i).isAdded()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    private static View top(StoryDetailAct activity) {
        // Throws NullPointerException when no BaseFragment is found, which is why the wait at the
        // author tap checks topFragment for null first.
        return topFragment(activity).getView();
    }

    @Test
    public void showsTheStoryAndOpensTheAuthorsOtherStory() throws Exception {
        LibraryTestSupport.useServer();
        StoryDetailAct activity = open(101);
        View detail = top(activity);
        assertEquals("Thanh Sơn Kiếm Khách", text(detail, R.id.tvName));
        assertEquals("Tác giả: Lâm Phong", text(detail, R.id.tvAuthor));
        assertEquals("Trạng thái: Đang ra", text(detail, R.id.tvStatus));
        assertEquals("Số chương: 3", text(detail, R.id.tvNo));
        assertEquals("Thể loại: Tiên Hiệp", text(detail, R.id.tvCategory));
        // The author's other stories load separately, and the list must end up holding one.
        waitUntil(() -> count(detail, R.id.recycleAuthor) == 1);

        tapRow(detail, R.id.recycleAuthor, 0);
        // The wait needs a new top view as well as the new title, because the tapped story opens
        // as another screen on top of this one.
        waitUntil(() -> topFragment(activity) != null && top(activity) != detail
                && "Huyền Thiên Đế Tôn".equals(text(top(activity), R.id.tvName)));
    }

    @Test
    public void aRefusalWithoutAMessageShowsTheErrorOverlay() throws Exception {
        // The author-story endpoint answers status 0 with an empty message. With no message to
        // show, the screen must fall back to the error overlay.
        BookcaseTestSupport.serve("/ttv/ttv_apiv2/public/get_list_story_author", "{\"status\":0,\"message\":\"\"}");
        ApplicationTVV.getInstance().putData("STORY", TestSupport.story(101, "?"));
        StoryDetailAct activity = Robolectric.buildActivity(StoryDetailAct.class).setup().get();
        waitUntil(() -> TestSupport.showsError(top(activity)));
    }

    @Test
    public void likeNeedsAUserAndThenCountsTheLike() throws Exception {
        LibraryTestSupport.useServer();
        StoryDetailAct activity = open(101);
        View detail = top(activity);
        click(detail.findViewById(R.id.btLike));
        // While signed out, like opens the login screen instead of counting.
        assertEquals(LoginAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        signIn(2);
        // The first click must add one to the shown count.
        int likes = Integer.parseInt(text(detail, R.id.tvLike));
        click(detail.findViewById(R.id.btLike));
        waitUntil(() -> Integer.parseInt(text(detail, R.id.tvLike)) == likes + 1);
        // A second click undoes the like, so the count returns to its starting value.
        click(detail.findViewById(R.id.btLike));
        waitUntil(() -> Integer.parseInt(text(detail, R.id.tvLike)) == likes);
    }

    @Test
    public void bookmarkAndFollowAreStoredAndTheFollowedListIsSent() throws Exception {
        LibraryTestSupport.useServer();
        // The followed list is looked up by this device id, so it is set before the screen opens.
        AppPreferences.getInstance().putString(AppConstants.keyImei, "imei-test");
        StoryDetailAct activity = open(101);
        View detail = top(activity);
        StoryDatabase db = new StoryDatabase(activity);

        click(detail.findViewById(R.id.btBookmark));
        assertEquals(1, db.getStory(101).getBookmark());
        // Bookmark toggles, so the second click clears it again.
        click(detail.findViewById(R.id.btBookmark));
        assertEquals(0, db.getStory(101).getBookmark());

        click(detail.findViewById(R.id.btNoti));
        // Following also sets the bookmark, which the two clicks before it left at 0.
        assertEquals(1, db.getStory(101).getFollow());
        assertEquals(1, db.getStory(101).getBookmark());
        // The server may learn of the follow later, so the test polls until this device's followed
        // list holds only story 101.
        waitUntil(() -> {
            StoriesOPO followed = ApplicationTVV.getInstance().getApiService()
                    .getFollowedStories("{\"imei\":\"imei-test\"}").execute().body();
            return followed.getListStories().size() == 1 && followed.getListStories().get(0).getId() == 101;
        });
    }

    @Test
    public void otherActionsOpenTheirScreens() throws Exception {
        LibraryTestSupport.useServer();
        StoryDetailAct activity = open(101);
        View detail = top(activity);

        // Rating opens a dialog, which is dismissed so that the next clicks reach the screen.
        click(detail.findViewById(R.id.ratingBar));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Each of these buttons pushes a fragment over the detail, and pressing back pops it so
        // the next button is clicked on the detail again.
        click(detail.findViewById(R.id.btDiscuss));
        waitUntil(() -> topFragment(activity) instanceof CommentFrag);
        activity.onBackPressed();
        click(detail.findViewById(R.id.btListChap));
        waitUntil(() -> topFragment(activity) instanceof ChapterFrag);
        activity.onBackPressed();
        click(detail.findViewById(R.id.btDecu));
        waitUntil(() -> topFragment(activity) instanceof DecuFrag);
        activity.onBackPressed();

        // Read opens the in-app browser, not the offline reader.
        click(detail.findViewById(R.id.btRead));
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserAct.class.getName(), read.getComponent().getClassName());

        click(detail.findViewById(R.id.btShare));
        Intent share = shadowOf(activity).getNextStartedActivity();
        // Share goes through a chooser, so the shared text sits in the wrapped EXTRA_INTENT, and
        // its link must end with the story's path.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("/truyen/101"));

        // Download starts DownloadAct with the story as the serializable STORY extra, the same
        // form DownloadActTest builds.
        click(detail.findViewById(R.id.btDownLoad));
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadAct.class.getName(), download.getComponent().getClassName());
        assertNotNull(download.getSerializableExtra("STORY"));
    }
}
