/*
 * Fills four b objects: b nests d under 1051, d nests c under 283, and a_4 passes l.d, l.e and
 * y.a.b.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.ac.f;
import com.google.android.m4b.maps.y.b;

public final class z {

    private static b c = new b();

    private static b d = new b();
    public static final b a_4 = new b();
    public static final b b = new b();
    static {
        b.a(286, 1, null).a(1051, 2, d)
                .a(548, 3, null);
    }

    static {
        d.a(283, 1, c).a(1060, 2, null)
                .a(539, 3, a.a);
        // Named a_4 so that a.a just above still names a class rather than this field.
        a_4.a(283, 1, l.d).a(533, 2, f.a(1L)).a(539, 3, l.e)
                .a(536, 4, com.google.android.m4b.maps.y.a.b);
    }

    static {
        c.a(286, 1, null);
    }

}
