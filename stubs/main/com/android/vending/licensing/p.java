/*
 * Stand-in (stubs/) for the licence-check library the engine was built against; it is not served
 * by any registry. Only the members the engine calls are here. The checker always refuses.
 */
package com.android.vending.licensing;

import android.content.Context;

/** The policy that would keep the server's answer. */
public class p {

    public p(Context context, g obfuscator) {
    }
}
