/*
 * Stand-in for Google's InstanceID (play-services-gcm is not on the class path). Plain stand-in:
 * no push server exists, so getToken issues a local token made from this app instance's id
 * (a random id kept in the app's preferences) and the sender id and scope asked for.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREFS = "com.google.android.gms.iid.stand_in";
    private static final String KEY_ID = "instance_id";
    private static InstanceID instance;

    private final String id;

    private InstanceID(String id) {
        this.id = id;
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String id = prefs.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_ID, id).apply();
            }
            instance = new InstanceID(id);
        }
        return instance;
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        return id + ":" + UUID.nameUUIDFromBytes((id + "/" + authorizedEntity + "/" + scope).getBytes("UTF-8"));
    }
}
