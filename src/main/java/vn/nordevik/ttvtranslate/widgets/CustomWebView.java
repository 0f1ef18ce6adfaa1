/*
 * A WebView that allows pinch zoom, hides the on-screen zoom buttons and uses its own
 * text-selection action menu. Construction enables built-in zoom and fetches the zoom buttons
 * controller through reflection. Each touch then hides those buttons before normal handling.
 * Starting an action mode always uses a new SelectionActionModeCallback, which inflates
 * webview_context_menu and logs taps on show_title, show_url and refresh. On exit, that callback
 * clears focus and removes itself from actionModeCallback.
 */
package vn.nordevik.ttvtranslate.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import java.lang.reflect.Method;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.util.LogWrapper;

public class CustomWebView extends WebView {

    /**
     * Set each time an action mode starts and reset to null when that mode is destroyed.
     */
    SelectionActionModeCallback actionModeCallback;
    /**
     * Stays null when the reflective lookup fails, and onTouchEvent then leaves the zoom buttons
     * alone.
     */
    private ZoomButtonsController zoomController = null;

    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor with the default WebView style, so initSettings
        // runs exactly once whichever constructor is used.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    private void initSettings() {
        WebSettings webSettings = this.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        try {
            // getZoomButtonsController is looked up by name at runtime rather than called
            // directly. Any failure in finding or invoking it is printed and otherwise ignored.
            Class webview = Class.forName("android.webkit.WebView");
            Method method = webview.getMethod("getZoomButtonsController");
            zoomController = (ZoomButtonsController) method.invoke(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomController != null) {
            // The buttons are hidden on every touch event before the WebView handles it, so pinch
            // zoom keeps working while the buttons stay invisible.
            zoomController.getZoomControls().setVisibility(View.GONE);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        actionModeCallback = new SelectionActionModeCallback();
        // The callback passed in is ignored; the menu always comes from
        // SelectionActionModeCallback, started through startActionModeForChild with this view as
        // the originating child.
        return startActionModeForChild(this, actionModeCallback);
    }

    public class SelectionActionModeCallback implements ActionMode.Callback {
        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.webview_context_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            mode.setTitle("CheckBox is Checked");
            // False reports that the menu was not updated here, even though the title was just
            // set.
            return false; // Return false if nothing is done
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.show_title:
                    LogWrapper.debug(CustomWebView.class.getSimpleName(), "show_title");
                    // Returning true marks the click as handled; any other item falls through to
                    // false.
                    return true;
                case R.id.show_url:
                    LogWrapper.debug(CustomWebView.class.getSimpleName(), "show_url");
                    return true;
                case R.id.refresh:
                    LogWrapper.debug(CustomWebView.class.getSimpleName(), "refresh");
                    return true;
                default:
                    break;
            }
            return false;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Focus is dropped when the menu closes, and clearing the field lets the next start
            // create a fresh callback.
            CustomWebView.this.clearFocus();
            actionModeCallback = null;
        }
    };
}
