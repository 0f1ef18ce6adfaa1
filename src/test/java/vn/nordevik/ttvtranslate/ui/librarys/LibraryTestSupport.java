package vn.nordevik.ttvtranslate.ui.librarys;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import storyserver.StoryServer;
import vn.nordevik.ttvtranslate.base.BaseFragment;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.models.api.User;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.util.AppPreferences;
import vn.nordevik.ttvtranslate.util.FileUtils;
import vn.nordevik.ttvtranslate.widgets.EmptyLayout;

/** Shared steps of the library-area tests: the story server, waiting for replies, the home tab. */
public final class LibraryTestSupport {

    private static String failingBase;

    private LibraryTestSupport() {
    }

    /** Points the app at the story server stand-in, in its initial state. */
    public static void useServer() {
        RequestBodies.baseUrl = StoryServer.start();
        StoryServer.reset();
        // Nothing is downloaded on a fresh server either.
        for (int id = 101; id <= 105; id++) {
            delete(new File(FileUtils.getStorageDir(), String.valueOf(id)));
            delete(new File(FileUtils.getStorageDir(), id + "_tmp"));
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Points the app at a server that answers every request with HTTP 500 and no body. */
    public static synchronized void useFailingServer() throws IOException {
        if (failingBase == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            server.createContext("/", exchange -> {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
            server.start();
            failingBase = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        RequestBodies.baseUrl = failingBase;
    }

    /** Runs the main looper, letting network and worker threads deliver, until the condition holds. */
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

    /**
     * Taps a view and runs what the tap posts: ButterKnife's click listeners ignore every later tap
     * until their posted re-enable has run.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a signed-in user the way the login screen does. */
    public static void signIn(int userId) {
        User user = new User();
        user.setId(userId);
        AppPreferences.getInstance().putObject("KEY_USER", user);
    }

    public static MainActivity startMain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> top(homeTab(activity)) != null);
        // With no stored user the app also opens the login screen; the tests look past it.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        return activity;
    }

    public static BaseFragmentTabContainer homeTab(MainActivity activity) {
        return (BaseFragmentTabContainer) activity.getSupportFragmentManager().findFragmentByTag("TAB_LIBRARY");
    }

    /** The screen on top of a container's child stack. */
    public static Fragment top(Fragment container) {
        List<Fragment> fragments = container.getChildFragmentManager().getFragments();
        for (int i = fragments == null ? -1 : fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof BaseFragment && fragments.get(i).isAdded()) {
                return fragments.get(i);
            }
        }
        return null;
    }

    public static int count(View root, int recyclerId) {
        RecyclerView list = (RecyclerView) root.findViewById(recyclerId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** True when the screen's overlay shows the error with its retry button. */
    public static boolean showsError(View root) {
        EmptyLayout overlay = (EmptyLayout) root.findViewById(vn.nordevik.ttvtranslate.R.id.empty_layout);
        return overlay.getVisibility() == View.VISIBLE
                && overlay.findViewById(vn.nordevik.ttvtranslate.R.id.empty_error).getVisibility() == View.VISIBLE;
    }

    /** Lays out a list and taps the row at the given adapter position. */
    public static void tapRow(View root, int recyclerId, int position) throws Exception {
        RecyclerView list = (RecyclerView) root.findViewById(recyclerId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }
}
