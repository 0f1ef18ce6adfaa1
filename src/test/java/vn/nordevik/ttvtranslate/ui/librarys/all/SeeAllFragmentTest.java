/*
 * Tests of SeeAllFragment pushed onto the home tab's stack; open adds a new instance for a given
 * mode and waits for it to be on top. One test pages through the five stories the server holds and
 * toggles grid and list with btn_right, checking the saved KEY_MODE_VIEW preference. The others
 * make the first page fail, by HTTP 500, a status-0 body with an empty message, or an unknown
 * mode, and expect the retry overlay; for the unknown mode, retry hides the overlay and asks
 * again.
 */
package vn.nordevik.ttvtranslate.ui.librarys.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vn.nordevik.ttvtranslate.TestSupport.showsError;
import static vn.nordevik.ttvtranslate.TestSupport.startMain;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;
import static vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport.homeTab;
import static vn.nordevik.ttvtranslate.TestSupport.top;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import static vn.nordevik.ttvtranslate.TestSupport.click;
import static vn.nordevik.ttvtranslate.TestSupport.layout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport;
import vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport;
import vn.nordevik.ttvtranslate.util.AppPreferences;

/** One group of stories, paged, in a grid or a list. */
@RunWith(RobolectricTestRunner.class)
public class SeeAllFragmentTest {

    private SeeAllFragment open(MainActivity activity, String mode) throws Exception {
        BaseFragmentTabContainer tab = homeTab(activity);
        tab.addFragment(SeeAllFragment.newInstance("Truyện", mode, "none"));
        waitUntil(() -> top(tab) instanceof SeeAllFragment);
        return (SeeAllFragment) top(tab);
    }

    @Test
    public void listsTheGroupPagesOnAndTogglesGridAndList() throws Exception {
        LibraryTestSupport.useServer();
        MainActivity activity = startMain("TAB_LIBRARY");
        SeeAllFragment fragment = open(activity, "Update");
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
        // At least five, since a loading row may already sit below the stories.
        waitUntil(() -> list.getAdapter().getItemCount() >= 5);
        // Laying the list out binds its rows down to the end, which is what makes the fragment ask
        // for the next page.
        layout(list);
        // At the end of the list the next page is asked for under a loading row; the server has
        // no second page, so the row goes, the five stories stay and no further page is asked for.
        TestSupport.settle();
        assertEquals(5, list.getAdapter().getItemCount());
        // A grid is the starting layout.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);

        click(fragment.getView().findViewById(R.id.btn_right));
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        // The toggle saves false under KEY_MODE_VIEW; the default of true means a missing key
        // would fail this check.
        assertFalse(AppPreferences.getInstance().getBoolean("KEY_MODE_VIEW", true));
        // Switching layout keeps the stories in the adapter.
        assertTrue(list.getAdapter().getItemCount() >= 5);
    }

    @Test
    public void anHttpErrorOnTheFirstPageShowsTheRetryOverlay() throws Exception {
        LibraryTestSupport.useFailingServer();
        // Converter stories load their first page through a call of their own.
        for (String mode : new String[] {"Update", "STORY_BY_CONVERTER"}) {
            // Each mode gets a fresh MainActivity, so the two cases share no fragment.
            SeeAllFragment fragment = open(startMain("TAB_LIBRARY"), mode);
            View root = fragment.getView();
            waitUntil(() -> showsError(root));
            RecyclerView list = (RecyclerView) root.findViewById(R.id.recyclerView);
            // After the failure the adapter holds no rows at all, not even a loading row.
            assertEquals(0, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void aFirstPageRefusedWithoutAMessageShowsTheRetryOverlay() throws Exception {
        // Every path answers with status 0 and an empty message.
        BookcaseTestSupport.serve("/", "{\"status\":0,\"message\":\"\"}");
        for (String mode : new String[] {"Update", "STORY_BY_CONVERTER"}) {
            View root = open(startMain("TAB_LIBRARY"), mode).getView();
            waitUntil(() -> showsError(root));
        }
    }

    @Test
    public void aRefusedModeShowsTheServerErrorAndRetryAsksAgain() throws Exception {
        LibraryTestSupport.useServer();
        MainActivity activity = startMain("TAB_LIBRARY");
        SeeAllFragment fragment = open(activity, "NoSuchMode");
        View root = fragment.getView();
        waitUntil(() -> showsError(root));
        click(root.findViewById(R.id.btn_retry));
        // Retry hides the overlay at once, before the new answer; the wait then expects it back,
        // because the server refuses the mode again.
        assertFalse(showsError(root));
        waitUntil(() -> showsError(root));
    }
}
