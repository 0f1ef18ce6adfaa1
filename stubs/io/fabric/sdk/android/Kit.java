/*
 * Stand-in for the Fabric SDK (not served by any registry): the base type of the kits handed to
 * Fabric.with. Plain stand-in; no crash reports are collected or sent.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
