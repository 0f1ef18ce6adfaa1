/*
 * Stand-in for Google's InstanceIDListenerService (play-services-gcm is not on the class path).
 * Plain stand-in: no server ever asks for a token refresh, so onTokenRefresh is only called by
 * code that calls it.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
