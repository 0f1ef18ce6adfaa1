package vn.nordevik.ttvtranslate.ui.browser;

import android.webkit.WebChromeClient;

/**
 * Chrome client of the browser's tabs; BrowserFragment overrides the favicon and progress
 * callbacks on it.
 */
public class BrowserChromeClient extends WebChromeClient {

    /**
     * Adds no behaviour of its own; everything comes from WebChromeClient or from overrides.
     */
    public BrowserChromeClient() {
    }
}
