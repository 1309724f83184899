/*
 * Stand-in (stubs/) for the obfuscated game-services sign-in client that POGameServiceActivity was
 * built against; it is not served by any registry. Only the members called are here, and sign-in
 * never connects.
 */
package com.a.a.a.b;

/** A connection result: its error code. */
public class a_2 {

    private final int errorCode;

    public a_2(int errorCode) {
        this.errorCode = errorCode;
    }

    public int a() {
        return errorCode;
    }
}
