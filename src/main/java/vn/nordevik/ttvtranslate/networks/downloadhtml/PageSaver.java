package vn.nordevik.ttvtranslate.networks.downloadhtml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import vn.nordevik.ttvtranslate.util.CloseUtils;

/**
 * Saves a web page for offline reading: the HTML goes to outputDir/fileName in UTF-8, and the
 * images, scripts, style sheets and icons it names go beside it under local names that the saved
 * HTML points to. Blocking; run it off the main thread.
 */
public class PageSaver {

    /**
     * Matches the whole opening tag. Group 1 is the tag name, used to tell link tags apart.
     */
    private static final Pattern FILE_TAG = Pattern.compile("<(img|script|link)\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * Group 1 keeps the attribute name and equals sign, group 2 the quote, group 3 the address.
     * Unquoted values never match, and only the first src or href in a tag is handled.
     */
    private static final Pattern FILE_ATTR = Pattern.compile("(\\s(?:src|href)\\s*=\\s*)([\"'])([^\"']*)\\2", Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);
    /**
     * Reads both <meta charset=...> and the http-equiv form, where charset= sits inside the
     * content value.
     */
    private static final Pattern META_CHARSET = Pattern.compile("<meta[^>]*charset\\s*=\\s*[\"']?([\\w-]+)", Pattern.CASE_INSENSITIVE);
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final PageSaverCallback callback;
    /**
     * One client is shared by every instance, so its connection pool is reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public PageSaver(PageSaverCallback callback) {
        this.callback = callback;
    }

    /**
     * @return true when the page was written; a file that fails is reported and keeps its address
     */
    public boolean savePage(String url, String outputDir, String fileName) {
        callback.onProgressMessage("Getting HTML file");
        callback.onLogMessage(url);
        try {
            Response response = fetch(url);
            // The address after redirects, so relative links resolve against the page's final
            // location.
            URL pageUrl = response.request().url().url();
            byte[] bytes = response.body().bytes();
            // Decoded with the page's own charset and written as UTF-8; the browser screen then
            // changes a gbk/gb2312 declaration to UTF-8.
            String html = new String(bytes, pageCharset(response.body().contentType(), bytes));

            Matcher title = TITLE.matcher(html);
            if (title.find()) {
                callback.onPageTitleAvailable(title.group(1).trim());
            }

            callback.onProgressMessage("Saving files");
            html = saveFiles(html, pageUrl, outputDir);

            // Written after all files are saved, so the HTML already points at the local names.
            OutputStream out = new FileOutputStream(new File(outputDir, fileName));
            try {
                out.write(html.getBytes(UTF_8));
            } finally {
                CloseUtils.closeQuietly(out);
            }
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException: the address is not a web address.
            callback.onFatalError(e, url);
            return false;
        }
        callback.onSuccess();
        return true;
    }

    /**
     * Downloads every file a tag names and returns the HTML pointing at the local copies. A link
     * tag counts only as a style sheet or an icon.
     */
    private String saveFiles(String html, URL pageUrl, String outputDir) {
        // Maps each absolute address to its local name, so a file named twice is downloaded only
        // once.
        Map<String, String> savedNames = new HashMap<>();
        Matcher tags = FILE_TAG.matcher(html);
        // The first pass only counts tags so progress can show a total. reset rewinds the matcher
        // for the real pass.
        int total = 0;
        while (tags.find()) {
            total++;
        }
        tags.reset();
        StringBuffer result = new StringBuffer();
        int current = 0;
        while (tags.find()) {
            String tag = tags.group();
            current++;
            callback.onProgressChanged(current, total, false);
            Matcher attr = FILE_ATTR.matcher(tag);
            boolean isLink = tags.group(1).equalsIgnoreCase("link");
            String lowerTag = tag.toLowerCase();
            // A link tag is saved only when its text mentions stylesheet or icon. Other links keep
            // their address.
            if (attr.find() && (!isLink || lowerTag.contains("stylesheet") || lowerTag.contains("icon"))) {
                String localName = saveFile(attr.group(3).trim(), pageUrl, outputDir, savedNames);
                if (localName != null) {
                    // Rebuilds the tag with the same quote around the local name and keeps the
                    // text on either side of the attribute.
                    tag = tag.substring(0, attr.start()) + attr.group(1) + attr.group(2) + localName + attr.group(2)
                            + tag.substring(attr.end());
                }
            }
            // quoteReplacement stops a $ or backslash in the tag from being read as a group
            // reference.
            tags.appendReplacement(result, Matcher.quoteReplacement(tag));
        }
        tags.appendTail(result);
        return result.toString();
    }

    /**
     * @return the local file name, or null when the link is not a web file or cannot be saved
     */
    private String saveFile(String link, URL pageUrl, String outputDir, Map<String, String> savedNames) {
        URL fileUrl;
        try {
            // Escaped ampersands in query strings are turned back into & before resolving against
            // the page address.
            fileUrl = new URL(pageUrl, link.replace("&amp;", "&"));
        } catch (MalformedURLException e) {
            callback.onError("Bad link: " + link);
            return null;
        }
        // Only http and https are fetched. Other schemes Java accepts, such as file or ftp, keep
        // their address.
        if (!fileUrl.getProtocol().startsWith("http")) {
            return null;
        }
        String address = fileUrl.toString();
        if (savedNames.containsKey(address)) {
            return savedNames.get(address);
        }
        callback.onLogMessage(address);
        String path = fileUrl.getPath();
        String lastSegment = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        // The count prefix keeps names unique: a second logo.png saves as "1_logo.png" after
        // "0_logo.png". A path ending in / gives "N_file".
        String localName = savedNames.size() + "_" + (lastSegment.isEmpty() ? "file" : lastSegment);
        OutputStream out = null;
        try {
            Response response = fetch(address);
            out = new FileOutputStream(new File(outputDir, localName));
            out.write(response.body().bytes());
        } catch (IOException e) {
            callback.onError(e);
            return null;
        } finally {
            CloseUtils.closeQuietly(out);
        }
        // Recorded only after a full write, so a failed address is tried again if another tag
        // names it.
        savedNames.put(address, localName);
        return localName;
    }

    private Response fetch(String url) throws IOException {
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        // Closes the body before throwing, since the caller never receives a failed response.
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        return response;
    }

    /**
     * The charset of the Content-Type header, else the one the page declares, else UTF-8.
     */
    private static Charset pageCharset(MediaType contentType, byte[] bytes) {
        Charset charset = contentType == null ? null : contentType.charset();
        if (charset != null) {
            return charset;
        }
        // Scans only the first 4096 bytes. They are decoded as ISO-8859-1 so each byte maps to one
        // char and ASCII meta text reads the same whatever the real charset.
        Matcher declared = META_CHARSET.matcher(new String(bytes, 0, Math.min(bytes.length, 4096), Charset.forName("ISO-8859-1")));
        try {
            if (declared.find() && Charset.isSupported(declared.group(1))) {
                return Charset.forName(declared.group(1));
            }
        } catch (IllegalArgumentException ignored) {
            // An unknown charset name falls back to UTF-8.
        }
        return UTF_8;
    }
}
