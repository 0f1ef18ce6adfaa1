/*
 * Each test opens DetailForumAct, either by tapping the first thread of the Forum list and
 * building the activity from the intent that tap started, or from a hand-made intent carrying only
 * KEY_THREAD_ID. It then reads the fragment placed in R.id.container. The activity field always
 * holds the most recently built activity, so snackbar and shadowOf read that one. The latest
 * Robolectric dialog is taken to be the loading dialog. signIn comes first wherever a like or
 * reply must reach the server.
 */
package vn.nordevik.ttvtranslate.ui.wall.forum.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.click;
import static vn.nordevik.ttvtranslate.TestSupport.settle;
import static vn.nordevik.ttvtranslate.TestSupport.signIn;
import static vn.nordevik.ttvtranslate.TestSupport.startMain;
import static vn.nordevik.ttvtranslate.TestSupport.text;
import static vn.nordevik.ttvtranslate.TestSupport.top;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.wall.WallTestBase;
import vn.nordevik.ttvtranslate.ui.wall.forum.ForumFragment;

/** Job: a thread's posts with the page bars, like ("mời rượu"), quote and reply. */
public class DetailForumTest extends WallTestBase {

    /**
     * Each call to open replaces this field. A test that opens a second thread must copy the old
     * value first if it still needs that activity.
     */
    private DetailForumAct activity;

    /** Opens the first thread of the Forum tab's list, as a tap on it does. */
    private View openFirstThread() throws Exception {
        MainActivity main = startMain("TAB_WALL");
        View forum = child(top(wallTab(main)), ForumFragment.class).getView();
        waitUntil(() -> rows(forum) == 2);
        click(row(forum, 1));
        // The tap's own intent is forwarded, so the thread id, subject and post count are those
        // that ForumTest checks.
        return open(shadowOf(main).getNextStartedActivity());
    }

