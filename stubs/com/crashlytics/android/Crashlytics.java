/*
 * Stand-in for the Crashlytics kit (not served by any registry). Plain stand-in; no crash reports
 * are collected or sent.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
