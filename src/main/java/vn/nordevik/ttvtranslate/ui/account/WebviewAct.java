/*
 * Opens the URL passed in the "URL" intent extra in a FinestWebView screen, with the address text,
 * swipe refresh and icon menu hidden, then closes itself.
 */
package vn.nordevik.ttvtranslate.ui.account;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.thefinestartist.finestwebview.FinestWebView;

import vn.nordevik.ttvtranslate.R;

public class WebviewAct extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        final LinearLayout container = (LinearLayout) findViewById(R.id.container);
        String url = getIntent().getStringExtra("URL");

        new FinestWebView.Builder(this)
                .theme(R.style.FinestWebViewTheme)
                .showUrl(false)
                .showSwipeRefreshLayout(false)
                .showIconMenu(false)
                .show(url);

        // Finishing right after show(url) takes this empty host off the back stack, so going back
        // from the web screen returns to the previous screen.
        finish();
    }
}
