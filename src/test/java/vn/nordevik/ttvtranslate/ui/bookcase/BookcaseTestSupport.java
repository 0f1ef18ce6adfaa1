package vn.nordevik.ttvtranslate.ui.bookcase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import storyserver.StoryServer;
import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.api.TokenOPO;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.util.AppPreferences;

/** Shared steps of the bookcase, browser and general tests: server, waiting, tabs, rows. */
public final class BookcaseTestSupport {

    public static final String DEVICE = "bookcase-test-device";

    private BookcaseTestSupport() {
    }

    /** Points the app at the story server stand-in, in its initial state, and names the device. */
    public static void useServer() {
        RequestBodies.baseUrl = StoryServer.start();
        StoryServer.reset();
        AppPreferences.getInstance().putString2(AppConstants.keyImei, DEVICE);
    }

    /** Points the app at a server that answers only the given path, always with the given JSON. */
    public static void serve(String path, String json) throws Exception {
        serve(path, "application/json", json);
    }

    /** Points the app at a server that answers only the given path, always with the given body. */
    public static void serve(String path, String contentType, String text) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext(path, exchange -> {
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", contentType);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        RequestBodies.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Registers the device with the server the way the splash screen does; returns its user. */
    public static User registerDevice() throws Exception {
        TokenOPO answer = ApplicationTVV.getInstance().getApiService()
                .getToken(RequestBodies.buildTokenBody(DEVICE, "")).execute().body();
        AppConstants.accessToken = answer.getImei().getRememberToken();
        AppPreferences.getInstance().putInt2("KEY_BAGDE", answer.getImei().getBagde());
        return answer.getImei();
    }

    /** Stores a signed-in user the way the login screen does. */
    public static void signIn(int userId) {
        User user = new User();
        user.setId(userId);
        AppPreferences.getInstance().putObject("KEY_USER", user);
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** Runs the main looper for a while (for checks that something did not happen). */
    public static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Starts the main screen on the given tab and waits for the tab's first screen. */
    public static MainActivity startMain(String tabTag) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        android.widget.TabHost tabHost = (android.widget.TabHost) activity.findViewById(android.R.id.tabhost);
        tabHost.setCurrentTabByTag(tabTag);
        waitUntil(() -> tab(activity, tabTag) != null && top(tab(activity, tabTag)) != null
                && top(tab(activity, tabTag)).getView() != null);
        return activity;
    }

    public static Fragment tab(MainActivity activity, String tabTag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tabTag);
    }

    /** The screen on top of a fragment's child stack. */
    public static Fragment top(Fragment container) {
        List<Fragment> fragments = container.getChildFragmentManager().getFragments();
        for (int i = fragments == null ? -1 : fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) != null && fragments.get(i).isAdded()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    public static int count(View root, int recyclerId) {
        RecyclerView list = (RecyclerView) root.findViewById(recyclerId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays out a list and returns the row at the given adapter position. */
    public static View row(View root, int recyclerId, int position) {
        RecyclerView list = (RecyclerView) root.findViewById(recyclerId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The showing alert dialog with the given message, or null. */
    public static AlertDialog dialogWith(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                TextView text = (TextView) d.findViewById(android.R.id.message);
                if (text != null && message.equals(text.getText().toString())) {
                    return (AlertDialog) d;
                }
            }
        }
        return null;
    }

    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
