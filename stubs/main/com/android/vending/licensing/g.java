/*
 * Stand-in (stubs/) for the licence-check library the engine was built against; it is not served
 * by any registry. Only the members the engine calls are here. The checker always refuses.
 */
package com.android.vending.licensing;

/** Obfuscator of the cached licence response: salt, package name and device id. */
public class g {

    public g(byte[] salt, String packageName, String deviceId) {
    }
}
