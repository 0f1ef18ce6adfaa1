package vn.nordevik.ttvtranslate.ui.bookcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.count;
import static vn.nordevik.ttvtranslate.TestSupport.row;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;
import static vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport.dialogWith;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.models.api.NotifiesOPO;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.ui.bookcase.notify.NotifyFragment;
import vn.nordevik.ttvtranslate.ui.storydetail.StoryDetailAct;
import vn.nordevik.ttvtranslate.ui.wall.forum.detail.DetailForumAct;
import vn.nordevik.ttvtranslate.util.AppPreferences;

/** The notifications opened from the bookcase header. */
@RunWith(RobolectricTestRunner.class)
public class NotifyFragmentTest {

    /**
     * The welcome notice's text. Its message dialog is found by matching this exact text.
     */
    private static final String WELCOME = "Chào mừng bạn đến với thư viện truyện! Chúc bạn đọc truyện vui vẻ.";

    /** Opens the notifications from the bookcase header's badge icon. */
    static NotifyFragment open(MainActivity activity) throws Exception {
        // The badge button on the bookcase header pushes the notifications onto the bookcase tab's
        // stack. The fragment and its view may not exist right after the click, so the wait polls
        // until both do.
        FollowFragmentTest.bookcase(activity).getView().findViewById(R.id.btn_right).performClick();
        waitUntil(() -> TestSupport.top(BookcaseTestSupport.tab(activity, "TAB_BOOK_CASE")) instanceof NotifyFragment
                && TestSupport.top(BookcaseTestSupport.tab(activity, "TAB_BOOK_CASE")).getView() != null);
        return (NotifyFragment) TestSupport.top(BookcaseTestSupport.tab(activity, "TAB_BOOK_CASE"));
    }

    /** True while any modal loading spinner is up. */
    static boolean spinnerShowing() {
        // Message and confirm dialogs are AlertDialogs, so any other dialog that is showing is
        // taken to be the loading spinner.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!(d instanceof AlertDialog) && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the unread count straight from the server, using a page of 20 from offset 0, so what
     * the UI shows can be checked against it.
     */
    static int unreadOnServer() throws Exception {
        NotifiesOPO answer = ApplicationTVV.getInstance().getApiService().getNotifications(20, 0).execute().body();
        return answer.getInfor().getBagde();
    }

    @Test
    public void listsOpensAndMarksNotificationsRead() throws Exception {
        BookcaseTestSupport.useServer();
        BookcaseTestSupport.registerDevice();
        MainActivity activity = TestSupport.startMain("TAB_BOOK_CASE");
        TextView badge = (TextView) FollowFragmentTest.bookcase(activity).getView().findViewById(R.id.tv_badge);
        // The server starts with three unread notices, and the badge mirrors that count.
        assertEquals("3", badge.getText().toString());

        NotifyFragment notify = open(activity);
        // Three notifications between the list's refresh header and load-more footer.
        waitUntil(() -> count(notify.getView(), R.id.recyclerView) == 5);
        // The rows can appear before the loading dialog closes, so wait for both before tapping.
        waitUntil(() -> !spinnerShowing());

        // Newest first: a story update (type 2), the welcome (other), a forum thread (type 3).
        row(notify.getView(), R.id.recyclerView, 1).performClick();
        // Opening the story notice stores the story under "STORY" and marks that notice read. The
        // local badge and the server's count then both drop from 3 to 2.
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryDetailAct.class.getName(), story.getComponent().getClassName());
        assertEquals(101, ((Story) ApplicationTVV.getInstance().getData("STORY")).getId());
        waitUntil(() -> AppPreferences.getInstance().getInt("KEY_BAGDE", 0) == 2);
        assertEquals(2, unreadOnServer());
        // Tapped again, the notice already read sends nothing and leaves the badge as it is.
        row(notify.getView(), R.id.recyclerView, 1).performClick();
        // Drain the second started activity, so the next call returns the thread's intent.
        shadowOf(activity).getNextStartedActivity();
        // Let any request the repeated tap might send finish before checking that the badge is
        // unchanged.
        TestSupport.settle();
        assertEquals(2, AppPreferences.getInstance().getInt("KEY_BAGDE", 0));

        // Row 3 is the forum thread. Its id is passed as KEY_THREAD_ID.
        row(notify.getView(), R.id.recyclerView, 3).performClick();
        Intent thread = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailForumAct.class.getName(), thread.getComponent().getClassName());
        assertEquals(1, thread.getIntExtra("KEY_THREAD_ID", 0));

        // The welcome notice opens no screen, only a message dialog.
        row(notify.getView(), R.id.recyclerView, 2).performClick();
        waitUntil(() -> dialogWith(WELCOME) != null);

