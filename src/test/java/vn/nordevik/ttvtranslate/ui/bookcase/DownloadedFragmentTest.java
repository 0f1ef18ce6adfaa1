/*
 * One Robolectric test puts a downloaded story in the local database, with a chapter file in that
 * story's storage directory, then opens the bookcase tab and moves its pager to the downloaded
 * page. Tapping the row opens the story detail and hands the story over through the application's
 * data. The bookcase header's edit button then shows the row's remove button, and removing the
 * story clears both its database row and its directory.
 */
package vn.nordevik.ttvtranslate.ui.bookcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.count;
import static vn.nordevik.ttvtranslate.TestSupport.row;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;

import android.support.v4.view.ViewPager;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.storage.StoryDatabase;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.ui.bookcase.downloaded.DownloadedFragment;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;
import vn.nordevik.ttvtranslate.util.FileUtils;

/** The downloaded stories of the bookcase tab: open one, delete one with its files. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedFragmentTest {

    @Test
    public void opensAndDeletesADownloadedStoryWithItsFiles() throws Exception {
        BookcaseTestSupport.useServer();
        StoryDatabase db = new StoryDatabase(ApplicationTVV.getInstance());
        Story story = TestSupport.story(104, "Hoa Nở Ngày Xuân");
        story.setDownloaded(1);
        db.insertStory(story);
        // Chapter files sit in a directory named after the story id, each named by the story id
        // and an index, such as 104_0.json.
        File dir = new File(FileUtils.getStorageDir(), "104");
        dir.mkdirs();
        FileWriter chapter = new FileWriter(new File(dir, "104_0.json"));
        chapter.write("[]");
        chapter.close();

        MainActivity activity = TestSupport.startMain("TAB_BOOK_CASE");
        ViewPager pager = (ViewPager) FollowFragmentTest.bookcase(activity).getView().findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        // instantiateItem returns the fragment the adapter holds for page 1.
        DownloadedFragment page = (DownloadedFragment) pager.getAdapter().instantiateItem(pager, 1);
        // The page's view can be null until the fragment is attached, so both conditions are
        // waited on.
        waitUntil(() -> page.getView() != null && count(page.getView(), R.id.recyclerView) == 1);

        row(page.getView(), R.id.recyclerView, 0).performClick();
        assertEquals(StoryDetailAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The detail screen receives the story through the application's data under STORY, not
        // through the intent.
        assertEquals(104, ((Story) ApplicationTVV.getInstance().getData("STORY")).getId());

        FollowFragmentTest.bookcase(activity).getView().findViewById(R.id.btn_right_2).performClick();
        assertTrue(row(page.getView(), R.id.recyclerView, 0).findViewById(R.id.btRemove).isShown());
        row(page.getView(), R.id.recyclerView, 0).findViewById(R.id.btRemove).performClick();
        waitUntil(() -> count(page.getView(), R.id.recyclerView) == 0);
        assertEquals(0, db.getDownloadedStories().size());
        // Removing the story deletes the whole directory, chapter files included.
        assertFalse(dir.exists());
    }
}
