/*
 * Stand-in (stubs/) for the licence-check library the engine was built against; it is not served
 * by any registry. Only the members the engine calls are here. The checker always refuses.
 */
package com.android.vending.licensing;

import java.io.Serializable;

/** The library's serializable response holder; it carries nothing here. */
public class b implements Serializable {

    private static final long serialVersionUID = 1L;

    public b() {
    }
}
