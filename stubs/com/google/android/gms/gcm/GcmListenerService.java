/*
 * Stand-in for Google Cloud Messaging's GcmListenerService (play-services-gcm is not on the class
 * path; GCM itself is shut down). Plain stand-in: a started service that hands a
 * com.google.android.c2dm.intent.RECEIVE intent's extras to onMessageReceived on a worker thread.
 * No push server exists, so only a local startService delivers messages.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            final Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            final String from = data.getString("from");
            data.remove("from");
            new Thread(() -> {
                onMessageReceived(from, data);
                stopSelf(startId);
            }).start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
