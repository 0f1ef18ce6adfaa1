/*
 * Checks the browser's convert button. The shown page is fetched, its Chinese text is converted
 * with the dictionaries that DictionaryLoaderTest loads, and the result is written to index.html
 * in the fragment's cacheDir and loaded as a file URL. convert opens the page, fakes its load,
 * taps btTranslate, polls until that file URL is loaded, and then reads the file. Pages come from
 * StoryServer or from BookcaseTestSupport.serve, and the latter's address is read from
 * RequestBodies.baseUrl. One test instead calls the page's JavaScript bridge with a selection,
 * which hands the trimmed text to TranslateAct through ApplicationTVV.
 */
package vn.nordevik.ttvtranslate.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;

import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import storyserver.StoryServer;
import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.component.DictionaryLoaderTest;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport;
import vn.nordevik.ttvtranslate.ui.librarys.translate.TranslateAct;

/** Convert the shown page, and hand a selection to the translate screen. */
@RunWith(RobolectricTestRunner.class)
public class ConvertPageTest {

    /** Opens the page, taps convert and returns the converted file once the view shows it. */
    private static String convert(BrowserFragment fragment, String page) throws Exception {
        // The page has to be loaded and reported finished first, because convert works on the
        // fragment's current page.
        BrowserFragmentTest.go(fragment, page);
        BrowserFragmentTest.pageLoads(fragment.getWebView(), page);
        fragment.getView().findViewById(R.id.btTranslate).performClick();
        // The converted page is written to index.html in cacheDir, so loading its file URL marks
        // the end of the conversion.
        String converted = "file://" + fragment.cacheDir + "/index.html";
        // Polled because the conversion runs off the main thread.
        waitUntil(() -> converted.equals(shadowOf(fragment.getWebView()).getLastLoadedUrl()));
        return new String(Files.readAllBytes(new File(fragment.cacheDir, "index.html").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void convertsTheShownPageAndKeepsItsAddress() throws Exception {
        BookcaseTestSupport.useServer();
        DictionaryLoaderTest.loadDictionaries();
        MainActivity activity = TestSupport.startMain("TAB_GENERAL");
        BrowserFragment fragment = BrowserFragmentTest.browser(activity);
        String page = StoryServer.start() + "/sample/chapter.html";
        String html = convert(fragment, page);
        // Only the part from </head> on is checked for converted text; the head stays as served.
        String body = html.substring(html.indexOf("</head>"));
        // Converted with the bundled dictionaries: 我们 is "chúng ta", sentence starts are capitalised.
        assertTrue(body, body.contains("chúng ta") && !body.contains("我们"));
        assertTrue(body, body.contains("“ Xin chào"));
        // Checks that no part of the page was written out as the text null.
        assertFalse(html.contains("null"));
        // The head is kept.
        assertTrue(html.startsWith("<head>"));
        assertTrue(html.contains("<meta charset=\"utf-8\">"));

        // The converted file loads under the page's own address.
        BrowserFragmentTest.pageLoads(fragment.getWebView(), "file://" + fragment.cacheDir + "/index.html");
        // The WebView reports the file URL, yet the address field and the first tab keep the
        // page's own address.
        assertEquals(page, ((EditText) fragment.getView().findViewById(R.id.edUrl)).getText().toString());
        assertEquals(page, fragment.tabs.get(0).getUrl());
    }

    @Test
    public void convertOnASelectionOpensTheTranslateScreen() throws Exception {
        BookcaseTestSupport.useServer();
        MainActivity activity = TestSupport.startMain("TAB_GENERAL");
        BrowserFragment fragment = BrowserFragmentTest.browser(activity);

        // The page's selection script reports the text and the chosen action to the bridge.
        Object bridge = shadowOf(fragment.getWebView()).getJavascriptInterface("JSInterface");
        Method callback = bridge.getClass().getMethod("callback", String.class, String.class);
        // setAccessible lets the reflective call through even if the bridge's class is not public.
        callback.setAccessible(true);
        // The surrounding spaces are trimmed before the text is stored under KEY_CHINESE.
        callback.invoke(bridge, "  少年走在山上 ", "Convert");
        // Idles the main looper so that any work the callback queued there runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(TranslateAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("少年走在山上", ApplicationTVV.getInstance().getData("KEY_CHINESE"));
    }

    @Test
    public void aLongTailIsKeptAsItIs() throws Exception {
        StringBuilder body = new StringBuilder();
        // Each piece is 9 characters, so the loop stops after 8889 pieces at 80001 characters; the
        // final 尾 paragraph lies past that point and must come out unchanged.
        while (body.length() < 80000) {
            body.append("<p>我们</p>");
        }
        BookcaseTestSupport.serve("/long.html", "text/html; charset=utf-8",
                "<html><head><title>t</title></head><body>" + body + "<p>尾</p></body></html>");
        DictionaryLoaderTest.loadDictionaries();
        BrowserFragment fragment = BrowserFragmentTest.browser(TestSupport.startMain("TAB_GENERAL"));
        // serve above set baseUrl, so the page address is built from it.
        String page = vn.nordevik.ttvtranslate.networks.RequestBodies.baseUrl + "/long.html";
        String html = convert(fragment, page);
        assertTrue(html.startsWith("<head><title>t"));
        assertTrue(html.contains("chúng ta"));
        assertFalse(html.contains("null"));
        assertTrue(html.endsWith("<p>尾</p></body></html>"));
    }

    @Test
    public void aSelfClosingSvgOrAnUnclosedHeadIsConverted() throws Exception {
        DictionaryLoaderTest.loadDictionaries();
        BrowserFragment fragment = BrowserFragmentTest.browser(TestSupport.startMain("TAB_GENERAL"));
        BookcaseTestSupport.serve("/svg.html", "text/html; charset=utf-8",
                "<html><head><title>t</title></head><body><svg width=\"1\"/><p>我们</p></body></html>");
        String html = convert(fragment, vn.nordevik.ttvtranslate.networks.RequestBodies.baseUrl + "/svg.html");
        // The self-closing svg stays as written, and the text after it is still converted.
        assertTrue(html, html.contains("<svg width=\"1\"/><p>chúng ta"));
        // Reports the converted file as loaded, as a real WebView would, before the next page is
        // opened.
        BrowserFragmentTest.pageLoads(fragment.getWebView(), "file://" + fragment.cacheDir + "/index.html");

        // HTML lets the head end without its closing tag; the whole page is converted.
        BookcaseTestSupport.serve("/head.html", "text/html; charset=utf-8", "<html><head><title>t</title><body><p>我们</p></body></html>");
        html = convert(fragment, vn.nordevik.ttvtranslate.networks.RequestBodies.baseUrl + "/head.html");
        // Without </head>, the page is still converted from its body.
        assertTrue(html, html.contains("<body><p>chúng ta"));
    }

    @Test
    public void aPageThatCannotBeFetchedIsNotConverted() throws Exception {
        BookcaseTestSupport.useServer();
        BrowserFragment fragment = BrowserFragmentTest.browser(TestSupport.startMain("TAB_GENERAL"));
        String page = StoryServer.start() + "/sample/none.html";
        BrowserFragmentTest.go(fragment, page);
        BrowserFragmentTest.pageLoads(fragment.getWebView(), page);
        fragment.getView().findViewById(R.id.btTranslate).performClick();
        // Saving fails on the server's 404; the task still ends, writing .nomedia.
        waitUntil(() -> new File(fragment.cacheDir, ".nomedia").exists());
        assertFalse(new File(fragment.cacheDir, "index.html").exists());
        // The WebView stays on the page, and no converted file is loaded.
        assertEquals(page, shadowOf(fragment.getWebView()).getLastLoadedUrl());
    }
}
