/*
 * Robolectric tests cover the bookcase's followed and bookmarked page. The local story database or
 * the server's follow list for the test device is seeded first, then the main activity starts on
 * the bookcase tab and the page's rows are counted. Edit mode removes rows and pushes the
 * remaining follows to the server; the sync button needs a stored user and merges the server's
 * list after a confirmation. Two tests cover the start of the bookcase: with the resume setting
 * on, it opens the reader on the remembered story, offline when that story's chapter files exist.
 */
package vn.nordevik.ttvtranslate.ui.bookcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.nordevik.ttvtranslate.TestSupport.story;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.count;
import static vn.nordevik.ttvtranslate.TestSupport.row;
import static vn.nordevik.ttvtranslate.TestSupport.settle;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.models.Chapter;
import vn.nordevik.ttvtranslate.models.Remember;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.storage.StoryDatabase;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.bookcase.follow.FollowFragment;
import vn.nordevik.ttvtranslate.ui.read.ReadAct;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.networks.RequestBodies;

/** The followed and bookmarked stories of the bookcase tab. */
@RunWith(RobolectricTestRunner.class)
public class FollowFragmentTest {

    static BookCaseFragment bookcase(MainActivity activity) {
        // The tab holds a stack of fragments; the bookcase is the one on top.
        return (BookCaseFragment) TestSupport.top(BookcaseTestSupport.tab(activity, "TAB_BOOK_CASE"));
    }

    static FollowFragment followPage(MainActivity activity) {
        ViewPager pager = (ViewPager) bookcase(activity).getView().findViewById(R.id.view_pager);
        // Position 0 of the bookcase pager is the follow page.
        return (FollowFragment) pager.getAdapter().instantiateItem(pager, 0);
    }

    /** The ids the server keeps as followed by this device. */
    static List<Integer> serverFollows() throws Exception {
        // The server's follow list is fetched by device id, with an empty second argument.
        String body = RequestBodies.buildImeiBody(BookcaseTestSupport.DEVICE, "");
        List<Integer> ids = new ArrayList<>();
        // The call runs synchronously on the test thread; each returned story contributes its id.
        for (Story s : ApplicationTVV.getInstance().getApiService().getFollowedStories(body).execute().body().getListStories()) {
            ids.add(s.getId());
        }
        return ids;
    }

    @Test
    public void showsOpensAndRemovesFollowedStoriesAndPushesTheRest() throws Exception {
        BookcaseTestSupport.useServer();
        StoryDatabase db = new StoryDatabase(ApplicationTVV.getInstance());
        Story a = story(101, "Thanh Sơn Kiếm Khách");
        // One followed and one bookmarked story; the page lists both.
        a.setFollow(1);
        db.insertStory(a);
        Story b = story(102, "Đô Thị Tiểu Y Sinh");
        b.setBookmark(1);
        db.insertStory(b);

        MainActivity activity = TestSupport.startMain("TAB_BOOK_CASE");
        FollowFragment page = followPage(activity);
        waitUntil(() -> count(page.getView(), R.id.recyclerView) == 2);

        row(page.getView(), R.id.recyclerView, 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryDetailAct.class.getName(), started.getComponent().getClassName());
        // The opened story is passed through the application's data, so its id shows which row was
        // first.
        Story handed = (Story) ApplicationTVV.getInstance().getData("STORY");
        int opened = handed.getId();

        // Edit mode from the bookcase header shows the remove buttons; removing one row pushes the rest.
        bookcase(activity).getView().findViewById(R.id.btn_right_2).performClick();
        // Removes the first row, which is the opened story.
        row(page.getView(), R.id.recyclerView, 0).findViewById(R.id.btRemove).performClick();
        waitUntil(() -> count(page.getView(), R.id.recyclerView) == 1);
        assertEquals(1, db.getBookmarkedOrFollowedStories().size());
        int kept = db.getBookmarkedOrFollowedStories().get(0).getId();
        // The story left behind is not the one that was removed.
        assertTrue(kept != opened);
        // The push to the server is asynchronous, so the test waits for the list to shrink to one.
        waitUntil(() -> serverFollows().size() == 1);
        assertEquals(Integer.valueOf(kept), serverFollows().get(0));
    }

