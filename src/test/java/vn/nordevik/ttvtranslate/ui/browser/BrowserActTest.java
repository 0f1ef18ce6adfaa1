/*
 * Opens BrowserAct as a screen of its own with Robolectric and checks the extras it reads, how
 * back is handled, and the tab close that ends the screen. open(Intent) builds the activity and
 * then waits until a BrowserFragment sits in R.id.container with its view created, because the
 * fragment is not ready right after setup. Each test then works on that fragment's views and
 * WebView shadow.
 */
package vn.nordevik.ttvtranslate.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.nordevik.ttvtranslate.TestSupport.row;
import static vn.nordevik.ttvtranslate.TestSupport.settle;
import static vn.nordevik.ttvtranslate.TestSupport.waitUntil;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.ui.bookcase.BookcaseTestSupport;

/** The browser as a screen of its own, as the story, forum, account and translate screens open it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActTest {

    private static BrowserAct open(String url, String searchContent) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserAct.class);
        // URL is the page to load and SEARCH_CONTENT a second extra; passing null puts a null
        // extra.
        intent.putExtra("URL", url);
        intent.putExtra("SEARCH_CONTENT", searchContent);
        return open(intent);
    }

    private static BrowserAct open(Intent intent) throws Exception {
        BrowserAct activity = Robolectric.buildActivity(BrowserAct.class, intent).setup().get();
        // Both checks are needed because the fragment can be found before its view exists.
        waitUntil(() -> fragment(activity) != null && fragment(activity).getView() != null);
        return activity;
    }

    static BrowserFragment fragment(BrowserAct activity) {
        return (BrowserFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startPassesTheAddressAndBackLeavesAfterTheHistory() throws Exception {
        BookcaseTestSupport.useServer();
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // start is given plain text rather than an address, and the intent it starts is captured
        // from the caller's shadow instead of being launched.
        BrowserAct.start(caller, "Thanh Sơn Kiếm Khách");
        Intent started = shadowOf(caller).getNextStartedActivity();
        BrowserAct activity = open(started);
        BrowserFragment browser = fragment(activity);
        // The text becomes a search URL with its spaces and diacritics left unencoded.
        assertEquals("https://www.google.com/search?q=Thanh Sơn Kiếm Khách",
                shadowOf(browser.getWebView()).getLastLoadedUrl());

        BrowserFragmentTest.pageLoads(browser.getWebView(), "http://site.example/1");
        BrowserFragmentTest.pageLoads(browser.getWebView(), "http://site.example/2");
        // With two history entries, back is passed to the WebView's goBack, and the activity does
        // not finish.
        activity.onBackPressed();
        assertEquals(1, shadowOf(browser.getWebView()).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closingTheLastTabClosesTheScreen() throws Exception {
        BookcaseTestSupport.useServer();
        BrowserAct activity = open("http://site.example/", null);
        View root = fragment(activity).getView();
        // Opens the tab list so that the close button on its first and only row can be reached.
        root.findViewById(R.id.btTab).performClick();
        settle();
        row(root, R.id.rvTab, 0).findViewById(R.id.btClose).performClick();
        // Closing the only tab finishes BrowserAct.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSearchPostHidesTheAddressBar() throws Exception {
        BookcaseTestSupport.useServer();
        // The post carries the device's token, which the splash screen fetches.
        BookcaseTestSupport.registerDevice();
        // With this address and the listmystory search content, the fragment hides the address
        // bar, makes the footer invisible and disables the URL field.
        BrowserAct activity = open("https://books.portal.example/api-list-my-story", "listmystory");
        View root = fragment(activity).getView();
        assertEquals(View.GONE, root.findViewById(R.id.url).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.footer).getVisibility());
        assertFalse(root.findViewById(R.id.edUrl).isEnabled());
    }
}