    private View open(Intent intent) throws Exception {
        // setup() runs the activity through create, start and resume, so the container's fragment
        // already has a view to return.
        activity = Robolectric.buildActivity(DetailForumAct.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /**
     * This is false both when no dialog has been shown yet and when the latest one has closed.
     * That is why the first test also asserts that a dialog existed.
     */
    private static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void threadShowsPostsAndTakesLikeQuoteAndReply() throws Exception {
        signIn("hoamai", "hoamai2026");
        View screen = openFirstThread();
        waitUntil(() -> rows(screen) == 2 && !loading());
        // Without this check, the wait above could pass with no loading dialog ever shown.
        assertTrue(ShadowDialog.getLatestDialog() != null);
        assertEquals("Giới thiệu truyện tiên hiệp hay", text(screen.findViewById(R.id.header_view), R.id.tv_title));
        View first = row(screen, 0);
        assertEquals("#1", text(first, R.id.tv_position));
        assertEquals("Lâm Tú", text(first, R.id.tv_user_name));
        assertEquals("Mời mọi người giới thiệu những bộ tiên hiệp hay đã đọc.", text(first, R.id.tv_content));
        // With two posts the page bar stays GONE. The paging test shows it VISIBLE once the thread
        // has 22 posts.
        assertEquals(View.GONE, screen.findViewById(R.id.action_header).getVisibility());

        click(first.findViewById(R.id.btn_wine));
        // The button text and the like count change at the click itself, before the
        // post_like_unlike request is seen at the gate.
        assertEquals("Phạt rượu", text(row(screen, 0), R.id.btn_wine));
        assertEquals("Có 1 đạo hữu mời rượu", text(row(screen, 0), R.id.tv_count_wine));
        waitUntil(() -> callsTo("post_like_unlike") == 1);

        click(row(screen, 1).findViewById(R.id.btn_quote));
        EditText box = (EditText) screen.findViewById(R.id.edComment);
        // Quoting the second post fills the box with "Trích", the author's name, a newline, and
        // the post text wrapped in «««««…»»»»», followed by a newline.
        assertEquals("Trích Hoa Mai\n«««««Mình đề cử Thanh Sơn Kiếm Khách, đọc cuốn lắm. »»»»»\n", box.getText().toString());
        // The appended surrogate pair is a character outside the Basic Multilingual Plane. The
        // refresh below checks that it survives the round trip through the server.
        box.append("Đồng ý \uD83D\uDE04");
        click(screen.findViewById(R.id.btSend));
        // The box is emptied as soon as send is tapped. The new post then arrives as the third
        // row, numbered #3.
        assertEquals("", box.getText().toString());
        waitUntil(() -> rows(screen) == 3 && !loading());
        assertEquals("#3", text(row(screen, 2), R.id.tv_position));

        // Pulled down: the server kept the like and the reply, emoji and all.
        ((DetailForumFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).onRefresh();
        // The refresh reloads the thread from the server, so these checks prove that the like and
        // the reply were stored there and not only shown on screen.
        waitUntil(() -> !loading());
        assertEquals("Phạt rượu", text(row(screen, 0), R.id.btn_wine));
        assertEquals("Có 1 đạo hữu mời rượu", text(row(screen, 0), R.id.tv_count_wine));
        assertTrue(text(row(screen, 2), R.id.tv_content).endsWith("»»»»»\nĐồng ý \uD83D\uDE04"));
    }

    @Test
    public void likeAndReplyAnsweredWithAServerErrorAreNotFatal() throws Exception {
        signIn("hoamai", "hoamai2026");
        View screen = openFirstThread();
        waitUntil(() -> rows(screen) == 2 && !loading());
        // "/post_" matches both post_like_unlike and post_comment, so both answer HTTP 500. The
        // thread's own loads still pass through.
        failing = "/post_";

        click(row(screen, 0).findViewById(R.id.btn_wine));
        waitUntil(() -> callsTo("post_like_unlike") == 1);
        // This lets the failed like finish before the reply is sent. The reply's failure then
        // shows "Xảy ra lỗi", and the list keeps its two posts.
        settle();
        ((EditText) screen.findViewById(R.id.edComment)).setText("Chào mọi người");
        click(screen.findViewById(R.id.btSend));
        waitUntil(() -> "Xảy ra lỗi".equals(snackbar(activity)));
        assertEquals(2, rows(screen));
    }

    @Test
    public void pageBarsMoveWithinTheThreadsPages() throws Exception {
        signIn("hoamai", "hoamai2026");
        // Posting 20 comments through the API service before opening gives the thread 22 posts.
        // Page 1 holds posts #1 to #20, which are the two first posts and "Bài số" 1 to 18. Page 2
        // holds "Bài số" 19 and 20.
        for (int i = 1; i <= 20; i++) {
            ApplicationTVV.getInstance().getApiService().postComment(RequestBodies.buildCommentBody(
                    "Bài số " + i, "1", "2", "0", "4", "0")).execute();
        }
        View screen = openFirstThread();
        View bar = screen.findViewById(R.id.action_header);
        waitUntil(() -> rows(screen) == 20 && !loading());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.action_footer).getVisibility());

        click(bar.findViewById(R.id.btn_next));
        waitUntil(() -> rows(screen) == 2 && !loading());
        assertEquals("Bài số 20", text(row(screen, 1), R.id.tv_content));
        assertEquals("2", text(bar, R.id.et_page));
        // Next on the last page stays on page 2. The footer bar shows the same page number as the
        // header bar.
        click(bar.findViewById(R.id.btn_next)); // already the last of 22 posts
        waitUntil(() -> !loading());
        assertEquals("2", text(screen.findViewById(R.id.action_footer), R.id.et_page));
        assertEquals(2, rows(screen));

        // First goes to the 20-row page 1, Last goes to the 2-row page 2, and Prev steps back to
        // page 1.
        click(bar.findViewById(R.id.btn_first));
        waitUntil(() -> rows(screen) == 20 && !loading());
        click(bar.findViewById(R.id.btn_last));
        waitUntil(() -> rows(screen) == 2 && !loading());
        click(bar.findViewById(R.id.btn_prev));
        waitUntil(() -> rows(screen) == 20 && !loading());
        assertEquals("1", text(bar, R.id.et_page));

        // Typing a page number and sending IME_ACTION_GO from the field jumps straight to that
        // page.
        EditText typed = (EditText) bar.findViewById(R.id.et_page);
        typed.setText("2");
        typed.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitUntil(() -> rows(screen) == 2 && !loading());
    }

    @Test
    public void withoutAUserLikeAndReplyOpenLoginAndARefusedLoadSaysSo() throws Exception {
        View screen = openFirstThread();
        waitUntil(() -> rows(screen) == 2 && !loading());

        click(row(screen, 0).findViewById(R.id.btn_wine));
        assertEquals(LoginAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Without a user the like is not applied on screen. The tap only opens LoginAct.
        assertEquals("Mời rượu", text(row(screen, 0), R.id.btn_wine));
        ((EditText) screen.findViewById(R.id.edComment)).setText("Chào mọi người");
        click(screen.findViewById(R.id.btSend));
        assertEquals(LoginAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        settle();
        // Neither the like nor the reply left the device: the gate recorded no such call.
        assertEquals(0, callsTo("post_comment") + callsTo("post_like_unlike"));

        // A notification's thread that no longer exists: the server refuses with a message.
        View gone = open(new Intent(activity, DetailForumAct.class).putExtra("KEY_THREAD_ID", 99));
        // Thread 99 does not exist on the server, which answers with its own message. The dialog
        // closes and the list stays empty.
        waitUntil(() -> "Không tìm thấy nội dung".equals(snackbar(activity)));
        assertFalse(loading());
        assertEquals(0, rows(gone));
        // Snackbars show one at a time: the next one waits until this one has gone.
        DetailForumAct goneThread = activity;
        waitUntil(() -> snackbar(goneThread) == null);

        // A refused connection: the dialog closes and an error is shown.
        refuse = true;
        // With refuse set, this load is dropped at the gate. The generic "Xảy ra lỗi" replaces the
        // server's message, and no rows appear.
        View again = open(new Intent(activity, DetailForumAct.class).putExtra("KEY_THREAD_ID", 1));
        waitUntil(() -> "Xảy ra lỗi".equals(snackbar(activity)));
        assertFalse(loading());
        assertEquals(0, rows(again));
    }
}
