/*
 * Tests of AdvanceFragment, whose TabLayout holds one StoriesFragment child per tab: type 1 gives
 * 13 category tabs, type 2 gives 5 ranking tabs. Helpers find a tab's child by its KEY_POSITION
 * argument instead of relying on the order of the child fragment manager's list, return null until
 * that child exists, and count its rows. The tests check each tab's contents, the grid and list
 * switch applied to every tab, and the retry overlay for a refused first page. They also check
 * that a failed next page, a late one, or a late failure leaves the listed stories in place, with
 * the server scripted per request in one case.
 */
package vn.nordevik.ttvtranslate.ui.librarys.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vn.nordevik.ttvtranslate.TestSupport.showsError;
import static vn.nordevik.ttvtranslate.TestSupport.startMain;
import static vn.nordevik.ttvtranslate.TestSupport.startServer;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;
import static vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport.homeTab;
import static vn.nordevik.ttvtranslate.TestSupport.top;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.common.io.CharStreams;

import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static vn.nordevik.ttvtranslate.TestSupport.click;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport;
import vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport;

/** Browse by category and by ranking. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceFragmentTest {

    private AdvanceFragment open(int type) throws Exception {
        BaseFragmentTabContainer tab = homeTab(startMain("TAB_LIBRARY"));
        tab.addFragment(AdvanceFragment.newInstance(type));
        waitUntil(() -> top(tab) instanceof AdvanceFragment);
        return (AdvanceFragment) top(tab);
    }

    private static StoriesFragment tab(AdvanceFragment fragment, int position) {
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            // The position argument identifies the tab whatever order the child fragments are
            // returned in.
            if (f instanceof StoriesFragment && f.getArguments().getInt("KEY_POSITION") == position) {
                return (StoriesFragment) f;
            }
        }
        // Null until the pager has created that tab's fragment, which callers check for in their
        // wait conditions.
        return null;
    }

    private static View page(AdvanceFragment fragment, int position) {
        return tab(fragment, position) == null ? null : tab(fragment, position).getView();
    }

    private static int rows(View page) {
        // Counts every row, a loading row included, unlike LibraryTestSupport.stories, which skips
        // it.
        return TestSupport.count(page, R.id.recyclerView);
    }

    /** Lays out the first tab's list, which asks for the next page, and checks that the list ends on its story. */
    private static void askForTheNextPageAndSeeOneStoryEndTheList(AdvanceFragment fragment) throws Exception {
        // Laying out the first tab's list binds its end and asks for the next page; settle lets
        // the answer arrive. A single row then means the loading row is gone and the one story
        // remains.
        TestSupport.layout(page(fragment, 0).findViewById(R.id.recyclerView));
        TestSupport.settle();
        assertEquals(1, rows(page(fragment, 0)));
    }

    @Test
    public void categoryTabsListTheirCategory() throws Exception {
        LibraryTestSupport.useServer();
        AdvanceFragment fragment = open(1);
        TabLayout tabs = (TabLayout) fragment.getView().findViewById(R.id.tabs);
        assertEquals(13, tabs.getTabCount());
        // Tabs follow the server's category order: index 0 and index 2 are checked by name.
        assertEquals("Tiên Hiệp", tabs.getTabAt(0).getText().toString());
        assertEquals("Đô Thị", tabs.getTabAt(2).getText().toString());
        // Tiên Hiệp holds story 101 only, Huyền Huyễn story 103.
        waitUntil(() -> page(fragment, 0) != null && LibraryTestSupport.stories(page(fragment, 0)) == 1);
        waitUntil(() -> page(fragment, 1) != null && LibraryTestSupport.stories(page(fragment, 1)) == 1);
        // The next page is empty: the list ends, without a loading row.
        askForTheNextPageAndSeeOneStoryEndTheList(fragment);
    }

    @Test
    public void rankingTabsListEveryStoryAndTheHeaderSwitchesAllTabsToAList() throws Exception {
        LibraryTestSupport.useServer();
        AdvanceFragment fragment = open(2);
        TabLayout tabs = (TabLayout) fragment.getView().findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Top xem nhiều", tabs.getTabAt(0).getText().toString());
        // A ranking tab lists all five stories the server holds.
        waitUntil(() -> page(fragment, 0) != null && LibraryTestSupport.stories(page(fragment, 0)) == 5);

        // The one header button switches every created tab, checked on tabs 0 and 1.
        click(fragment.getView().findViewById(R.id.btn_right));
        waitUntil(() -> !(((RecyclerView) page(fragment, 0).findViewById(R.id.recyclerView)).getLayoutManager()
                instanceof GridLayoutManager)
                && !(((RecyclerView) page(fragment, 1).findViewById(R.id.recyclerView)).getLayoutManager()
                instanceof GridLayoutManager));
    }

    @Test
    public void aFirstPageRefusedWithoutAMessageShowsTheRetryOverlay() throws Exception {
        BookcaseTestSupport.serve("/", "{\"status\":0,\"message\":\"\"}");
        // Categories load their first page by type, rankings through the signed list call.
        for (int type = 1; type <= 2; type++) {
            AdvanceFragment fragment = open(type);
            waitUntil(() -> page(fragment, 0) != null && showsError(page(fragment, 0)));
        }
    }

    @Test
    public void aNextRankingPageAnsweredWithAnHttpErrorDropsItsLoadingRow() throws Exception {
        // The first page holds one story; the first next page fails with HTTP 500 and no body, a
        // next page asked for again is empty.
        AtomicInteger nextPages = new AtomicInteger();
        RequestBodies.baseUrl = startServer("/", exchange -> {
            // The request body is URL-decoded and searched as text for a JSON "delta" field.
            // Example: delta "0" gets story 101, the first request with another delta makes the
            // counter 1 and gets 500, later ones get an empty list, and requests without delta get
            // 404.
            String request = URLDecoder.decode(CharStreams.toString(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)), "UTF-8");
            boolean first = request.contains("\"delta\":\"0\"");
            if (!request.contains("\"delta\"")) {
                exchange.sendResponseHeaders(404, -1);
            } else if (!first && nextPages.incrementAndGet() == 1) {
                exchange.sendResponseHeaders(500, -1);
            } else {
                byte[] body = ("{\"status\":1,\"list_stories\":[" + (first ? "{\"id\":101,\"name\":\"Thanh Sơn\"}" : "")
                        + "]}").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        AdvanceFragment fragment = open(2);
        waitUntil(() -> page(fragment, 0) != null && LibraryTestSupport.stories(page(fragment, 0)) == 1);
        askForTheNextPageAndSeeOneStoryEndTheList(fragment);
        // A positive counter shows a next page really was requested, rather than the list ending
        // without asking.
        assertTrue(nextPages.get() > 0);
    }

    @Test
    public void aLatePageOrFailureAfterARefreshKeepsTheListedStories() throws Exception {
        LibraryTestSupport.useServer();
        AdvanceFragment fragment = open(1);
        waitUntil(() -> page(fragment, 0) != null && LibraryTestSupport.stories(page(fragment, 0)) == 1);
        // The refresh replaces the list, and with it the loading row of a next page still asked for.
        tab(fragment, 0).onRefresh();
        waitUntil(() -> page(fragment, 0).findViewById(R.id.empty_layout).getVisibility() == View.GONE);

        // That next page's late answer, then a late failure.
        tab(fragment, 0).appendStories(Arrays.asList(TestSupport.story(900, "Muộn")));
        assertEquals(2, rows(page(fragment, 0)));
        tab(fragment, 0).onLoadMoreError();
        // The late failure removes none of the listed rows, so the count stays at 2.
        assertEquals(2, rows(page(fragment, 0)));
    }
}
