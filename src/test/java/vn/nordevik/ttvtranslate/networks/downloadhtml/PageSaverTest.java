package vn.nordevik.ttvtranslate.networks.downloadhtml;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PageSaverTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    private final Map<String, byte[]> pages = new HashMap<>();
    private final List<String> requested = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private String base;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            byte[] body = pages.get(path);
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void savesAGbkChapterPageWithItsFilesForTranslation() throws IOException {
        String html = "<html><head><meta charset=\"gbk\"><title>第一章</title>"
                + "<link rel=\"stylesheet\" href=\"/css/site.css\"><link rel=\"canonical\" href=\"/book/1.html\">"
                + "<script src='/js/missing.js'></script></head>"
                + "<body><img src=\"../img/a.png\"><img src=\"/img/a.png\"><img src=\"data:image/png;base64,AA\">"
                + "<p>他说了</p></body></html>";
        pages.put("/book/1.html", html.getBytes("GBK"));
        pages.put("/css/site.css", "p{}".getBytes("UTF-8"));
        pages.put("/img/a.png", new byte[]{1, 2, 3});
        File dir = tmp.newFolder("web");

        assertTrue(new PageSaver(recorder()).savePage(base + "/book/1.html", dir.getPath(), "index.html"));

        String saved = new String(Files.readAllBytes(new File(dir, "index.html").toPath()), "UTF-8");
        assertTrue(saved, saved.contains("<p>他说了</p>"));
        assertTrue(saved.contains("href=\"0_site.css\"") && saved.contains("href=\"/book/1.html\""));
        assertTrue("same file, one copy", saved.contains("<img src=\"1_a.png\"><img src=\"1_a.png\">"));
        assertTrue("a failed file keeps its address", saved.contains("src='/js/missing.js'"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(dir, "1_a.png").toPath()));
        assertEquals(1, requested.stream().filter("/img/a.png"::equals).count());
        assertEquals("canonical link is not a file", 1, requested.stream().filter("/book/1.html"::equals).count());
        assertTrue(events.toString(), events.contains("title 第一章") && events.contains("error") && events.contains("success"));
    }

    @Test
    public void missingPageIsAFatalError() throws IOException {
        File dir = tmp.newFolder("web");
        assertFalse(new PageSaver(recorder()).savePage(base + "/none.html", dir.getPath(), "index.html"));
        assertFalse(new PageSaver(recorder()).savePage("not a web address", dir.getPath(), "index.html"));
        assertEquals("fatal", events.get(events.size() - 1));
        assertFalse(events.contains("success"));
        assertFalse(new File(dir, "index.html").exists());
    }

    private PageSaverCallback recorder() {
        return new PageSaverCallback() {
            public void onProgressChanged(int current, int max, boolean indeterminate) {
            }

            public void onProgressMessage(String message) {
            }

            public void onSuccess() {
                events.add("success");
            }

            public void onPageTitleAvailable(String title) {
                events.add("title " + title);
            }

            public void onLogMessage(String currentUrl) {
            }

            public void onError(Throwable e) {
                events.add("error");
            }

            public void onError(String message) {
                events.add("error");
            }

            public void onFatalError(Throwable e, String currentUrl) {
                events.add("fatal");
            }
        };
    }
}
