/*
 * Stand-in (stubs/) for the obfuscated game-services sign-in client that POGameServiceActivity was
 * built against; it is not served by any registry. Only the members called are here, and sign-in
 * never connects.
 */
package com.a.a.a.a;

/** The app-state client. */
public class a {

    /** Connect: there is no service, so nothing connects. */
    public void a() {
    }

    /** Whether the client is connected. */
    public boolean b() {
        return false;
    }

    /** Disconnect. */
    public void c() {
    }
}
