/*
 * Drives the story download screen under Robolectric. Each test starts DownloadAct with a bare
 * story id and clicks through the alert dialogs it shows, picking each dialog by words in its
 * message. Two tests use a small local server whose story 9 has an unparseable file list or
 * unreachable files, checking that a failure asks before retrying and that declining closes the
 * screen. The rest use the library test server: one downloads a free story into storage and the
 * story database and opens it offline in ReadAct, and two show a paid story being refused, with an
 * empty wallet or while signed out.
 */
package vn.nordevik.ttvtranslate.ui.storydetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.signIn;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import static vn.nordevik.ttvtranslate.TestSupport.click;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.storage.StoryDatabase;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.librarys.LibraryTestSupport;
import vn.nordevik.ttvtranslate.ui.read.ReadAct;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.FileUtils;

/** Download a story, then read it offline. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActTest {

    /** Signs this device in on the server, as a new account with an empty wallet. */
    private static void signInOnServer() throws Exception {
        // Registration must answer status 1 before the test signs in with signIn(4).
        assertEquals(1, ApplicationTVV.getInstance().getApiService()
                .registerUser("fb-test", "Người thử", "imei-test", "").execute().body().getStatus());
        signIn(4);
    }

    /**
     * The story carries only its id and a placeholder name and reaches DownloadAct as the STORY
     * extra, so the screen must fetch everything else itself.
     */
    private static DownloadAct start(int storyId) {
        Story story = new Story();
        story.setId(storyId);
        story.setName("?");
        Intent intent = new Intent(ApplicationTVV.getInstance(), DownloadAct.class).putExtra("STORY", story);
        return Robolectric.buildActivity(DownloadAct.class, intent).setup().get();
    }

    /**
     * Polls until the newest dialog is a showing AlertDialog whose message contains the words,
     * then returns it. Checking isShowing keeps a dismissed earlier dialog with the same text from
     * being picked.
     */
    private static AlertDialog dialogSaying(String words) throws Exception {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof AlertDialog && dialog.isShowing()
                    && ((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains(words);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Counts list_download requests made to serveStory9's server. It is atomic so counts from the
     * server handler are seen by the test thread, and each serveStory9 call resets it.
     */
    private static final AtomicInteger listCalls = new AtomicInteger();

    /**
     * Points the app at a server that offers story 9 for download, answers its file list with the
     * given body and has none of its files.
     */
    private static void serveStory9(String list) throws Exception {
        listCalls.set(0);
        RequestBodies.baseUrl = TestSupport.startServer("/", exchange -> {
            // Paths ending in check_cost_story get a status-1 reply asking "Tải về?", and every
            // other path gets the given list body. Paths ending in file_download are sent with
            // status 404, so every file download fails.
            String path = exchange.getRequestURI().getPath();
            byte[] body = (path.endsWith("check_cost_story") ? "{\"status\":1,\"message\":\"Tải về?\"}" : list)
                    .getBytes(StandardCharsets.UTF_8);
            if (path.endsWith("list_download")) listCalls.incrementAndGet();
            exchange.sendResponseHeaders(path.endsWith("file_download") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @Test
    public void aFailedFileListAsksBeforeTryingAgain() throws Exception {
        // An HTML body can't be read as the file list, so a retry dialog follows. Confirming it
        // sends exactly one more request, and settling afterwards shows that no third request
        // follows on its own.
        serveStory9("<html>");
        start(9);
        click(dialogSaying("Tải về?").getButton(DialogInterface.BUTTON_POSITIVE));
        click(dialogSaying("Tải lại?").getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> listCalls.get() == 2);
        TestSupport.settle();
        assertEquals(2, listCalls.get());
    }

    @Test
    public void aFailedChapterDownloadOffersARetryOrLeaving() throws Exception {
        // The list parses and names two files, but each file answers 404. The retry dialog
        // appears, and its negative button finishes the activity.
        serveStory9("{\"status\":1,\"list_file\":[{\"name_download\":\"9_0\"},{\"name_download\":\"9_1\"}]}");
        DownloadAct activity = start(9);
        click(dialogSaying("Tải về?").getButton(DialogInterface.BUTTON_POSITIVE));
        click(dialogSaying("Tải lại?").getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadsAFreeStoryAndOpensItOffline() throws Exception {
        LibraryTestSupport.useServer();
        signInOnServer();
        // Confirming the free-story dialog for story 101 downloads its files and opens the reader.
        DownloadAct activity = start(101);
        click(dialogSaying("miễn phí").getButton(DialogInterface.BUTTON_POSITIVE));

        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadAct.class.getName(), read.getComponent().getClassName());
        // ReadAct is told to read story 101 offline. Files numbered 0 and 3 must exist in the
        // story's folder, and the database must mark the story downloaded.
        assertEquals(1, read.getIntExtra("KEY_OFFLINE", 0));
        assertEquals(101, read.getIntExtra("STORY_ID", 0));
        assertTrue(new File(FileUtils.getStorageDir() + "/101/101_0.json").exists());
        assertTrue(new File(FileUtils.getStorageDir() + "/101/101_3.json").exists());
        assertEquals(1, new StoryDatabase(activity).getStory(101).getDownloaded());
        // The reader's saved place now points at the downloaded story.
        assertNotNull(AppPreferences.getInstance().getString("KEY_REMEMBER", null));
    }

    @Test
    public void aPaidStoryWithAnEmptyWalletIsRefusedWithTheTopUpOffer() throws Exception {
        LibraryTestSupport.useServer();
        signInOnServer();
        // Story 103 costs 20 xu, and the new account's empty wallet makes the refusal dialog
        // appear.
        DownloadAct activity = start(103);
        click(dialogSaying("20 xu").getButton(DialogInterface.BUTTON_POSITIVE));
        dialogSaying("không đủ");
        // Settling lets late work finish before checking that no activity was started and no
        // chapter file written.
        TestSupport.settle();
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        assertTrue(!new File(FileUtils.getStorageDir() + "/103/103_1.json").exists());
    }

    @Test
    public void signedOutTheTopUpOfferOpensTheLoginScreen() throws Exception {
        LibraryTestSupport.useServer();
        // Signed out, the refusal says the user isn't logged in, and its positive button opens
        // LoginAct and finishes the download screen.
        DownloadAct activity = start(103);
        click(dialogSaying("20 xu").getButton(DialogInterface.BUTTON_POSITIVE));
        click(dialogSaying("chưa đăng nhập").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(LoginAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
