/*
 * Fills five b objects into two public chains: b nests e and f under code 1051, and a nests d
 * under 539, which in turn nests c under 1051.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.y.b;

public final class w {

    private static b f = new b();

    private static b e = new b();
    public static final b b = new b();
    static {
        b.a(1051, 1, e).a(1051, 2,
                f);
    }

    private static b c = new b();

    private static b d = new b();
    public static final b a = new b();

    static {
        // c is filled before d and a, the objects that nest it, although each of them already
        // exists once its declaration has run.
        c.a(278, 1, null).a(542, 2, null).a(533, 3, null);
    }

    static {
        d.a(1051, 1, c);
    }

    static {
        a.a(542, 1, null).a(539, 2, d);
    }

    static {
        e.a(278, 1, null).a(548, 2, null);
    }

    static {
        f.a(542, 1, null).a(548, 2, null).a(548, 3, null)
                .a(531, 4, null).a(548, 5, null).a(533, 6, null)
                .a(548, 7, null).a(548, 8, null).a(548, 9, null)
                .a(548, 10, null);
    }

}
