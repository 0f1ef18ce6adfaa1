package vn.nordevik.ttvtranslate.ui.wall;

import static vn.nordevik.ttvtranslate.TestSupport.layout;
import static vn.nordevik.ttvtranslate.TestSupport.startServer;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import storyserver.StoryServer;
import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.TestSupport;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.ui.MainActivity;

/**
 * Shared steps of the forum tests: the story server behind a gate that records each call and can refuse
 * them (it drops the connection) or fail them (HTTP 500), the Forum tab, its lists and snackbars.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WallTestBase {

    /**
     * Created once and shared by every test in the JVM, together with the story server behind it.
     */
    private static String gate;
    /**
     * Volatile because the gate's server thread reads these flags while the test thread sets them.
     */
    protected static volatile boolean refuse;
    /** Calls whose address contains this text are answered with HTTP 500 and no body. */
    protected static volatile String failing;
    /**
     * Copy-on-write because the gate's thread adds calls while the test thread reads and clears
     * them.
     */
    protected static final List<String> calls = new CopyOnWriteArrayList<>();

    @Before
    public void useServer() throws Exception {
        // The flags and the call list are static, so each test starts from a reset server and
        // clears them; otherwise one test's refusals would leak into the next.
        RequestBodies.baseUrl = gate();
        StoryServer.reset();
        refuse = false;
        failing = null;
        calls.clear();
    }

    private static synchronized String gate() throws Exception {
        // Synchronized with a null check, so the server and the gate start only on the first call.
        if (gate == null) {
            String target = StoryServer.start();
            gate = startServer("/", exchange -> {
                // Recorded before refusing or failing, so refused and failed calls are counted
                // too.
                calls.add(exchange.getRequestURI().toString());
                if (refuse) {
                    // Closing without any response drops the connection, which the client sees as
                    // a network failure.
                    exchange.close();
                    return;
                }
                if (failing != null && exchange.getRequestURI().toString().contains(failing)) {
                    exchange.sendResponseHeaders(500, -1);
                    exchange.close();
                    return;
                }
                HttpURLConnection c = (HttpURLConnection) new URL(target + exchange.getRequestURI()).openConnection();
                c.setRequestMethod(exchange.getRequestMethod());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null) {
                    c.setRequestProperty("Content-Type", type);
                    // A body is forwarded only when the request names a Content-Type; requests
                    // without one are sent bodiless.
                    c.setDoOutput(true);
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(read(exchange.getRequestBody()));
                    }
                }
                int code = c.getResponseCode();
                // Responses of 400 and up are read from the error stream, which can be null;
                // read() turns null into an empty body.
                byte[] body = read(code < 400 ? c.getInputStream() : c.getErrorStream());
                exchange.getResponseHeaders().set("Content-Type", c.getContentType());
                // An empty body is sent with length -1 (no body), since 0 would make HttpServer
                // use chunked encoding.
                exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        return gate;
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Stops at the end of the stream; a null stream gives an empty array.
        for (int n; in != null && (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Calls made so far whose address contains the text. */
    protected static long callsTo(String text) {
        return calls.stream().filter(c -> c.contains(text)).count();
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

    /** Rows of a list, without the refresh header and load-more footer an XRecyclerView adds. */
    protected static int rows(View root) {
        int count = TestSupport.count(root, R.id.recycler_view);
        // An XRecyclerView counts its refresh header and load-more footer as rows, hence 2 fewer.
        return root.findViewById(R.id.recycler_view) instanceof com.jcodecraeer.xrecyclerview.XRecyclerView ? count - 2 : count;
    }

    /** Lays out the list's window and returns the row view at an adapter position. */
    protected static View row(View root, int position) {
        // Row views only exist after a layout pass; the position must be laid out, or the holder
        // is null.
        layout(root.getRootView(), root.getResources().getDisplayMetrics());
        return ((RecyclerView) root.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the latest snackbar shown in an activity, or null. */
    protected static String snackbar(Activity activity) {
        return snackbar(activity.getWindow().getDecorView());
    }

    private static String snackbar(View view) {
        String found = view.getId() == R.id.snackbar_text ? ((TextView) view).getText().toString() : null;
        // Children are searched after the view itself, and a later match replaces an earlier one,
        // so the last snackbar text in tree order is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String inner = snackbar(((ViewGroup) view).getChildAt(i));
            found = inner != null ? inner : found;
        }
        return found;
    }
}
