package vn.nordevik.ttvtranslate.ui.librarys.filter;

import static org.junit.Assert.assertEquals;
import static vn.nordevik.ttvtranslate.TestSupport.startMain;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;
import static vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport.homeTab;
import static vn.nordevik.ttvtranslate.TestSupport.top;

import android.view.View;
import android.widget.CheckBox;


import static vn.nordevik.ttvtranslate.TestSupport.click;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport;

/** Job 4: the advanced filter and its paged results. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceFilterFragmentTest {

    private BaseFragmentTabContainer tab;

    private View openFilter() throws Exception {
        tab = homeTab(startMain("TAB_LIBRARY"));
        tab.addFragment(AdvanceFilterFragment.newInstance());
        waitUntil(() -> top(tab) instanceof AdvanceFilterFragment);
        return top(tab).getView();
    }

    /** Ticks the box of the given position (its id is position + 1) in one filter group. */
    private static void tick(View filter, int groupId, int position) {
        ((CheckBox) filter.findViewById(groupId).findViewById(position + 1)).setChecked(true);
    }

    private View results(View filter) throws Exception {
        click(filter.findViewById(R.id.btn_done));
        waitUntil(() -> top(tab) instanceof StoriesFilterFragment);
        return top(tab).getView();
    }

    @Test
    public void chosenCategoriesAndStatusGoToTheServer() throws Exception {
        LibraryTestSupport.useServer();
        View filter = openFilter();
        tick(filter, R.id.filter_category, 2);   // Đô Thị
        tick(filter, R.id.filter_category, 12);  // Ngôn Tình
        tick(filter, R.id.filter_status, 2);     // Hoàn thành
        View results = results(filter);
        // 102 (Đô Thị) and 104 (Ngôn Tình) are both finished.
        waitUntil(() -> LibraryTestSupport.stories(results) == 2);
    }

    @Test
    public void theFourthTypeIsSentAsTypeFour() throws Exception {
        LibraryTestSupport.useServer();
        View filter = openFilter();
        tick(filter, R.id.filter_type, 3);       // Sáng tác
        View results = results(filter);
        // Only story 105 has type 4.
        waitUntil(() -> LibraryTestSupport.stories(results) == 1);
    }

    @Test
    public void singleChoiceGroupsKeepOneBoxTicked() throws Exception {
        LibraryTestSupport.useServer();
        View filter = openFilter();
        tick(filter, R.id.filter_status, 1);
        tick(filter, R.id.filter_status, 2);
        assertEquals(false, ((CheckBox) filter.findViewById(R.id.filter_status).findViewById(2)).isChecked());
        tick(filter, R.id.filter_category, 0);
        tick(filter, R.id.filter_category, 1);
        assertEquals(true, ((CheckBox) filter.findViewById(R.id.filter_category).findViewById(1)).isChecked());
    }
}
