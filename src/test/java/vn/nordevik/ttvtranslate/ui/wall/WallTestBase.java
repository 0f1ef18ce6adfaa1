package vn.nordevik.ttvtranslate.ui.wall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import storyserver.StoryServer;
import vn.nordevik.ttvtranslate.ApplicationTVV;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.models.api.UserTTV;
import vn.nordevik.ttvtranslate.models.api.UserWrap;
import vn.nordevik.ttvtranslate.networks.ApiService;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.util.AppPreferences;

/**
 * Shared steps of the forum tests: the story server behind a gate that records each call and can refuse
 * them (it drops the connection), waiting for replies, the Forum tab, a signed-in user and screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class WallTestBase {

    private static String gate;
    protected static volatile boolean refuse;
    protected static final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void useServer() throws Exception {
        RequestBodies.baseUrl = gate();
        StoryServer.reset();
        refuse = false;
        calls.clear();
    }

    private static synchronized String gate() throws Exception {
        if (gate == null) {
            String target = StoryServer.start();
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/", exchange -> {
                calls.add(exchange.getRequestURI().toString());
                if (refuse) {
                    exchange.close();
                    return;
                }
                HttpURLConnection c = (HttpURLConnection) new URL(target + exchange.getRequestURI()).openConnection();
                c.setRequestMethod(exchange.getRequestMethod());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null) {
                    c.setRequestProperty("Content-Type", type);
                    c.setDoOutput(true);
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(read(exchange.getRequestBody()));
                    }
                }
                int code = c.getResponseCode();
                byte[] body = read(code < 400 ? c.getInputStream() : c.getErrorStream());
                exchange.getResponseHeaders().set("Content-Type", c.getContentType());
                exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            gate = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return gate;
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Calls made so far whose address contains the text. */
    protected static long callsTo(String text) {
        return calls.stream().filter(c -> c.contains(text)).count();
    }

    /** Runs the main looper, letting network threads deliver, until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** Runs the main looper for a second (for replies that change nothing visible). */
    protected static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
    }

    /** Logs in at the server as the login screen does (check_login_ttv_web, then login_ttv_app) and stores the user. */
    protected static void signIn(String name, String password) throws Exception {
        ApiService api = ApplicationTVV.getInstance().getApiService();
        UserTTV web = api.checkLogin(name, password, "android_client", "1.0", "android", "1.0").execute().body();
        UserWrap app = api.loginApp(web.getUser()).execute().body();
        AppPreferences.getInstance().putObject("KEY_USER", app.getUser());
    }

    /** Starts the app's main screen and opens the Forum tab. */
    protected static MainActivity openForumTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric's TabHost keeps the tab buttons out of the TabWidget, so the tab is chosen as its click would.
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("TAB_WALL");
        waitUntil(() -> top(wallTab(activity)) instanceof WallFragment);
        return activity;
    }

    protected static BaseFragmentTabContainer wallTab(MainActivity activity) {
        return (BaseFragmentTabContainer) activity.getSupportFragmentManager().findFragmentByTag("TAB_WALL");
    }

    /** The added fragment of a type among a parent's children. */
    protected static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The screen on top of a container's child stack. */
    protected static Fragment top(Fragment container) {
        List<Fragment> fragments = container.getChildFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) != null && fragments.get(i).isAdded()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    /** Rows of a list, without the refresh header and load-more footer an XRecyclerView adds. */
    protected static int rows(View root) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycler_view);
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        return list instanceof com.jcodecraeer.xrecyclerview.XRecyclerView ? count - 2 : count;
    }

    /** Lays out the list's window and returns the row view at an adapter position. */
    protected static View row(View root, int position) {
        layout(root.getRootView());
        return ((RecyclerView) root.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(View decor) {
        DisplayMetrics metrics = decor.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /** A tap, then the looper runs: ButterKnife's click debouncing takes clicks again only once its post has run. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the latest snackbar shown in an activity, or null. */
    protected static String snackbar(Activity activity) {
        return snackbar(activity.getWindow().getDecorView());
    }

    private static String snackbar(View view) {
        String found = view.getId() == R.id.snackbar_text ? ((TextView) view).getText().toString() : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String inner = snackbar(((ViewGroup) view).getChildAt(i));
            found = inner != null ? inner : found;
        }
        return found;
    }

    /** True when a list screen's overlay shows the error with its retry button. */
    protected static boolean showsError(View root) {
        View overlay = root.findViewById(R.id.empty_layout);
        return overlay.getVisibility() == View.VISIBLE
                && overlay.findViewById(R.id.empty_error).getVisibility() == View.VISIBLE;
    }

    /** Draws the activity's window into target/wall-screens/NAME.png. */
    protected static void snapshot(Activity activity, String name) throws Exception {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View decor = activity.getWindow().getDecorView();
        layout(decor);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/wall-screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
