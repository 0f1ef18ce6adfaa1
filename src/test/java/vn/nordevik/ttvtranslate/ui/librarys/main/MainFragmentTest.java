/*
 * Robolectric tests of the library home fragment. They start the main activity on the library tab,
 * wait for the home view to fill from the shared test server or the failing one, then drive its
 * rows and buttons. Navigation inside the tab is checked by the class of the home tab's top
 * fragment, and each screen is left with onBackPressed so the next button is pressed on the home
 * view again. Screens outside the tab are checked through the next started-activity intent that
 * Robolectric records.
 */
package vn.nordevik.ttvtranslate.ui.librarys.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.count;
import static vn.nordevik.ttvtranslate.TestSupport.showsError;
import static vn.nordevik.ttvtranslate.TestSupport.startMain;
import static vn.nordevik.ttvtranslate.TestSupport.tapRow;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;
import static vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport.homeTab;
import static vn.nordevik.ttvtranslate.TestSupport.top;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import static vn.nordevik.ttvtranslate.TestSupport.click;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport;
import vn.nordevik.ttvtranslate.ui.librarys.all.SeeAllFragment;
import vn.nordevik.ttvtranslate.ui.librarys.categories.AdvanceFragment;
import vn.nordevik.ttvtranslate.ui.librarys.filter.AdvanceFilterFragment;
import vn.nordevik.ttvtranslate.ui.search.SearchStoryAct;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;

/** The home tab and everything it starts. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Test
    public void homeShowsStoriesBannersAndNewsAndOpensAStory() throws Exception {
        LibraryTestSupport.useServer();
        MainActivity activity = startMain("TAB_LIBRARY");
        View home = top(homeTab(activity)).getView();
        // The home view counts as loaded only when the news list has two rows, the banner pager
        // has two pages and the new-updates group has five rows.
        waitUntil(() -> count(home, R.id.rv_news) == 2
                && ((ViewPager) home.findViewById(R.id.view_pager_banner)).getAdapter().getCount() == 2
                && count(home.findViewById(R.id.group_new), R.id.recyclerView) == 5);

        // Tapping row 0 of the new-updates group starts the story detail activity and puts the
        // tapped story into the application data under STORY, which the test reads back as story
        // 101.
        tapRow(home.findViewById(R.id.group_new), R.id.recyclerView, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryDetailAct.class.getName(), started.getComponent().getClassName());
        // The group is the home list, newest update first.
        assertEquals(101, ((Story) ApplicationTVV.getInstance().getData("STORY")).getId());
    }

    @Test
    public void shortcutsAndSeeAllOpenTheirScreensInTheTab() throws Exception {
        LibraryTestSupport.useServer();
        MainActivity activity = startMain("TAB_LIBRARY");
        BaseFragmentTabContainer tab = homeTab(activity);
        View home = top(tab).getView();

        click(home.findViewById(R.id.btn_category));
        waitUntil(() -> top(tab) instanceof AdvanceFragment);
        // Category and ranking both open an AdvanceFragment, so the tab count tells them apart: 13
        // tabs here and 5 for ranking below.
        assertEquals(13, ((TabLayout) top(tab).getView().findViewById(R.id.tabs)).getTabCount());
        activity.onBackPressed();
        waitUntil(() -> top(tab) instanceof MainFragment);

        click(home.findViewById(R.id.btn_rank));
        waitUntil(() -> top(tab) instanceof AdvanceFragment);
        assertEquals(5, ((TabLayout) top(tab).getView().findViewById(R.id.tabs)).getTabCount());
        activity.onBackPressed();
        waitUntil(() -> top(tab) instanceof MainFragment);

        click(home.findViewById(R.id.btn_filter));
        waitUntil(() -> top(tab) instanceof AdvanceFilterFragment);
        activity.onBackPressed();
        waitUntil(() -> top(tab) instanceof MainFragment);

        click(home.findViewById(R.id.group_new).findViewById(R.id.btn_see_all));
        // See all opens a list fragment inside the tab, and at least the five rows the home group
        // showed are expected.
        waitUntil(() -> top(tab) instanceof SeeAllFragment && count(top(tab).getView(), R.id.recyclerView) >= 5);
        activity.onBackPressed();
        waitUntil(() -> top(tab) instanceof MainFragment);

        // Search starts a separate activity rather than a fragment in the tab, so it is checked
        // through the started intent.
        click(home.findViewById(R.id.btn_search));
        assertEquals(SearchStoryAct.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedHomeLoadShowsTheErrorOverlay() throws Exception {
        LibraryTestSupport.useFailingServer();
        MainActivity activity = startMain("TAB_LIBRARY");
        View home = top(homeTab(activity)).getView();
        waitUntil(() -> showsError(home));
        // After a failed load the new-updates group must hold no rows.
        assertTrue(count(home.findViewById(R.id.group_new), R.id.recyclerView) == 0);
    }
}
