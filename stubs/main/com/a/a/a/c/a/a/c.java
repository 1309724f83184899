/*
 * Stand-in (stubs/) for the obfuscated game-services sign-in client that POGameServiceActivity was
 * built against; it is not served by any registry. Only the members called are here, and sign-in
 * never connects.
 */
package com.a.a.a.c.a.a;

import android.app.Activity;

/** A registered client that is released when the activity stops. */
public class c {

    /** The client's registration handle. */
    public Object a() {
        return this;
    }

    /** Releases a registration for the activity. */
    public static void a(Activity activity, Object registration) {
    }
}
