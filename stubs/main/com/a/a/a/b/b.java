/*
 * Stand-in (stubs/) for the obfuscated game-services sign-in client that POGameServiceActivity was
 * built against; it is not served by any registry. Only the members called are here, and sign-in
 * never connects.
 */
package com.a.a.a.b;

/** Connection callbacks. */
public interface b {

    /** The client was disconnected. */
    void a();
}
