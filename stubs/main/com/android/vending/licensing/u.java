/*
 * Stand-in (stubs/) for the licence-check library the engine was built against; it is not served
 * by any registry. Only the members the engine calls are here. The checker always refuses.
 */
package com.android.vending.licensing;

import android.content.Context;

/** The licence checker. There is no licence server here, so every check is refused. */
public class u {

    public u(Context context, p policy, String publicKey) {
    }

    public void a(r callback) {
        callback.c();
    }
}
