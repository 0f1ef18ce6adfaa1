/*
 * Drives the story search screen under Robolectric against the library test server. Each test
 * opens the search activity, waits until the fragment has loaded its five stories, then types or
 * submits queries into the SearchView and reads how many stories the fragment kept. The tests
 * check that matching ignores accents and case, and that the Name and Author buttons switch the
 * searched field and recolour the active button. They also check that tapping a result opens the
 * story detail through the application's shared STORY data, and that a blank, truncated or
 * undownloadable cache still ends the loading.
 */
package vn.nordevik.ttvtranslate.ui.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.SearchView;

import java.io.File;
import java.nio.file.Files;

import static vn.nordevik.ttvtranslate.TestSupport.click;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;
import vn.nordevik.ttvtranslate.util.FileUtils;

/** Find a story by name or author, accents ignored. */
@RunWith(RobolectricTestRunner.class)
public class SearchStoryFragTest {

    /**
     * Kept in a field so the tap test can ask its shadow which activity was started next.
     */
    private SearchStoryAct activity;

    /**
     * Builds and resumes a fresh SearchStoryAct on each call and returns the fragment in its
     * container, blocking until the list holds five stories.
     */
    private SearchStoryFrag open() throws Exception {
        activity = Robolectric.buildActivity(SearchStoryAct.class).setup().get();
        SearchStoryFrag fragment = (SearchStoryFrag) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The story list comes from the server's zip the first time.
        waitUntil(() -> fragment.allStories.size() == 5);
        return fragment;
    }

    /**
     * Returns the filtered list's size straight after setQuery, so the assertions rely on
     * filtering having finished inside that call.
     */
    private static int found(SearchStoryFrag fragment, String query, boolean submit) {
        ((SearchView) fragment.getView().findViewById(R.id.searchView)).setQuery(query, submit);
        return fragment.filteredStories.size();
    }

    @Test
    public void findsByNameOrAuthorWithoutAccentsAndOpensTheStory() throws Exception {
        LibraryTestSupport.useServer();
        SearchStoryFrag fragment = open();
        // In the default Name mode the unaccented title finds one story, while the author's name
        // finds none because authors aren't searched.
        assertEquals(1, found(fragment, "thanh son", false));
        assertEquals(0, found(fragment, "lam phong", false));

        // In Author mode the accented author name matches two stories.
        click(fragment.getView().findViewById(R.id.btAuthor));
        assertEquals(2, found(fragment, "lâm phong", false));

        click(fragment.getView().findViewById(R.id.btName));
        // Back on Name, its white label sits on the active colour again, not on Author's white.
        View name = fragment.getView().findViewById(R.id.btName);
        assertEquals(name.getResources().getColor(R.color.search_mode_active),
                ((ColorDrawable) name.getBackground()).getColor());
        // The accented query leaves exactly one row, and tapping it must start StoryDetailAct with
        // story 102 as the shared STORY data.
        assertEquals(1, found(fragment, "Đô thị", false));
        TestSupport.tapRow(fragment.getView(), R.id.recyclerView, 0);
        assertEquals(StoryDetailAct.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(102, ((Story) ApplicationTVV.getInstance().getData("STORY")).getId());
    }

    @Test
    public void aSubmittedQueryWithCapitalsFindsWhatTypingFinds() throws Exception {
        LibraryTestSupport.useServer();
        SearchStoryFrag fragment = open();
        // A submitted query with capitals and accents gives the same single match as the typed
        // lower-case unaccented one.
        assertEquals(1, found(fragment, "THANH SƠN", true));
    }

    @Test
    public void aBlankOrBrokenCacheIsDownloadedAgain() throws Exception {
        LibraryTestSupport.useServer();
        // Tries a lone newline, then JSON cut off mid-object. Because open() only returns once
        // five stories exist, each bad cache must be replaced by a download.
        for (String cache : new String[] {"\n", "{\"story\": [{\"id\": 1"}) {
            Files.write(new File(FileUtils.getStorageDir(), "stories_convert.json").toPath(), cache.getBytes("UTF-8"));
            open();
        }
    }

    @Test
    public void aFailedDownloadOfAnEmptyCacheEndsTheLoading() throws Exception {
        LibraryTestSupport.useFailingServer();
        // With no cache file and a failing server, the loading overlay must still go away rather
        // than stay up.
        new File(FileUtils.getStorageDir(), "stories_convert.json").delete();
        activity = Robolectric.buildActivity(SearchStoryAct.class).setup().get();
        View overlay = activity.findViewById(R.id.empty_layout);
        waitUntil(() -> overlay.getVisibility() == View.GONE);
    }
}
