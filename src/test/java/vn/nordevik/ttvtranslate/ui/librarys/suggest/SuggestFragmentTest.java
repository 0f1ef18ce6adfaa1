/*
 * Robolectric tests of the suggestion list pushed onto the home tab for story 101. One test checks
 * that repeated refreshes replace the list rather than add to it. The other checks that a refusal
 * answer with an empty message leads to the retry overlay.
 */
package vn.nordevik.ttvtranslate.ui.librarys.suggest;

import static org.junit.Assert.assertEquals;
import static vn.nordevik.ttvtranslate.TestSupport.startMain;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;
import static vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport.homeTab;
import static vn.nordevik.ttvtranslate.TestSupport.top;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport;
import vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport;

/** Stories suggested after finishing one. */
@RunWith(RobolectricTestRunner.class)
public class SuggestFragmentTest {

    @Test
    public void refreshingShowsTheSameSuggestionsOnce() throws Exception {
        LibraryTestSupport.useServer();
        BaseFragmentTabContainer tab = homeTab(startMain("TAB_LIBRARY"));
        // newInstance takes a heading and the id of the story the suggestions are for.
        tab.addFragment(SuggestFragment.newInstance("Có thể bạn sẽ thích", 101));
        waitUntil(() -> top(tab) instanceof SuggestFragment);
        SuggestFragment fragment = (SuggestFragment) top(tab);
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
        // 102 and 104 share 101's type (convert); 103 and 105 share neither type nor category.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // Each refresh is settled and must still leave exactly two rows, so refreshed results
        // replace the list instead of being added to it.
        fragment.onRefresh();
        TestSupport.settle();
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        fragment.onRefresh();
        TestSupport.settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aRefusalWithoutAMessageShowsTheRetryOverlay() throws Exception {
        // Every path answers status 0 with an empty message, leaving nothing to show except the
        // retry overlay.
        BookcaseTestSupport.serve("/", "{\"status\":0,\"message\":\"\"}");
        BaseFragmentTabContainer tab = homeTab(startMain("TAB_LIBRARY"));
        tab.addFragment(SuggestFragment.newInstance("Có thể bạn sẽ thích", 101));
        waitUntil(() -> top(tab) instanceof SuggestFragment && TestSupport.showsError(top(tab).getView()));
    }
}
