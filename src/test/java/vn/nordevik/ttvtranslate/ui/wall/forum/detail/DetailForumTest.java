package vn.nordevik.ttvtranslate.ui.wall.forum.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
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

    private DetailForumAct activity;

    /** Opens the first thread of the Forum tab's list, as a tap on it does. */
    private View openFirstThread() throws Exception {
        MainActivity main = openForumTab();
        View forum = child(top(wallTab(main)), ForumFragment.class).getView();
        waitUntil(() -> rows(forum) == 2);
        row(forum, 1).performClick();
        shadowOf(main).getNextStartedActivity(); // MainActivity's login prompt when no user is stored
        Intent detail = shadowOf(main).getNextStartedActivity();
        return open(detail == null ? shadowOf(main).getNextStartedActivity() : detail);
    }

    private View open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(DetailForumAct.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    @Test
    public void threadShowsPostsAndTakesLikeQuoteAndReply() throws Exception {
        signIn("hoamai", "hoamai2026");
        View screen = openFirstThread();
        try { waitUntil(() -> rows(screen) == 2 && !loading()); } catch (AssertionError e) {
            System.out.println("DBG rows=" + rows(screen) + " loading=" + loading() + " calls=" + calls + " snack=" + snackbar(activity) + " dlg=" + ShadowDialog.getLatestDialog() + " fin=" + activity.isFinishing() + " frags=" + activity.getSupportFragmentManager().getFragments() + " rv=" + ((android.support.v7.widget.RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter());
            java.lang.reflect.Field f = DetailForumFragment.class.getDeclaredField("comments"); f.setAccessible(true);
            System.out.println("DBG2 " + f.get(activity.getSupportFragmentManager().findFragmentById(R.id.container)));
            java.lang.reflect.Field rc = vn.nordevik.ttvtranslate.util.LoadingDialog.class.getDeclaredField("referenceCount"); rc.setAccessible(true);
            java.lang.reflect.Field dl = vn.nordevik.ttvtranslate.util.LoadingDialog.class.getDeclaredField("dialog"); dl.setAccessible(true);
            System.out.println("DBG4 " + rc.get(vn.nordevik.ttvtranslate.util.LoadingDialog.getInstance()) + " " + dl.get(vn.nordevik.ttvtranslate.util.LoadingDialog.getInstance()) + " " + ShadowDialog.getShownDialogs());
            retrofit2.Response<vn.nordevik.ttvtranslate.models.api.CommentOPO> r = ApplicationTVV.getInstance().getApiService().getComments(RequestBodies.buildStoryUpdateBody("1", "0", "4", "2")).execute();
            System.out.println("DBG3 " + r.code() + " " + r.body() + " " + (r.body() == null ? r.errorBody().string() : r.body().getStatus() + " " + r.body().getComments() + r.body().getMessage()));
            throw e; }
        assertTrue(ShadowDialog.getLatestDialog() != null);
        assertEquals("Giới thiệu truyện tiên hiệp hay", text(screen.findViewById(R.id.header_view), R.id.tv_title));
        View first = row(screen, 0);
        assertEquals("#1", text(first, R.id.tv_position));
        assertEquals("Lâm Tú", text(first, R.id.tv_user_name));
        assertEquals("Mời mọi người giới thiệu những bộ tiên hiệp hay đã đọc.", text(first, R.id.tv_content));
        assertEquals(View.GONE, screen.findViewById(R.id.action_header).getVisibility());
        snapshot(activity, "2-thread");

        first.findViewById(R.id.btn_wine).performClick();
        assertEquals("Phạt rượu", text(row(screen, 0), R.id.btn_wine));
        assertEquals("Có 1 đạo hữu mời rượu", text(row(screen, 0), R.id.tv_count_wine));
        waitUntil(() -> callsTo("post_like_unlike") == 1);

        row(screen, 1).findViewById(R.id.btn_quote).performClick();
        EditText box = (EditText) screen.findViewById(R.id.edComment);
        assertEquals("Trích Hoa Mai\n«««««Mình đề cử Thanh Sơn Kiếm Khách, đọc cuốn lắm. »»»»»\n", box.getText().toString());
        box.append("Đồng ý \uD83D\uDE04");
        screen.findViewById(R.id.btSend).performClick();
        assertEquals("", box.getText().toString());
        waitUntil(() -> rows(screen) == 3 && !loading());
        assertTrue(text(row(screen, 2), R.id.tv_content).endsWith("Đồng ý \uD83D\uDE04"));
        assertEquals("#3", text(row(screen, 2), R.id.tv_position));
    }

    @Test
    public void pageBarsMoveWithinTheThreadsPages() throws Exception {
        signIn("hoamai", "hoamai2026");
        for (int i = 1; i <= 20; i++) {
            ApplicationTVV.getInstance().getApiService().postComment(RequestBodies.buildCommentBody(
                    "Bài số " + i, "1", "2", "0", "4", "0")).execute();
        }
        View screen = openFirstThread();
        View bar = screen.findViewById(R.id.action_header);
        waitUntil(() -> rows(screen) == 20 && !loading());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.action_footer).getVisibility());

        bar.findViewById(R.id.btn_next).performClick();
        waitUntil(() -> rows(screen) == 2 && !loading());
        assertEquals("Bài số 20", text(row(screen, 1), R.id.tv_content));
        assertEquals("2", text(bar, R.id.et_page));
        bar.findViewById(R.id.btn_next).performClick(); // already the last of 22 posts
        waitUntil(() -> !loading());
        assertEquals("2", text(screen.findViewById(R.id.action_footer), R.id.et_page));
        assertEquals(2, rows(screen));

        bar.findViewById(R.id.btn_first).performClick();
        waitUntil(() -> rows(screen) == 20 && !loading());
        bar.findViewById(R.id.btn_last).performClick();
        waitUntil(() -> rows(screen) == 2 && !loading());
        bar.findViewById(R.id.btn_prev).performClick();
        waitUntil(() -> rows(screen) == 20 && !loading());
        assertEquals("1", text(bar, R.id.et_page));
    }

    @Test
    public void withoutAUserLikeAndReplyOpenLoginAndARefusedLoadSaysSo() throws Exception {
        View screen = openFirstThread();
        waitUntil(() -> rows(screen) == 2 && !loading());
        row(screen, 0).findViewById(R.id.btn_wine).performClick();
        assertEquals(LoginAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Mời rượu", text(row(screen, 0), R.id.btn_wine));
        ((EditText) screen.findViewById(R.id.edComment)).setText("Chào mọi người");
        screen.findViewById(R.id.btSend).performClick();
        assertEquals(LoginAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        settle();
        assertEquals(0, callsTo("post_comment") + callsTo("post_like_unlike"));

        // A notification's thread that no longer exists: the server refuses with a message.
        View gone = open(new Intent(activity, DetailForumAct.class).putExtra("KEY_THREAD_ID", 99));
        waitUntil(() -> "Không tìm thấy nội dung".equals(snackbar(activity)));
        assertFalse(loading());
        assertEquals(0, rows(gone));

        // A refused connection: the dialog closes and an error is shown.
        refuse = true;
        View again = open(new Intent(activity, DetailForumAct.class).putExtra("KEY_THREAD_ID", 1));
        waitUntil(() -> "Xảy ra lỗi".equals(snackbar(activity)));
        assertFalse(loading());
        assertEquals(0, rows(again));
    }
}
