/*
 * Opens a story's chapter list through StoryDetailAct and checks the rows of ChapterFrag's
 * adapter: a header with id -100, the chapters read so far, a second header, and then every
 * chapter newest first. The chapters come from the server or from a downloaded story's JSON file.
 * Read history is a string of ids, each followed by a colon, and tapping a chapter appends its id.
 * openChapters taps btListChap and polls until ChapterFrag is on top, and the tests then poll the
 * adapter count because the list loads asynchronously. The search test follows the list into
 * SearchChapterAct, which returns the chosen chapter id as an activity result.
 */
package vn.nordevik.ttvtranslate.ui.chapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.widget.SearchView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import static vn.nordevik.ttvtranslate.TestSupport.click;

import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.storage.ReadHistoryDao;
import vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport;
import vn.nordevik.ttvtranslate.ui.search.SearchChapterAct;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailFragTest;
import vn.nordevik.ttvtranslate.util.FileUtils;

/** A story's chapter list, read chapters marked, and finding a chapter by name. */
@RunWith(RobolectricTestRunner.class)
public class ChapterFragTest {

    private static ChapterFrag openChapters(int storyId) throws Exception {
        StoryDetailAct activity = StoryDetailFragTest.open(storyId);
        // The chapter list is pushed over the story detail fragment when btListChap is clicked.
        click(StoryDetailFragTest.topFragment(activity).getView().findViewById(R.id.btListChap));
        // Waits for the fragment transaction, after which the top fragment is the ChapterFrag.
        waitUntil(() -> StoryDetailFragTest.topFragment(activity) instanceof ChapterFrag);
        return (ChapterFrag) StoryDetailFragTest.topFragment(activity);
    }

    /** The history the screen uses: ChapterFrag opens it on Facebook's application context. */
    private static ReadHistoryDao history() {
        return new ReadHistoryDao(FacebookSdk.getApplicationContext());
    }

    private static List<Integer> ids(ChapterFrag fragment) {
        List<Integer> ids = new ArrayList<>();
        // Ids in adapter order, with the header rows included as -100.
        for (int i = 0; i < fragment.adapter.getItemCount(); i++) ids.add(fragment.adapter.getChapter(i).getId());
        return ids;
    }

    /** Stores story 101 as downloaded, with the given chapters in its list file. */
    private static void storeChapterFile(String chapters) throws Exception {
        // A downloaded story is a folder named by its id under the storage dir, holding a list
        // file named id_0.json.
        File dir = new File(FileUtils.getStorageDir() + "/101");
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "101_0.json"))) {
            out.write("{\"chapters\":[" + chapters + "]}");
        }
    }

    @Test
    public void listsNewestFirstWithReadChaptersMarkedAndRecordsATap() throws Exception {
        LibraryTestSupport.useServer();
        // Marks 1002 as read before opening; each id is stored with a trailing colon.
        history().insertHistory(101, "1002:");
        ChapterFrag fragment = openChapters(101);
        waitUntil(() -> fragment.adapter.getItemCount() == 6);
        // Header, the read chapter, header, then every chapter newest first.
        assertEquals("[-100, 1002, -100, 1003, 1002, 1001]", ids(fragment).toString());
        // Position 4 is 1002 in the full list and is marked read; position 3 is 1003 and is not.
        assertTrue(fragment.adapter.getChapter(4).isRead());
        assertFalse(fragment.adapter.getChapter(3).isRead());

        // Tapping position 3 (1003) turns 1002: into 1002:1003: and opens a dialog.
        fragment.onChapterClick(3, null);
        assertEquals("1002:1003:", history().getReadChapterIds(101));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Sorting reverses only the full list to 1001, 1002, 1003; the read section keeps its
        // order.
        fragment.onSort();
        assertEquals("[-100, 1002, -100, 1001, 1002, 1003]", ids(fragment).toString());
    }

    @Test
    public void aDownloadedStoryIsListedFromItsFileInTheSameOrder() throws Exception {
        LibraryTestSupport.useServer();
        storeChapterFile("{\"id\":7,\"name_id_chapter\":\"Chương 1\",\"vol\":1},"
                + "{\"id\":8,\"name_id_chapter\":\"Chương 2\",\"vol\":1}");
        ChapterFrag fragment = openChapters(101);
        waitUntil(() -> fragment.adapter.getItemCount() == 4);
        // The file lists 7 then 8, so newest first gives 8, 7, and the read section is empty.
        assertEquals("[-100, -100, 8, 7]", ids(fragment).toString());
    }

    @Test
    public void aTappedChapterIsRecordedWhenALongerReadIdEndsWithItsId() throws Exception {
        LibraryTestSupport.useServer();
        storeChapterFile("{\"id\":12,\"name_id_chapter\":\"Chương 12\",\"vol\":1},"
                + "{\"id\":112,\"name_id_chapter\":\"Chương 112\",\"vol\":1}");
        history().insertHistory(101, "112:");
        ChapterFrag fragment = openChapters(101);
        waitUntil(() -> fragment.adapter.getItemCount() == 5);
        // The read chapter 112 is listed both in the read section and in the full list.
        assertEquals("[-100, 112, -100, 112, 12]", ids(fragment).toString());

        // Position 4 is chapter 12, an id that 112 ends with; it still counts as unread, so 112:
        // becomes 112:12:.
        fragment.onChapterClick(4, null);
        assertEquals("112:12:", history().getReadChapterIds(101));
    }

    @Test
    public void searchGetsTheListAndReturnsTheChosenChapter() throws Exception {
        LibraryTestSupport.useServer();
        ChapterFrag fragment = openChapters(101);
        // The server lists three chapters, and the two headers make five rows.
        waitUntil(() -> fragment.adapter.getItemCount() == 5);
        click(fragment.getView().findViewById(R.id.viewSearch));
        ShadowActivity.IntentForResult request = shadowOf(fragment.getActivity()).getNextStartedActivityForResult();
        assertEquals(SearchChapterAct.class.getName(), request.intent.getComponent().getClassName());
        // Before the search opens, the three chapters, without headers, are placed in
        // ApplicationTVV for SearchChapterAct.
        assertEquals(3, ((List<?>) ApplicationTVV.getInstance().getChapters()).size());

        SearchChapterAct search = Robolectric.buildActivity(SearchChapterAct.class, request.intent).setup().get();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("chương 2", false);
        // A lowercase query still finds Chương 2, and row 0 of the filtered list is chapter 1002.
        TestSupport.tapRow(search.getWindow().getDecorView(), R.id.recyclerView, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        // The tapped chapter comes back under KEY_CHAPTER_ID with RESULT_OK.
        assertEquals(1002, result.getIntExtra("KEY_CHAPTER_ID", 0));
    }
}
