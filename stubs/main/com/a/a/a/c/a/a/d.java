/*
 * Stand-in (stubs/) for the obfuscated game-services sign-in client that POGameServiceActivity was
 * built against; it is not served by any registry. Only the members called are here, and sign-in
 * never connects.
 */
package com.a.a.a.c.a.a;

/** A listener interface with no members used here. */
public interface d {
}
