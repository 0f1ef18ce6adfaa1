/*
 * Stand-in for the Fabric SDK (not served by any registry): with() starts no kit. Plain
 * stand-in; no crash reports are collected or sent.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static final Fabric INSTANCE = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
