/*
 * Drives the browser tab inside MainActivity by faking what a real WebView would do. pageLoads
 * pushes a history entry and then calls the client's onPageStarted and onPageFinished, longPress
 * calls the long-click listener directly, and shown picks a showing dialog of a given class. go
 * types into the address field and fires IME_ACTION_GO. The tests then read back the last loaded
 * URL, the fragment's tabs list, and the visibility of the home and tab views. The other browser
 * tests reuse pageLoads and go, so they depend on the fragment reacting to these callbacks the
 * same way.
 */
package vn.nordevik.ttvtranslate.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.count;
import static vn.nordevik.ttvtranslate.TestSupport.row;
import static vn.nordevik.ttvtranslate.TestSupport.settle;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;
import static vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport.dialogWith;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport;

/** The browser tab: address or search, home grid of bookmarks, tabs, link menu, back. */
@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {

    static BrowserFragment browser(MainActivity activity) {
        // The browser is the top fragment of the TAB_GENERAL tab; the cast fails if another screen
        // has been pushed over it.
        return (BrowserFragment) TestSupport.top(BookcaseTestSupport.tab(activity, "TAB_GENERAL"));
    }

    /** What the page does once the address loads: the WebView reports its start and end. */
    static void pageLoads(WebView webView, String url) throws Exception {
        // History is pushed before the callbacks run, so the fragment already sees the page in the
        // back stack that prev, next and back rely on.
        shadowOf(webView).pushEntryToHistory(url);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        // Runs the work the callbacks posted to the main thread.
        settle();
    }

    static void go(BrowserFragment fragment, String input) {
        EditText edUrl = (EditText) fragment.getView().findViewById(R.id.edUrl);
        edUrl.setText(input);
        // Calls the editor action directly, the same path the keyboard's Go key takes.
        edUrl.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    /** A long press as the system delivers it to the WebView's listener. */
    static void longPress(WebView webView) {
        // The listener reads whatever hit-test result the test set beforehand on the WebView
        // shadow.
        shadowOf((View) webView).getOnLongClickListener().onLongClick(webView);
    }

    static <T extends Dialog> T shown(Class<T> type) {
        // Walks every dialog shown so far and returns the first of the given type that is still
        // showing; closed ones are skipped, and null means none matched.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    @Test
    public void browsesSearchesKeepsTabsAndBookmarksAndGoesBack() throws Exception {
        BookcaseTestSupport.useServer();
        MainActivity activity = TestSupport.startMain("TAB_GENERAL");
        BrowserFragment fragment = browser(activity);
        View root = fragment.getView();
        // Home: the grid holds the default bookmark.
        waitUntil(() -> count(root, R.id.rvBookmark) == 1);
        assertEquals(View.VISIBLE, root.findViewById(R.id.viewHome).getVisibility());

        // Text without "http" is searched; an address is loaded as it is.
        go(fragment, "kiếm hiệp");
        // The query is appended raw, so its space and diacritics stay unencoded.
        assertEquals("https://www.google.com/search?q=kiếm hiệp", shadowOf(fragment.getWebView()).getLastLoadedUrl());
        go(fragment, "http://site.example/a");
        assertEquals("http://site.example/a", shadowOf(fragment.getWebView()).getLastLoadedUrl());
        pageLoads(fragment.getWebView(), "http://site.example/a");
        // Once a page finishes, the home grid is hidden and the first tab records the page URL.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.viewHome).getVisibility());
        assertEquals("http://site.example/a", fragment.tabs.get(0).getUrl());

        // Bookmark the page: the home grid gains a tile that opens it.
        root.findViewById(R.id.btBookmark).performClick();
        BookmarkDialog bookmark = shown(BookmarkDialog.class);
        // Saving with the dialog's fields untouched adds the tile that is counted after going
        // home.
        bookmark.findViewById(R.id.btSave).performClick();
        settle();
        root.findViewById(R.id.btHome).performClick();
        assertEquals(2, count(root, R.id.rvBookmark));
        // Row 1 is the new tile, after the default bookmark at row 0.
        row(root, R.id.rvBookmark, 1).performClick();
        assertEquals("http://site.example/a", shadowOf(fragment.getWebView()).getLastLoadedUrl());
        pageLoads(fragment.getWebView(), "http://site.example/b");

        // Link menu on an anchor: copy, then open in a new tab, which becomes the current one.
        shadowOf(fragment.getWebView()).setHitTestResult(
                ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://site.example/c"));
        longPress(fragment.getWebView());
        LinkDialog links = shown(LinkDialog.class);
        links.findViewById(R.id.btCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://site.example/c", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Each link action needs its own long press, so a fresh LinkDialog is looked up.
        longPress(fragment.getWebView());
        shown(LinkDialog.class).findViewById(R.id.btNewTab).performClick();
        settle();
        // Opening in a new tab appends a second tab, loads the link in it and marks it active with
        // 1.
        assertEquals(2, fragment.tabs.size());
        assertEquals("http://site.example/c", shadowOf(fragment.getWebView()).getLastLoadedUrl());
        assertEquals(1, fragment.tabs.get(1).getActive());

        // The tab list: switch back to the first tab, then close the second.
        root.findViewById(R.id.btTab).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.tabView).getVisibility());
        // Tapping row 0 makes the first tab active again.
        row(root, R.id.rvTab, 0).performClick();
        settle();
        assertEquals(1, fragment.tabs.get(0).getActive());
        root.findViewById(R.id.btTab).performClick();
        settle();
        // The close button on row 1 removes the second tab and leaves one.
        row(root, R.id.rvTab, 1).findViewById(R.id.btClose).performClick();
        settle();
        assertEquals(1, fragment.tabs.size());

        // Back goes through the current tab's history before the tab stack.
        int before = shadowOf(fragment.getWebView()).getGoBackInvocations();
        activity.onBackPressed();
        assertEquals(before + 1, shadowOf(fragment.getWebView()).getGoBackInvocations());
        // Back with page history goes to the WebView, so the fragment stays added.
        assertTrue(fragment.isAdded());
    }

    @Test
    public void aLongPressedTileIsDeletedAfterConfirming() throws Exception {
        BookcaseTestSupport.useServer();
        BrowserFragment fragment = browser(TestSupport.startMain("TAB_GENERAL"));
        View root = fragment.getView();
        waitUntil(() -> count(root, R.id.rvBookmark) == 1);
        // Long-presses the only tile, the default bookmark, and then confirms the prompt with the
        // positive button.
        row(root, R.id.rvBookmark, 0).performLongClick();
        BookcaseTestSupport.click(dialogWith("Bạn có muốn xóa bookmark này?"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, count(root, R.id.rvBookmark));
    }

    @Test
    public void prevAndNextFollowThePageHistory() throws Exception {
        BookcaseTestSupport.useServer();
        BrowserFragment fragment = browser(TestSupport.startMain("TAB_GENERAL"));
        View root = fragment.getView();
        pageLoads(fragment.getWebView(), "http://site.example/1");
        pageLoads(fragment.getWebView(), "http://site.example/2");
        // With two entries and the second one current, prev is enabled and next is not, because
        // nothing lies ahead.
        assertTrue(root.findViewById(R.id.btPrev).isEnabled());
        assertFalse(root.findViewById(R.id.btNext).isEnabled());
        root.findViewById(R.id.btPrev).performClick();
        settle();
        assertEquals(1, shadowOf(fragment.getWebView()).getGoBackInvocations());
    }
}
