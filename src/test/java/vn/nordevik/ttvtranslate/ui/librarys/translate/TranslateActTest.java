/*
 * Robolectric tests of the translate activity, which converts Chinese text handed over in the
 * application data into Vietnamese with the loaded dictionaries. Before each test the story server
 * and dictionaries are set up and the sample sentence is stored under KEY_CHINESE; open then
 * builds the activity and waits for it to store version data. The tests check the converted text
 * and the word positions kept in AppConstants.textMappings, edit words through the long-press
 * popup and dialog and read the dictionary files back, and drive the version check, refresh and
 * posting buttons. Native graphics mode gives the text view a measured layout for the touch
 * positions.
 */
package vn.nordevik.ttvtranslate.ui.librarys.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;
import static vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport.click;
import static vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport.dialogWith;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import storyserver.StoryServer;
import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.component.DictionaryLoaderTest;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.ui.account.LoginAct;
import vn.nordevik.ttvtranslate.ui.browser.BrowserAct;
import vn.nordevik.ttvtranslate.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranslateActTest {

    /**
     * The sentence every test converts, and its expected conversions are asserted below.
     */
    private static final String SAMPLE = "萧炎对药老说，我们明天去云岚山看看。";

    private TranslateAct activity;
    private TextView content;

    @Before
    public void prepareSelectedText() throws Exception {
        RequestBodies.baseUrl = StoryServer.start();
        // Loads the dictionary files that the conversion reads and that the word edits below write
        // to.
        DictionaryLoaderTest.loadDictionaries();
        // What the browser's "Convert" action hands over.
        ApplicationTVV.getInstance().putData("KEY_CHINESE", SAMPLE);
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(TranslateAct.class).setup().get();
        content = (TextView) activity.findViewById(R.id.tvContent);
        // The activity counts as ready once it has stored data under keyVersion in the application
        // data.
        waitUntil(() -> ApplicationTVV.getInstance().getData(AppConstants.keyVersion) != null);
    }

    /** Long-presses a word of the converted text and picks action 0 (Name) or 1 (VietPhrase). */
    private View editWord(String word, int action) {
        // The touch is placed on the word's first character: x is its horizontal position plus
        // left padding and y is its line's top plus top padding. The extra 2 px keeps the touch
        // inside the character rather than on its edge.
        int offset = content.getText().toString().indexOf(word);
        Layout layout = content.getLayout();
        int x = (int) layout.getPrimaryHorizontal(offset) + content.getTotalPaddingLeft() + 2;
        int y = layout.getLineTop(layout.getLineForOffset(offset)) + content.getTotalPaddingTop() + 2;
        long now = SystemClock.uptimeMillis();
        // A down event gives the view the touch position before the long click.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        content.performLongClick();
        // The long press shows a popup whose children are the actions in order. Clicking one and
        // idling the main looper lets the edit dialog open.
        PopupWindow actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) actions.getContentView()).getChildAt(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the root view of the newest dialog, found through its Chinese field.
        return ShadowDialog.getLatestDialog().findViewById(R.id.edChinese).getRootView();
    }

    private static String read(String name) throws Exception {
        // Reads a dictionary file as UTF-8 text so its lines can be searched.
        return new String(Files.readAllBytes(DictionaryLoaderTest.ttv(name).toPath()), "UTF-8");
    }

    @Test
    public void selectedChineseIsShownConvertedWithItsWordPositions() throws Exception {
        open();
        assertEquals("Tiêu Viêm đối với Dược Lão nói, chúng ta ngày mai đi vân lam sơn nhìn xem.",
                content.getText().toString());
        // "Dược Lão" starts after "Tiêu Viêm đối với " (18 characters).
        assertEquals("Dược Lão", AppConstants.textMappings.get(2).getContentViet());
        // The index 18 matches the preceding text, and the length 8 is the length of "Dược Lão"
        // itself.
        assertEquals(18, AppConstants.textMappings.get(2).getIndexViet());
        assertEquals(8, AppConstants.textMappings.get(2).getLenViet());
        assertTrue("version data kept for the reader", ApplicationTVV.getInstance().getData(AppConstants.keyVersion) != null);
    }

    @Test
    public void thePlainModeGivesTheFirstWordItsPositionAndARefreshStartsTheWordsAfresh() throws Exception {
        // With CONVERT_TYPE 1 the first mapping is the lowercase word "tiêu", which is 4
        // characters long.
        Intent plain = new Intent(RuntimeEnvironment.getApplication(), TranslateAct.class).putExtra("CONVERT_TYPE", 1);
        activity = Robolectric.buildActivity(TranslateAct.class, plain).setup().get();
        assertEquals("tiêu", AppConstants.textMappings.get(0).getContentViet());
        assertEquals(4, AppConstants.textMappings.get(0).getLenViet());

        // The right button refreshes the conversion. Afterwards the mappings number 13, which is
        // one conversion's worth, so the list was rebuilt rather than added to.
        activity.findViewById(R.id.btn_right).performClick();
        assertEquals(13, AppConstants.textMappings.size());
    }

    @Test
    public void aWordIsSavedAsANameAndShownAfterRefresh() throws Exception {
        open();
        // Long-press "vân" and choose "Name".
        View dialog = editWord("vân", 0);
        EditText chinese = (EditText) dialog.findViewById(R.id.edChinese);
        EditText meaning = (EditText) dialog.findViewById(R.id.edVP);
        // For a single character the dialog shows the character, its Han-Viet reading and a name
        // proposal with a capital first letter.
        assertEquals("云", chinese.getText().toString());
        assertEquals("vân", ((TextView) dialog.findViewById(R.id.tvHanViet)).getText().toString());
        assertEquals("Vân", meaning.getText().toString());

        // Widen the selection to the whole place name: Han-Viet and the proposed name follow.
        chinese.setText("云岚山");
        assertEquals("vân lam sơn", ((TextView) dialog.findViewById(R.id.tvHanViet)).getText().toString().trim());
        assertEquals("Vân Lam Sơn", meaning.getText().toString());
        // "Overwrite the whole file" also rewrites Names.txt, the new name with it.
        ((CheckBox) dialog.findViewById(R.id.ckDuplicate)).setChecked(true);
        dialog.findViewById(R.id.btUpdate).performClick();
        waitUntil(() -> read("Names.txt").contains("云岚山=Vân Lam Sơn\n"));

        // Names2.txt must begin with the new entry.
        Scanner names2 = new Scanner(new FileInputStream(DictionaryLoaderTest.ttv("Names2.txt")), "UTF-8");
        assertEquals("云岚山=Vân Lam Sơn", names2.nextLine());
        names2.close();

        // After a refresh the saved name replaces the lowercase reading in the converted text.
        activity.findViewById(R.id.btn_right).performClick();
        assertEquals("Tiêu Viêm đối với Dược Lão nói, chúng ta ngày mai đi Vân Lam Sơn nhìn xem.",
                content.getText().toString());
    }

    @Test
    public void aPhraseIsChangedANameDeletedAndAnEmptyMeaningChangesNothing() throws Exception {
        open();
        // Action 1 edits a VietPhrase entry, and the dialog picks up the whole phrase 明天 behind
        // "ngày".
        View dialog = editWord("ngày", 1);
        assertEquals("明天", ((EditText) dialog.findViewById(R.id.edChinese)).getText().toString());
        ((EditText) dialog.findViewById(R.id.edVP)).setText("sáng mai");
        dialog.findViewById(R.id.btUpdate).performClick();
        waitUntil(() -> read("VietPhrase.txt").contains("明天=sáng mai\n"));

        dialog = editWord("Dược", 0);
        assertEquals("药老", ((EditText) dialog.findViewById(R.id.edChinese)).getText().toString());
        // Delete removes the 药老 entry from Names.txt, so after a refresh that word shows as the
        // lowercase reading "dược lão".
        dialog.findViewById(R.id.btDelete).performClick();
        waitUntil(() -> !read("Names.txt").contains("药老="));

        dialog = editWord("nhìn", 1);
        ((EditText) dialog.findViewById(R.id.edVP)).setText("");
        dialog.findViewById(R.id.btUpdate).performClick();
        // Updating with an empty meaning leaves the in-memory entry for 看看 as it was.
        assertEquals(" nhìn xem/xem thử", AppConstants.vietPhrase.get("看看"));

        activity.findViewById(R.id.btn_right).performClick();
        // The refreshed text shows all three outcomes together: the new phrase, the deleted name
        // and the unchanged phrase.
        assertEquals("Tiêu Viêm đối với dược lão nói, chúng ta sáng mai đi vân lam sơn nhìn xem.",
                content.getText().toString());
    }

    @Test
    public void theVersionCheckOffersUpdatesAndSaysWhenItFails() throws Exception {
        // A one-element array lets the handler lambda serve an answer the test swaps later.
        String[] answer = {"{\"status\":1,\"version\":15,\"force_update\":1,\"message\":\"Cập nhật bắt buộc\",\"manufacturers\":[]}"};
        // Bound to loopback on a free port, this server answers the version check in place of the
        // story server for this test.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/ttv/android-translate.json", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        RequestBodies.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();

        open();
        AlertDialog forced = dialogWith("Cập nhật bắt buộc");
        // A forced update dialog cannot be cancelled, and its negative button finishes the
        // activity.
        assertFalse(shadowOf(forced).isCancelable());
        click(forced, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        // The second answer offers an optional update with a store link. Its positive button opens
        // that link and leaves the activity running.
        answer[0] = "{\"status\":1,\"version\":15,\"force_update\":0,\"message\":\"Có bản mới\","
                + "\"store_android\":\"https://store.example/app\",\"manufacturers\":[]}";
        open();
        waitUntil(() -> dialogWith("Có bản mới") != null);
        click(dialogWith("Có bản mới"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://store.example/app", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        // No server, and the dictionaries still loading.
        server.stop(0);
        // Clearing vietPhrase makes the activity treat the dictionaries as still loading, which
        // shows the loading toast.
        AppConstants.vietPhrase = null;
        activity = Robolectric.buildActivity(TranslateAct.class).setup().get();
        // With the server stopped the version check fails. A toast asks the user to check the
        // connection, and the positive button of an Error dialog finishes the activity.
        waitUntil(() -> dialogWith("Error") != null);
        assertTrue(ShadowToast.showedToast("Đang load dữ liệu, chờ mấy giây rồi convert lại đạo hữu nhé!"));
        assertTrue(ShadowToast.showedToast("Kiểm tra lại internet"));
        click(dialogWith("Error"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void postingTheTextNeedsAStoredUserThenOpensTheBrowserWithIt() throws Exception {
        open();
        // With no stored user, posting opens the login screen.
        activity.findViewById(R.id.btn_right_2).performClick();
        assertEquals(LoginAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A registered user is stored under KEY_USER, and the looper is idled before the second
        // press.
        AppPreferences.getInstance().putObject("KEY_USER", TestSupport.registerDevice("device-translate"));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_right_2).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserAct.class.getName(), browser.getComponent().getClassName());
        // The browser receives a fixed URL and the converted text with a fixed sentence appended.
        assertEquals("https://stories.example/api-get-my-story", browser.getStringExtra("URL"));
        assertEquals(content.getText() + ". Được convert bằng Demo Reader.", browser.getStringExtra("SEARCH_CONTENT"));
    }
}
