package vn.nordevik.ttvtranslate.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class CustomActionWebView extends WebView {
    static String TAG = CustomActionWebView.class.getSimpleName();

    ActionMode actionMode;
    List<String> actionList = new ArrayList<>();
    PairListener actionSelectListener;

    public ActionMode getActionMode() {
        return actionMode;
    }

    public CustomActionWebView(Context context) {
        super(context);
    }

    public CustomActionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomActionWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reshapes the selection menu. If it has more than three items the last is dropped. Items
     * titled "Dịch" or "TRANSLATE" are removed, then every title in actionList is appended. Each
     * item gets a listener, but only "Convert" is handled here.
     */
    private ActionMode customizeActionMode(ActionMode actionMode) {
        if (actionMode != null) {
            Menu menu = actionMode.getMenu();

            this.actionMode = actionMode;

            if (menu.size() > 3) {
                menu.removeItem(menu.getItem(menu.size() - 1).getItemId());
            }

            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                // Matching ignores case, so "translate" is removed too.
                if (item.getTitle().toString().equalsIgnoreCase("Dịch") || item.getTitle().toString().equalsIgnoreCase("TRANSLATE")) {
                    menu.removeItem(item.getItemId());
                }
            }
            for (int i = 0; i < actionList.size(); i++) {
                menu.add(actionList.get(i));

            }

            // The listener returns false for other items, so their normal handling still runs.
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().toString().equalsIgnoreCase("Convert")) {
                            // The item title is embedded in the script and returned alongside the
                            // selected text.
                            injectSelectedTextScript((String) item.getTitle());
                            finishActionMode();
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
        // Stored even when null, so getActionMode always reflects the latest start.
        this.actionMode = actionMode;
        return actionMode;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        /**
         * Catch the original method and modify its ActionMode
         */
        return customizeActionMode(super.startActionMode(callback));
    }

    /**
     * Floating action mode overload, available from API 23.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        /**
         * Catch the original method and modify its ActionMode
         */
        return customizeActionMode(super.startActionMode(callback, type));
    }

    /**
     * Finish the current {@link ActionMode}
     */
    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    /**
     * JavaScript injection method to retrieve selected text and send it back to us via {@link JsBridge} interface
     *
     * @param title
     */
    private void injectSelectedTextScript(String title) {
        /**
         * JavaScript code that get the current selection of WebView and pass it back to us via JSInterface
         * [window.getSelection] method will work on most modern/webkit browsers
         * But to support other browsers we have to check for [window.document.getSelection] and [window.document.selection]
         */
        String javascript = "(function getSelectedText() {"
                + "var txt;"
                + "var title = \"" + title + "\";"
                + "if (window.getSelection) {"
                + "txt = window.getSelection().toString();"
                + "} else if (window.document.getSelection) {"
                + "txt = window.document.getSelection().toString();"
                + "} else if (window.document.selection) {"
                + "txt = window.document.selection.createRange().text;"
                + "}"
                + "JSInterface.callback(txt,title);"
                + "})()";

        // evaluateJavascript exists from KitKat; older versions run the script through loadUrl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.evaluateJavascript("javascript:" + javascript, null);
        } else {
            this.loadUrl("javascript:" + javascript);
        }
    }

    /**
     * Bridge for JavaScript code so it can send the selected to activity
     */
    private class JsBridge {
        /**
         * The outer listener is read directly; owner is only kept.
         */
        CustomActionWebView owner;

        JsBridge(CustomActionWebView owner) {
            this.owner = owner;
        }

        /**
         * This method will be called from JavaScript
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void callback(String text, String title) {
            // The listener receives (title, text), reversed from the order JavaScript passes them.
            if (actionSelectListener != null) {
                actionSelectListener.onPair(title, text);
            }
        }
    }

    /**
     * Must be called before "Convert" is used, or the script's JSInterface is undefined. The name
     * must match the one the script calls.
     */
    public void addJsInterface() {
        this.addJavascriptInterface(new JsBridge(this), "JSInterface");
    }

    /**
     * Replaces the list reference. It takes effect the next time a selection menu opens.
     */
    public void setActionList(List<String> actionList) {
        this.actionList = actionList;
    }

    public void setActionSelectListener(PairListener actionSelectListener) {
        this.actionSelectListener = actionSelectListener;
    }
}
