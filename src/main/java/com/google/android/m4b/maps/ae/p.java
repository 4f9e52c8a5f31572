/*
 * Fills two public b objects with chained a(int, int, Object) calls. Each call passes a code, a
 * second number that rises along the chain, and null or an extra value. a_4 also receives the
 * private c and d and the public b.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.ac.f;
import com.google.android.m4b.maps.y.a;
import com.google.android.m4b.maps.y.b;

public final class p {

    private static b c = new b();
    private static b d = new b();

    public static final b a_4 = new b();
    public static final b b = new b();
    static {
        // Naming this a_4 rather than a keeps a.a below resolving to the imported class a, not to
        // a field.
        a_4.a(292, 1, null).a(548, 2, null).a(548, 3, null)
                .a(542, 4, f.a(1L)).a(542, 5, f.a(2L))
                .a(538, 6, c).a(531, 8, null).a(531, 9, null)
                .a(548, 13, null).a(548, 14, null).a(533, 15, null)
                .a(536, 16, a.a).a(1059, 17, null).a(1051, 18, b)
                .a(536, 19, a.a).a(536, 20, a.a).a(533, 21, f.a(0L))
                .a(548, 22, null).a(539, 23, d).a(548, 24, null);

        // c and d already exist when a_4 receives them, because field initializers run first in
        // textual order; their own entries are added only here.
        c.a(533, 61, f.a(0L)).a(533, 62, f.a(21L))
                .a(548, 63, "").a(539, 65, l.e);

        d.a(548, 1, null).a(548, 2, null).a(548, 3, null)
                .a(548, 4, null).a(548, 5, null);
    }

    static {
        b.a(292, 1, null).a(292, 2, null);
    }

}
