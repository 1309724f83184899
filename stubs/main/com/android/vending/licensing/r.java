/*
 * Stand-in (stubs/) for the licence-check library the engine was built against; it is not served
 * by any registry. Only the members the engine calls are here. The checker always refuses.
 */
package com.android.vending.licensing;

/** Callback of a licence check. */
public interface r {

    /** The check failed with an application error. */
    void a(w error);

    /** The library hands over its response holder. */
    void a(b response);

    /** The licence is valid. */
    void b();

    /** The licence is not valid. */
    void c();
}
