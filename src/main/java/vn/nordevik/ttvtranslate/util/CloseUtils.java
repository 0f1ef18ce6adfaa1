package vn.nordevik.ttvtranslate.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public final class CloseUtils {

    private CloseUtils() {
    }

    /**
     * Closes the stream if there is one, ignoring any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
