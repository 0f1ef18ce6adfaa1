/*
 * Robolectric tests of the advanced filter screen in the library tab. Each test opens the filter
 * over the home tab, ticks boxes by group id and position, presses done and checks the story list
 * that StoriesFilterFragment shows from the server's answer. The shared tab field is set by
 * openFilter and read by results and by the refresh step, so openFilter must run before results.
 * Most tests use the shared test server through LibraryTestSupport, while the paging test installs
 * its own handler that counts first-page and later-page requests.
 */
package vn.nordevik.ttvtranslate.ui.librarys.filter;

import static org.junit.Assert.assertEquals;
import static vn.nordevik.ttvtranslate.TestSupport.count;
import static vn.nordevik.ttvtranslate.TestSupport.layout;
import static vn.nordevik.ttvtranslate.TestSupport.settle;
import static vn.nordevik.ttvtranslate.TestSupport.showsError;
import static vn.nordevik.ttvtranslate.TestSupport.startMain;
import static vn.nordevik.ttvtranslate.TestSupport.startServer;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;
import static vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport.homeTab;
import static vn.nordevik.ttvtranslate.TestSupport.top;

import android.view.View;
import android.widget.CheckBox;

import com.google.common.io.CharStreams;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;


import static vn.nordevik.ttvtranslate.TestSupport.click;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport;

/** The advanced filter and its paged results. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceFilterFragmentTest {

    /**
     * Home tab container of the running activity. It stays null until openFilter runs, and results
     * and the refresh step read the top fragment through it.
     */
    private BaseFragmentTabContainer tab;

    /**
     * Starts the main activity on the library tab and pushes a fresh filter fragment onto the home
     * tab. Returns that fragment's view once it is the top fragment.
     */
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

    /**
     * Presses done on the filter view and returns the view of the results fragment that becomes
     * the top fragment of the tab. It needs tab to be set by openFilter.
     */
    private View results(View filter) throws Exception {
        click(filter.findViewById(R.id.btn_done));
        waitUntil(() -> top(tab) instanceof StoriesFilterFragment);
        return top(tab).getView();
    }

    @Test
    public void chosenCategoriesAndStatusGoToTheServer() throws Exception {
        LibraryTestSupport.useServer();
        View filter = openFilter();
        // Positions are zero-based, so position 2 is the box with id 3 in the category group.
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
        // Status is single-choice: ticking position 2 (box id 3) clears position 1, whose box has
        // id 2.
        assertEquals(false, ((CheckBox) filter.findViewById(R.id.filter_status).findViewById(2)).isChecked());
        tick(filter, R.id.filter_category, 0);
        tick(filter, R.id.filter_category, 1);
        // Category allows several boxes: after position 1 is ticked, the box with id 1 (position
        // 0) is still ticked.
        assertEquals(true, ((CheckBox) filter.findViewById(R.id.filter_category).findViewById(1)).isChecked());
    }

    @Test
    public void anHttpErrorOnTheFirstPageShowsTheRetryOverlay() throws Exception {
        // Every request to this server fails, so the first page of results never arrives.
        LibraryTestSupport.useFailingServer();
        View results = results(openFilter());
        waitUntil(() -> showsError(results));
    }

    @Test
    public void anEmptyNextPageEndsTheListUntilARefresh() throws Exception {
        // The n-th first page holds n stories, every later page is empty.
        AtomicInteger firstPages = new AtomicInteger();
        AtomicInteger nextPages = new AtomicInteger();
        // Points the app at a local server for the filter endpoint only. A body ending in page=0
        // counts as a first page and gets one copy of the same story per first page served so far.
        // Any other page gets an empty list and increments nextPages.
        RequestBodies.baseUrl = startServer("/ttv/ttv_apiv2/public/post_story_filter", exchange -> {
            // The whole form body is read to tell first from later pages. The first load therefore
            // returns one story and the load after a refresh returns two.
            boolean first = CharStreams.toString(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                    .endsWith("page=0");
            String stories = first ? String.join(",",
                    Collections.nCopies(firstPages.incrementAndGet(), "{\"id\":101,\"name\":\"Thanh Sơn\"}")) : "";
            if (!first) nextPages.incrementAndGet();
            byte[] body = ("{\"status\":1,\"list_stories\":[" + stories + "]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        View results = results(openFilter());
        waitUntil(() -> LibraryTestSupport.stories(results) == 1);
        // Laying out the list lets it reach its end and ask for the next page, which comes back
        // empty.
        layout(results.findViewById(R.id.recyclerView));
        // The loading row of the empty page goes, and no further page is asked for.
        waitUntil(() -> nextPages.get() == 1 && count(results, R.id.recyclerView) == 1);
        // Settling gives any further load a chance to run, so the count still being 1 shows no
        // third request went out.
        settle();
        assertEquals(1, nextPages.get());

        // After a refresh the list pages on again.
        ((StoriesFilterFragment) top(tab)).onRefresh();
        // The second first-page request is answered with two copies, so the list now holds two
        // stories.
        waitUntil(() -> LibraryTestSupport.stories(results) == 2);
        layout(results.findViewById(R.id.recyclerView));
        // Reaching the end again asks for a next page, so the stop caused by the empty page was
        // reset by the refresh.
        waitUntil(() -> nextPages.get() == 2);
    }
}
