package vn.nordevik.ttvtranslate.ui.bookcase;

import static vn.nordevik.ttvtranslate.TestSupport.startServer;
import static vn.nordevik.ttvtranslate.TestSupport.useStoryServer;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowDialog;

import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.util.AppPreferences;

/** Steps of the bookcase, browser and general tests: server, device, tabs, dialogs. */
public final class BookcaseTestSupport {

    /**
     * Both the stored keyImei and serverFollows' request use this id, so follows set on the server
     * match what the app sends.
     */
    public static final String DEVICE = "bookcase-test-device";

    private BookcaseTestSupport() {
    }

    /** Points the app at the story server stand-in, in its initial state, and names the device. */
    public static void useServer() {
        useStoryServer();
        AppPreferences.getInstance().putString(AppConstants.keyImei, DEVICE);
    }

    /** Points the app at a server that answers only the given path, always with the given JSON. */
    public static void serve(String path, String json) throws Exception {
        serve(path, "application/json", json);
    }

    /** Points the app at a server that answers only the given path, always with the given body. */
    public static void serve(String path, String contentType, String text) throws Exception {
        RequestBodies.baseUrl = startServer(path, exchange -> {
            // Content-Length counts UTF-8 bytes, not characters: "Thành" is 5 characters but 6
            // bytes.
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            // The content type is a parameter, so the same server can answer with text that is not
            // JSON.
            exchange.getResponseHeaders().add("Content-Type", contentType);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    /** Registers the device with the server the way the splash screen does; returns its user. */
    public static User registerDevice() throws Exception {
        User device = TestSupport.registerDevice(DEVICE);
        // Stores the token and the badge count the way the splash screen does; tests that read
        // either rely on both.
        AppConstants.accessToken = device.getRememberToken();
        AppPreferences.getInstance().putInt("KEY_BAGDE", device.getBagde());
        return device;
    }

    public static Fragment tab(MainActivity activity, String tabTag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tabTag);
    }

    /** The showing alert dialog with the given message, or null. */
    public static AlertDialog dialogWith(String message) {
        // getShownDialogs also returns dialogs that were dismissed, hence the isShowing check; the
        // first match in shown order wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                // A dialog with its own layout may have no message view.
                TextView text = (TextView) d.findViewById(android.R.id.message);
                if (text != null && message.equals(text.getText().toString())) {
                    return (AlertDialog) d;
                }
            }
        }
        return null;
    }

    public static void click(AlertDialog dialog, int which) {
        TestSupport.click(dialog.getButton(which));
    }
}
