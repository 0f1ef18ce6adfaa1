/*
 * Stand-in for the ThinDownloadManager library (not served by any registry): download callbacks,
 * delivered on the main looper.
 */
package com.thin.downloadmanager;

public interface DownloadStatusListener {
    void onDownloadComplete(int id);

    void onDownloadFailed(int id, int errorCode, String errorMessage);

    void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}
