package vn.nordevik.ttvtranslate.ui.librarys;

import static vn.nordevik.ttvtranslate.TestSupport.startServer;
import static vn.nordevik.ttvtranslate.TestSupport.useStoryServer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.IOException;

import vn.nordevik.ttvtranslate.R;
import vn.nordevik.ttvtranslate.adapters.StoryListAdapter;
import vn.nordevik.ttvtranslate.base.BaseFragmentTabContainer;
import vn.nordevik.ttvtranslate.networks.RequestBodies;
import vn.nordevik.ttvtranslate.ui.MainActivity;
import vn.nordevik.ttvtranslate.util.FileUtils;

/** Steps of the library-area tests: the story server, the home tab. */
public final class LibraryTestSupport {

    /**
     * Started once and reused by every later call; synchronized keeps two callers from starting
     * two servers.
     */
    private static String failingBase;

    private LibraryTestSupport() {
    }

    /** Points the app at the story server stand-in, in its initial state. */
    public static void useServer() {
        useStoryServer();
        // Nothing is downloaded on a fresh server either.
        for (int id = 101; id <= 105; id++) {
            // Both the story's folder and its _tmp folder are removed, for ids 101 to 105.
            delete(new File(FileUtils.getStorageDir(), String.valueOf(id)));
            delete(new File(FileUtils.getStorageDir(), id + "_tmp"));
        }
    }

    private static void delete(File file) {
        // File.delete removes only empty folders, so children go first; listFiles gives null for a
        // plain file or a missing path, which ends the recursion.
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
            failingBase = startServer("/", exchange -> {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            });
        }
        RequestBodies.baseUrl = failingBase;
    }

    public static BaseFragmentTabContainer homeTab(MainActivity activity) {
        return (BaseFragmentTabContainer) activity.getSupportFragmentManager().findFragmentByTag("TAB_LIBRARY");
    }

    /** The story rows of a list screen, without its loading row. */
    public static int stories(View screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        int n = 0;
        // For example, five stories under a loading row give 5 out of 6 items.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (!((StoryListAdapter) list.getAdapter()).isLoadingPosition(i)) n++;
        }
        return n;
    }
}
