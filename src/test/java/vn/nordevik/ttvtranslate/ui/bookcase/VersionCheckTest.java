/*
 * Runs the bookcase tab's version check against local HTTP servers under Robolectric and asserts
 * what each reply leads to: a VersionModel cached in ApplicationTVV under AppConstants.keyVersion,
 * the update dialog and what its buttons do, or a toast. Most tests point the app at a server,
 * open MainActivity on TAB_BOOK_CASE, and then poll with waitUntil, because the check finishes on
 * another thread. leaveBeforeTheVersionArrives uses two latches to hold the reply until the
 * activity is destroyed, which covers replies that reach a screen already gone. The server has to
 * be set before the activity opens, because the check is made when the tab is shown.
 */
package vn.nordevik.ttvtranslate.ui.bookcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.settle;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TabHost;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.VersionModel;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.ui.MainActivity;

/** The version check the bookcase makes when it opens, and its update dialog. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    /**
     * Serves json at the path the version check requests, through BookcaseTestSupport.serve, so a
     * test must call this before MainActivity is opened.
     */
    private static void serveVersion(String json) throws Exception {
        BookcaseTestSupport.serve("/ttv/android-translate.json", json);
    }

    /** The showing dialog with the server's message. */
    private static AlertDialog updateDialog(String message) throws Exception {
        // Polls first because the dialog only appears after the background request returns, and
        // the second lookup then fetches the same showing dialog.
        waitUntil(() -> BookcaseTestSupport.dialogWith(message) != null);
        return BookcaseTestSupport.dialogWith(message);
    }

    /**
     * Opens the bookcase and leaves the app while its version check is on the way; the check then gets the JSON
     * or, without it, a dropped connection.
     */
    private static void leaveBeforeTheVersionArrives(String json) throws Exception {
        // asked is released when the request reaches the server, and left is released once the
        // activity is destroyed; because the handler waits on left, the reply is sent only after
        // the screen is gone.
        CountDownLatch asked = new CountDownLatch(1), left = new CountDownLatch(1);
        // The handler starts its own thread, so it returns at once instead of blocking the server
        // while it waits on the latch.
        RequestBodies.baseUrl = TestSupport.startServer("/ttv/android-translate.json", exchange -> new Thread(() -> {
            try {
                asked.countDown();
                left.await();
                // With null, no headers or body are written, and the close below drops the
                // connection, which the app receives as a failed request.
                if (json != null) {
                    byte[] body = json.getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            exchange.close();
        }).start());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("TAB_BOOK_CASE");
        // Waiting for the request ensures the check is in flight before the activity goes away.
        waitUntil(() -> asked.getCount() == 0);
        // Runs the activity through pause, stop and destroy, the path taken when the user leaves
        // the app.
        main.pause().stop().destroy();
        left.countDown();
        // Lets the late reply or failure be handled before the caller asserts.
        settle();
    }

    @Test
    public void aVersionArrivingAfterLeavingIsCachedWithoutADialog() throws Exception {
        leaveBeforeTheVersionArrives("{\"status\":1,\"version\":300,\"force_update\":0,\"message\":\"Có bản mới\",\"ad_type\":1}");
        // The version is cached even though no screen was left to show its dialog.
        assertEquals(300, ((VersionModel) ApplicationTVV.getInstance().getData(AppConstants.keyVersion)).getVersion());
        assertNull(BookcaseTestSupport.dialogWith("Có bản mới"));
    }

    @Test
    public void aFailureArrivingAfterLeavingShowsNothing() throws Exception {
        leaveBeforeTheVersionArrives(null);
        // A failure on a live screen shows a toast, as the unreachable-server test expects; after
        // leaving, no toast appears.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void theCurrentVersionIsCachedWithoutADialog() throws Exception {
        BookcaseTestSupport.useServer();
        TestSupport.startMain("TAB_BOOK_CASE");
        waitUntil(() -> ApplicationTVV.getInstance().getData(AppConstants.keyVersion) != null);
        // A status of 1 is cached. The version served by useServer does not trigger the dialog,
        // which the next two lines check.
        assertEquals(1, ((VersionModel) ApplicationTVV.getInstance().getData(AppConstants.keyVersion)).getStatus());
        // settle lets any dialog the check would raise appear before the test asserts that none
        // did.
        settle();
        assertNull(BookcaseTestSupport.dialogWith("Đã có phiên bản mới, bạn có muốn cập nhật?"));
    }

    @Test
    public void aForcedUpdateClosesTheAppOnNo() throws Exception {
        serveVersion("{\"status\":1,\"version\":300,\"force_update\":1,\"message\":\"Cập nhật bắt buộc\",\"ad_type\":1}");
        MainActivity activity = TestSupport.startMain("TAB_BOOK_CASE");
        AlertDialog dialog = updateDialog("Cập nhật bắt buộc");
        // With force_update 1, back or an outside touch cannot dismiss the dialog.
        assertFalse(shadowOf(dialog).isCancelable());
        // ad_type from the reply is copied into the static AppConstants.adType.
        assertEquals(1, AppConstants.adType);
        BookcaseTestSupport.click(dialog, DialogInterface.BUTTON_NEGATIVE);
        // On a forced update, No finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOptionalUpdateOpensTheStoreOnYesAndStaysOnNo() throws Exception {
        serveVersion("{\"status\":1,\"version\":300,\"force_update\":0,\"message\":\"Có bản mới\","
                + "\"store_android\":\"https://store.example/app\"}");
        MainActivity first = TestSupport.startMain("TAB_BOOK_CASE");
        AlertDialog dialog = updateDialog("Có bản mới");
        BookcaseTestSupport.click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // No with an optional update starts nothing and keeps the screen open.
        assertNull(shadowOf(first).getNextStartedActivity());
        assertFalse(first.isFinishing());

        // The next opening asks again.
        MainActivity activity = TestSupport.startMain("TAB_BOOK_CASE");
        // A second MainActivity repeats the check, so a declined optional update is offered again.
        BookcaseTestSupport.click(updateDialog("Có bản mới"), DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Yes starts an ACTION_VIEW intent on the store_android address.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/app", store.getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void statusZeroIsIgnored() throws Exception {
        // A status of 0 is ignored even with force_update 1: nothing is cached and no dialog
        // shows.
        serveVersion("{\"status\":0,\"version\":300,\"force_update\":1,\"message\":\"Cập nhật bắt buộc\"}");
        TestSupport.startMain("TAB_BOOK_CASE");
        settle();
        assertNull(BookcaseTestSupport.dialogWith("Cập nhật bắt buộc"));
        assertNull(ApplicationTVV.getInstance().getData(AppConstants.keyVersion));
    }

    @Test
    public void anUnreachableServerShowsMaintenance() throws Exception {
        // Port 1 on loopback refuses the connection.
        RequestBodies.baseUrl = "http://127.0.0.1:1";
        TestSupport.startMain("TAB_BOOK_CASE");
        // A connection error ends in the maintenance toast, and the test polls because the failure
        // arrives asynchronously.
        waitUntil(() -> "Hệ thống đang bảo trì".equals(ShadowToast.getTextOfLatestToast()));
    }
}
