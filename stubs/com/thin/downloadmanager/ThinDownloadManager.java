/*
 * Stand-in for the ThinDownloadManager library (not served by any registry): a queue of
 * DownloadRequests run on a pool of worker threads, higher priority first, with the callbacks
 * delivered on the main looper.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThinDownloadManager {

    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int lastId;

    public ThinDownloadManager() {
        this(Runtime.getRuntime().availableProcessors());
    }

    public ThinDownloadManager(int threadPoolSize) {
        executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public synchronized int add(DownloadRequest request) {
        request.id = ++lastId;
        request.mainHandler = mainHandler;
        executor.execute(request);
        return request.id;
    }
}
