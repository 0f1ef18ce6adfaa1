/*
 * Each test starts MainActivity on the wall tab, takes the WallFragment at the top of the tab
 * container and its ForumFragment or ReviewFragment child, and reads their lists once the story
 * server's answers arrive. Every request passes through WallTestBase's gate. Setting refuse drops
 * each call at the connection, and calls records each address so it can be counted. The base
 * resets both before every test. The two rows each list shows are the server's two threads and two
 * reviews.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.click;
import static vn.nordevik.ttvtranslate.TestSupport.settle;
import static vn.nordevik.ttvtranslate.TestSupport.showsError;
import static vn.nordevik.ttvtranslate.TestSupport.startMain;
import static vn.nordevik.ttvtranslate.TestSupport.text;
import static vn.nordevik.ttvtranslate.TestSupport.top;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.ui.wall.WallFragment;
import vn.nordevik.ttvtranslate.ui.wall.WallTestBase;
import vn.nordevik.ttvtranslate.ui.wall.forum.detail.DetailForumAct;
import vn.nordevik.ttvtranslate.ui.wall.review.ReviewFragment;

/** Job: the Forum tab's thread list (box 2, 20 a page) and the paging of both wall lists. */
public class ForumTest extends WallTestBase {

    /**
     * Adapter position 1 holds the first thread because the list's refresh header takes position
     * 0. The intent's thread id, subject and post count match that row's title and its reply count
     * of 2.
     */
    @Test
    public void forumTabListsThreadsAndOpensOne() throws Exception {
        MainActivity activity = startMain("TAB_WALL");
        WallFragment wall = (WallFragment) top(wallTab(activity));
        View forum = child(wall, ForumFragment.class).getView();
        waitUntil(() -> rows(forum) == 2);
        View header = wall.getView().findViewById(R.id.header_view);
        assertEquals("Forum", text(header, R.id.tv_title));
        assertEquals("Giới thiệu truyện tiên hiệp hay", text(row(forum, 1), R.id.tv_title));
        assertEquals("Trả lời: 2", text(row(forum, 1), R.id.tv_reply));

        click(row(forum, 1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailForumAct.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("KEY_THREAD_ID", 0));
        assertEquals("Giới thiệu truyện tiên hiệp hay", started.getStringExtra("KEY_SUBJECT"));
        assertEquals(2, started.getIntExtra("KEY_COUNT_POST", 0));

        // The new-thread icon belongs to the forum page only.
        ((ViewPager) wall.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        // Page 1 of the pager is the review page, where the header's right button is INVISIBLE
        // rather than GONE. Moving back to page 0 shows it again.
        assertEquals(View.INVISIBLE, header.findViewById(R.id.btn_right).getVisibility());
        ((ViewPager) wall.getView().findViewById(R.id.view_pager)).setCurrentItem(0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.btn_right).getVisibility());
    }

    @Test
    public void refusedFirstLoadShowsErrorAndRetryLoads() throws Exception {
        // This is set before the activity starts, so the very first load is dropped at the gate
        // and never reaches the story server.
        refuse = true;
        MainActivity activity = startMain("TAB_WALL");
        View forum = child(top(wallTab(activity)), ForumFragment.class).getView();
        waitUntil(() -> showsError(forum));
        assertEquals(0, rows(forum));

        refuse = false;
        click(forum.findViewById(R.id.btn_retry));
        waitUntil(() -> rows(forum) == 2);
        assertFalse(showsError(forum));
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        MainActivity activity = startMain("TAB_WALL");
        ForumFragment forum = child(top(wallTab(activity)), ForumFragment.class);
        ReviewFragment reviews = child(top(wallTab(activity)), ReviewFragment.class);
        waitUntil(() -> rows(forum.getView()) == 2 && rows(reviews.getView()) == 2);

        // Both lists ask for their second page while every call is dropped. The settle lets those
        // refused requests finish before refuse is cleared.
        refuse = true;
        forum.onLoadMore();
        reviews.onLoadMore();
        settle();
        refuse = false;
        // Clearing the record leaves only the retries to be counted. With 20 items a page, each
        // list must ask again for offset 20, page 1 exactly once. The server has only two items
        // per list, so that page adds no rows and shows no error.
        calls.clear();
        forum.onLoadMore();
        reviews.onLoadMore();
        waitUntil(() -> calls.size() == 2);
        assertEquals(1, callsTo("get_threads?box_id=2&offset=20&page=1"));
        assertEquals(1, callsTo("get_feed?offset=20&page=1"));
        settle();
        assertEquals(2, rows(forum.getView()));
        assertEquals(2, rows(reviews.getView()));
        assertFalse(showsError(forum.getView()) || showsError(reviews.getView()));
    }
}
