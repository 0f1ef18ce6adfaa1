package vn.nordevik.ttvtranslate.ui.librarys.categories;

import static org.junit.Assert.assertEquals;
import static vn.nordevik.ttvtranslate.TestSupport.startMain;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;
import static vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport.homeTab;
import static vn.nordevik.ttvtranslate.TestSupport.top;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import static vn.nordevik.ttvtranslate.TestSupport.click;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport;

/** Job 3: browse by category and by ranking. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceFragmentTest {

    private AdvanceFragment open(int type) throws Exception {
        BaseFragmentTabContainer tab = homeTab(startMain("TAB_LIBRARY"));
        tab.addFragment(AdvanceFragment.newInstance(type));
        waitUntil(() -> top(tab) instanceof AdvanceFragment);
        return (AdvanceFragment) top(tab);
    }

    private static View page(AdvanceFragment fragment, int position) {
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof StoriesFragment && f.getArguments().getInt("KEY_POSITION") == position) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void categoryTabsListTheirCategory() throws Exception {
        LibraryTestSupport.useServer();
        AdvanceFragment fragment = open(1);
        TabLayout tabs = (TabLayout) fragment.getView().findViewById(R.id.tabs);
        assertEquals(13, tabs.getTabCount());
        assertEquals("Tiên Hiệp", tabs.getTabAt(0).getText().toString());
        assertEquals("Đô Thị", tabs.getTabAt(2).getText().toString());
        // Tiên Hiệp holds story 101 only, Huyền Huyễn story 103.
        waitUntil(() -> page(fragment, 0) != null && LibraryTestSupport.stories(page(fragment, 0)) == 1);
        waitUntil(() -> page(fragment, 1) != null && LibraryTestSupport.stories(page(fragment, 1)) == 1);
    }

    @Test
    public void rankingTabsListEveryStoryAndTheHeaderSwitchesAllTabsToAList() throws Exception {
        LibraryTestSupport.useServer();
        AdvanceFragment fragment = open(2);
        TabLayout tabs = (TabLayout) fragment.getView().findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Top xem nhiều", tabs.getTabAt(0).getText().toString());
        waitUntil(() -> page(fragment, 0) != null && LibraryTestSupport.stories(page(fragment, 0)) == 5);

        click(fragment.getView().findViewById(R.id.btn_right));
        waitUntil(() -> !(((RecyclerView) page(fragment, 0).findViewById(R.id.recyclerView)).getLayoutManager()
                instanceof GridLayoutManager)
                && !(((RecyclerView) page(fragment, 1).findViewById(R.id.recyclerView)).getLayoutManager()
                instanceof GridLayoutManager));
    }
}
