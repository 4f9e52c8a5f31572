/*
 * Fills two public b objects: b gets one code-548 entry and a gets three, numbered 1 to 3.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.y.b;

public final class u {

    public static final b b = new b();
    static {
        b.a(548, 1, null);
    }

    public static final b a = new b();
    static {
        a.a(548, 1, null).a(548, 2, null).a(548, 3, null);
    }

}
