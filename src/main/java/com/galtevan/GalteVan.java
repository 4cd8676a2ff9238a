/*
 * Declares the native method that is told whether a remote-config fetch succeeded.
 */
package com.galtevan;

/** The bridge to the game's native code. */
public class GalteVan {
    public static native void nativeFetchCallback(boolean success);
}
