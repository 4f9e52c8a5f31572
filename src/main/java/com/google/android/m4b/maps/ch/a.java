/*
 * Fills nine b objects that nest one another through chained a(int, int, Object) calls. f takes b
 * and e, e takes b, and h takes f. g takes the public a and d, and i takes a and c. Only a is
 * public.
 */
package com.google.android.m4b.maps.ch;

import com.google.android.m4b.maps.y.b;

public final class a {

    private static b f = new b();

    private static b d = new b();

    private static b c = new b();

    public static final b a = new b();

    private static b g = new b();

    private static b e = new b();

    private static b i = new b();

    private static b h = new b();

    private static b b = new b();

    static {
        b.a(292, 1, null).a(292, 2, null);
    }

    static {
        // e already exists here, although its entries are added later in this class; f passes it
        // twice, under codes 539 and 1051.
        f.a(277, 1, null).a(292, 2, null).a(292, 3, null)
                .a(1051, 4, b).a(539, 5, e)
                .a(1051, 6, e);
    }

    static {
        d.a(275, 1, null).a(292, 2, null).a(277, 3, null)
                .a(533, 4, null).a(292, 5, null);
    }

    static {
        c.a(531, 1, null).a(531, 2, null).a(531, 3, null);
    }

    static {
        a.a(548, 1, null).a(548, 2, null).a(548, 3, null)
                .a(548, 4, null).a(548, 5, null).a(548, 6, null)
                .a(531, 7, null).a(548, 8, null).a(548, 9, null)
                .a(548, 10, null).a(548, 11, null).a(536, 12, null)
                .a(548, 13, null).a(548, 14, null).a(548, 15, null);
    }

    static {
        e.a(292, 1, null).a(1051, 2, b)
                .a(292, 3, null).a(548, 4, null);
    }

    static {
        // i numbers its two entries 257 and 258, unlike the low numbers used in the other chains.
        i.a(539, 257, a).a(539, 258, c);
    }

    static {
        h.a(277, 1, null).a(1051, 2, f)
                .a(286, 3, null);
    }

    static {
        g.a(277, 1, null).a(283, 2, a)
                .a(1051, 3, d);
    }
}
