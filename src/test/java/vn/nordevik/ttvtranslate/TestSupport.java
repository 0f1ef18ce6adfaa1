package vn.nordevik.ttvtranslate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import storyserver.StoryServer;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.constants.AppConstants;
import vn.nordevik.ttvtranslate.models.Story;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.models.api.UserTTV;
import vn.nordevik.ttvtranslate.networks.ApiService;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.util.AppPreferences;

/** Steps the tests share: servers, waiting for replies, taps, lists, a signed-in user and screenshots. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Points the app at a fresh local story server. */
    public static void useStoryServer() {
        // reset follows start, so each test starts on fresh server data.
        RequestBodies.baseUrl = StoryServer.start();
        StoryServer.reset();
    }

    /** Starts a loopback server that answers the path with the handler; returns its address. */
    public static String startServer(String path, HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free port, read back below; the server is bound to
        // loopback only.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext(path, handler);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the main looper, letting network and worker threads deliver, until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 300 rounds: 15 s of looper time and at least 6 s of real time, then fails.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            // The sleep gives worker threads real time; idleFor only moves the main looper's
            // clock.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** Runs the main looper for a while (for checks that something did not happen). */
    public static void settle() throws Exception {
        // 20 rounds: 1 s of looper time, at least 0.6 s of real time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
    }

    /**
     * Taps a view and runs what the tap posts: ButterKnife's click listeners ignore every later tap
     * until their posted re-enable has run.
     */
    public static void click(View view) {
        view.performClick();
        // Without this idle, the next tap on a ButterKnife view would be ignored.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the main screen, looks past the login screen it opens when no user is stored, and opens the tab
     * by its tag, as its click does, until its first screen shows.
     */
    public static MainActivity startMain(String tabTag) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains every queued started activity, so later checks see only newly started ones.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tabTag);
        waitUntil(() -> {
            Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(tabTag);
            // Waits for the tab's fragment and for the top screen on its child stack to have a
            // view.
            return tab != null && top(tab) != null && top(tab).getView() != null;
        });
        return activity;
    }

    /** Registers the device with the server the way the splash screen does; returns its user. */
    public static User registerDevice(String device) throws IOException {
        // An empty reply body makes this throw NullPointerException.
        return ApplicationTVV.getInstance().getApiService()
                .getToken(RequestBodies.buildTokenBody(device, "")).execute().body().getImei();
    }

    public static Story story(int id, String name) {
        Story story = new Story();
        story.setId(id);
        story.setName(name);
        return story;
    }

    /** Stores a signed-in user the way the login screen does. */
    public static void signIn(int userId) {
        User user = new User();
        user.setId(userId);
        AppPreferences.getInstance().putObject("KEY_USER", user);
    }

    /**
     * Logs in at the server as the login screen does (check_login_ttv_web, then login_ttv_app) and stores the user
     * and its session token.
     */
    public static User signIn(String name, String password) throws IOException {
        ApiService api = ApplicationTVV.getInstance().getApiService();
        UserTTV web = api.checkLogin(name, password, "android_client", "1.0", "android", "1.0").execute().body();
        User user = api.loginApp(web.getUser()).execute().body().getUser();
        AppPreferences.getInstance().putObject("KEY_USER", user);
        AppConstants.accessToken = user.getRememberToken();
        return user;
    }

    /** The screen on top of a fragment's child stack. */
    public static Fragment top(Fragment container) {
        List<Fragment> fragments = container.getChildFragmentManager().getFragments();
        // From the end, so the most recent screen wins; a null list gives null.
        for (int i = fragments == null ? -1 : fragments.size() - 1; i >= 0; i--) {
            // Children that are not BaseFragment or are no longer added are skipped.
            if (fragments.get(i) instanceof BaseFragment && fragments.get(i).isAdded()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    public static int count(View root, int recyclerId) {
        RecyclerView list = (RecyclerView) root.findViewById(recyclerId);
        // A list with no adapter counts as 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays out a view at 1080 x 1920. */
    public static void layout(View view) {
        // Both sizes are exact, so the list lays out its rows and holders exist for them.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Lays out a window at the screen's size. */
    public static void layout(View decor, DisplayMetrics metrics) {
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /** Lays out a list and returns the row at the given adapter position. */
    public static View row(View root, int recyclerId, int position) {
        RecyclerView list = (RecyclerView) root.findViewById(recyclerId);
        layout(list);
        // Only rows laid out within 1920 px have a holder; a later position throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays out a list and taps the row at the given adapter position. */
    public static void tapRow(View root, int recyclerId, int position) {
        click(row(root, recyclerId, position));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** True when a list screen's overlay shows the error with its retry button. */
    public static boolean showsError(View root) {
        View overlay = root.findViewById(R.id.empty_layout);
        // The error counts only when the overlay itself is visible as well.
        return overlay.getVisibility() == View.VISIBLE
                && overlay.findViewById(R.id.empty_error).getVisibility() == View.VISIBLE;
    }

    /** Draws the activity's window into a PNG file. */
    public static void snapshot(Activity activity, File file) throws Exception {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View decor = activity.getWindow().getDecorView();
        layout(decor, metrics);
        // ARGB_8888 takes 4 bytes a pixel: 1080 x 1920 is 8,294,400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
