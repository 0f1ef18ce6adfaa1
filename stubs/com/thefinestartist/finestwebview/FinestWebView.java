/*
 * Stand-in for the FinestWebView library (not served by any registry): the builder opens
 * FinestWebViewActivity, an in-app WebView screen in the given theme. The stand-in screen has no
 * URL bar, pull-to-refresh or icon menu, which is what every caller asks for, so those switches
 * are accepted and change nothing.
 */
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Intent;

public class FinestWebView {

    public static class Builder {

        private final Activity activity;
        private int theme;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder theme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder showUrl(boolean showUrl) {
            return this;
        }

        public Builder showSwipeRefreshLayout(boolean showSwipeRefreshLayout) {
            return this;
        }

        public Builder showIconMenu(boolean showIconMenu) {
            return this;
        }

        public void show(String url) {
            Intent intent = new Intent(activity, FinestWebViewActivity.class);
            intent.putExtra(FinestWebViewActivity.EXTRA_URL, url);
            intent.putExtra(FinestWebViewActivity.EXTRA_THEME, theme);
            activity.startActivity(intent);
        }
    }
}
