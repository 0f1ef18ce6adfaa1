/*
 * Stand-in for the FinestWebView library (not served by any registry): the screen the builder
 * opens. It shows the page in a WebView, keeps links inside it, puts the page title and an Up
 * arrow in the theme's action bar (or in a toolbar of the theme's primary colour when the theme
 * has none), and Back goes back in the page history first.
 */
package com.thefinestartist.finestwebview;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.appcompat.R;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class FinestWebViewActivity extends AppCompatActivity {

    static final String EXTRA_URL = "finest_web_view_url";
    static final String EXTRA_THEME = "finest_web_view_theme";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        if (getSupportActionBar() == null) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            Toolbar toolbar = new Toolbar(this);
            TypedValue primary = new TypedValue();
            getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
            toolbar.setBackgroundColor(primary.data);
            layout.addView(toolbar);
            layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(layout);
            setSupportActionBar(toolbar);
        } else {
            setContentView(webView);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
