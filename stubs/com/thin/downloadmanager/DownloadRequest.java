/*
 * Stand-in for the ThinDownloadManager library (not served by any registry): one HTTP GET of the
 * URI into the destination file path, tried again as the retry policy allows. The failure code is
 * the HTTP status, or -1 when no response came.
 */
package com.thin.downloadmanager;

import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest implements Runnable, Comparable<DownloadRequest> {

    public enum Priority {
        /**
         * ThinDownloadManager also has LOW and IMMEDIATE; this stub offers only these two.
         */
        NORMAL, HIGH
    }

    private final Uri uri;
    private Uri destinationUri;
    private Priority priority = Priority.NORMAL;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
    private DownloadStatusListener listener;
    int id;
    Handler mainHandler;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDestinationURI(Uri destinationUri) {
        this.destinationUri = destinationUri;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    /** Higher priority first; equal priorities in the order they were added. */
    @Override
    public int compareTo(DownloadRequest other) {
        if (priority != other.priority) return other.priority.ordinal() - priority.ordinal();
        return id - other.id;
    }

    /** Runs on a worker thread of the manager and posts the callbacks to the main looper. */
    @Override
    public void run() {
        int timeout = retryPolicy.timeoutMs;
        for (int attempt = 0; ; attempt++) {
            int code = -1;
            String message;
            File file = new File(destinationUri.getPath());
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                try {
                    code = connection.getResponseCode();
                    if (code < 200 || code > 299) throw new IOException("HTTP " + code);
                    long total = connection.getContentLength();
                    file.getParentFile().mkdirs();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                final long doneNow = done;
                                report(() -> listener.onProgress(id, total, doneNow, percent));
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                } finally {
                    connection.disconnect();
                }
                report(() -> listener.onDownloadComplete(id));
                return;
            } catch (IOException e) {
                file.delete();
                message = e.getMessage();
            }
            if (attempt >= retryPolicy.maxRetries || (code >= 400 && code < 500)) {
                final int errorCode = code;
                final String errorMessage = message;
                report(() -> listener.onDownloadFailed(id, errorCode, errorMessage));
                return;
            }
            timeout += (int) (timeout * retryPolicy.backoffMultiplier);
        }
    }

    private void report(Runnable callback) {
        if (listener != null) mainHandler.post(callback);
    }
}