    @Test
    public void anEmptyLocalListIsFilledFromTheServerAndSyncNeedsAUser() throws Exception {
        BookcaseTestSupport.useServer();
        ArrayList<String> ids = new ArrayList<>();
        ids.add("103");
        ids.add("104");
        // Only the server knows of these follows; the local database starts empty.
        ApplicationTVV.getInstance().getApiService().followStories(BookcaseTestSupport.DEVICE, ids).execute();

        MainActivity activity = TestSupport.startMain("TAB_BOOK_CASE");
        FollowFragment page = followPage(activity);
        waitUntil(() -> count(page.getView(), R.id.recyclerView) == 2);
        StoryDatabase db = new StoryDatabase(ApplicationTVV.getInstance());
        // Of the two server follows, 103 comes back as followed and 104 as bookmarked.
        assertEquals(1, db.getStory(103).getFollow());
        assertEquals(1, db.getStory(104).getBookmark());

        // Without a stored user the sync button opens the login screen.
        page.getView().findViewById(R.id.btSync).performClick();
        assertEquals(LoginAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With a user it asks first, then merges the server list into the local one.
        TestSupport.signIn(2);
        ids.add("105");
        ApplicationTVV.getInstance().getApiService().followStories(BookcaseTestSupport.DEVICE, ids).execute();
        settle();
        page.getView().findViewById(R.id.btSync).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Sync asks for confirmation first; the positive button starts the merge.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> count(page.getView(), R.id.recyclerView) == 3);
    }

    /** The bookcase's start opens the reader when the resume setting (KEY_OPEN_READ_SCREEN) is on. */
    private static Intent readerStarted(MainActivity activity) throws Exception {
        Intent[] read = {null};
        // Started activities are read one by one, and any that are not the reader are skipped
        // until the reader shows up.
        waitUntil(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && ReadAct.class.getName().equals(next.getComponent().getClassName())) {
                read[0] = next;
            }
            return read[0] != null;
        });
        return read[0];
    }

    @Test
    public void theRememberedReadingReopensOfflineWhenItsChaptersAreDownloaded() throws Exception {
        BookcaseTestSupport.useServer();
        Story story = story(101, "Thanh Sơn Kiếm Khách");
        story.setFollow(1);
        new StoryDatabase(ApplicationTVV.getInstance()).insertStory(story);
        java.io.File dir = new java.io.File(vn.nordevik.ttvtranslate.util.FileUtils.getStorageDir(), "101");
        dir.mkdirs();
        // An empty chapter file is enough for the story to count as downloaded, which makes the
        // reader open offline.
        new java.io.File(dir, "101_0.json").createNewFile();
        Remember remember = new Remember();
        remember.setStory(story);
        AppPreferences.getInstance().putObject("KEY_REMEMBER", remember);
        AppPreferences.getInstance().putBoolean("KEY_OPEN_READ_SCREEN", true);

        Intent read = readerStarted(TestSupport.startMain("TAB_BOOK_CASE"));
        // The reader gets the story id and an offline flag of 1 in its intent, and the story
        // itself through the application's data.
        assertEquals(101, read.getIntExtra("STORY_ID", 0));
        assertEquals(1, read.getIntExtra("KEY_OFFLINE", 0));
        assertEquals(101, ((Story) ApplicationTVV.getInstance().getData("STORY")).getId());
    }

    /** Not downloaded and offline: the reader, in its list style, shows the remembered text. */
    @Test
    public void theRememberedReadingReopensOnItsSavedTextWhenNotDownloaded() throws Exception {
        // An unreachable server, so the reader can only show the text saved with the remembered
        // reading.
        RequestBodies.baseUrl = "http://127.0.0.1:1";
        Remember remember = new Remember();
        remember.setStory(story(101, "Thanh Sơn Kiếm Khách"));
        remember.setCurChapter(new Chapter(1001, "Chương 1", "Thiếu niên Thanh Sơn", 1));
        remember.setContent("Chương 1: Thiếu niên Thanh Sơn\nDưới chân núi Thanh Sơn có một ngôi làng nhỏ.");
        AppPreferences.getInstance().putObject("KEY_REMEMBER", remember);
        AppPreferences.getInstance().putBoolean("KEY_OPEN_READ_SCREEN", true);

        Intent read = readerStarted(TestSupport.startMain("TAB_BOOK_CASE"));
        // The reader is built from the intent the bookcase started, and it shows the saved content
        // as it was stored.
        ReadAct reader = Robolectric.buildActivity(ReadAct.class, read).setup().get();
        settle();
        assertEquals(remember.getContent(), ((TextView) reader.findViewById(R.id.tvContent)).getText().toString());
    }
}