        notify.getView().findViewById(R.id.btn_right).performClick();
        BookcaseTestSupport.click(dialogWith("Đánh dấu đã đọc tất cả"), DialogInterface.BUTTON_POSITIVE);
        // The -1 default means a missing key cannot satisfy the wait by accident.
        waitUntil(() -> AppPreferences.getInstance().getInt("KEY_BAGDE", -1) == 0);
        assertEquals(0, unreadOnServer());
    }

    @Test
    public void aStaleMarkAllDialogDoesNotComeBackWithAMessage() throws Exception {
        BookcaseTestSupport.useServer();
        BookcaseTestSupport.registerDevice();
        NotifyFragment notify = open(TestSupport.startMain("TAB_BOOK_CASE"));
        waitUntil(() -> count(notify.getView(), R.id.recyclerView) == 5);

        // Cancelling the mark-all confirmation must leave nothing behind for later dialogs.
        notify.getView().findViewById(R.id.btn_right).performClick();
        BookcaseTestSupport.click(dialogWith("Đánh dấu đã đọc tất cả"), DialogInterface.BUTTON_NEGATIVE);

        row(notify.getView(), R.id.recyclerView, 2).performClick();
        waitUntil(() -> dialogWith(WELCOME) != null);
        AlertDialog message = dialogWith(WELCOME);
        // The welcome message has no positive button of its own. A visible one here would belong
        // to the cancelled confirmation.
        assertFalse(message.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        // Only the tapped notification was marked read.
        waitUntil(() -> unreadOnServer() == 2);
    }

    @Test
    public void theSpinnerEndsOnFailureAndAnEmptyListSaysSo() throws Exception {
        // A one-element array lets the handler read whatever answer the test puts in later.
        String[] answer = {"{\"status\":0,\"message\":\"Lỗi\"}"};
        vn.nordevik.ttvtranslate.networks.RequestBodies.baseUrl = TestSupport.startServer(
                "/ttv/ttv_apiv2/public/get_notification", exchange -> {
                    byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                    exchange.close();
                });
        NotifyFragment failed = open(TestSupport.startMain("TAB_BOOK_CASE"));
        // Status 0 counts as a failure: the error is shown and the spinner is gone.
        waitUntil(() -> TestSupport.showsError(failed.getView()));
        assertFalse(spinnerShowing());

        answer[0] = "{\"status\":1,\"message\":\"\",\"infor\":{\"bagde\":0,\"notifications\":[]}}";
        NotifyFragment notify = open(TestSupport.startMain("TAB_BOOK_CASE"));
        waitUntil(() -> notify.getView().findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertFalse(spinnerShowing());
        // An empty but successful page shows the no-data view. The list then holds only its header
        // and footer, which makes 2.
        assertEquals(2, count(notify.getView(), R.id.recyclerView));
    }

    @Test
    public void errorStatusesShowTheErrorAndKeepThePageShown() throws Exception {
        // Twenty notices while the answer is ok, then an error status with no body.
        StringBuilder page = new StringBuilder("{\"status\":1,\"infor\":{\"bagde\":0,\"notifications\":[");
        // Twenty rows plus the header and footer make the 22 counted after the refresh.
        for (int i = 1; i <= 20; i++) {
            page.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"content\":\"Tin ").append(i).append("\"}");
        }
        byte[] body = page.append("]}}").toString().getBytes(StandardCharsets.UTF_8);
        boolean[] ok = {false};
        vn.nordevik.ttvtranslate.networks.RequestBodies.baseUrl = TestSupport.startServer(
                "/ttv/ttv_apiv2/public/get_notification", exchange -> {
                    // For this server, a length of -1 means the response has no body.
                    exchange.sendResponseHeaders(ok[0] ? 200 : 500, ok[0] ? body.length : -1);
                    exchange.getResponseBody().write(ok[0] ? body : new byte[0]);
                    exchange.close();
                });
        NotifyFragment notify = open(TestSupport.startMain("TAB_BOOK_CASE"));
        waitUntil(() -> TestSupport.showsError(notify.getView()));
        assertFalse(spinnerShowing());

        ok[0] = true;
        // With the server now answering, a refresh fills the page.
        notify.onRefresh();
        waitUntil(() -> count(notify.getView(), R.id.recyclerView) == 22);
        // Failing again, the load-more request must leave the 22 rows already shown.
        ok[0] = false;
        // Scrolled to the end, the list asks for the next page.
        XRecyclerView list = (XRecyclerView) notify.getView().findViewById(R.id.recyclerView);
        // Lay out before and after scrolling to position 21, the footer, so the list knows the end
        // is visible. The idle scroll state then triggers load-more.
        TestSupport.layout(list);
        list.scrollToPosition(21);
        TestSupport.layout(list);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestSupport.settle();
        assertEquals(22, count(notify.getView(), R.id.recyclerView));
    }

    @Test
    public void theSpinnerEndsWhenTheServerIsUnreachable() throws Exception {
        // Port 1 on loopback refuses the connection, so the request fails without a server.
        vn.nordevik.ttvtranslate.networks.RequestBodies.baseUrl = "http://127.0.0.1:1";
        NotifyFragment notify = open(TestSupport.startMain("TAB_BOOK_CASE"));
        waitUntil(() -> TestSupport.showsError(notify.getView()));
        assertFalse(spinnerShowing());
    }
}
