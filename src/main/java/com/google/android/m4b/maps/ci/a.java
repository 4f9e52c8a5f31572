/*
 * Fills eighteen b objects, most with one or two entries, in four static blocks. The first block
 * creates the objects that have no initializer, and the later blocks depend on that. Some entries
 * take values from class c or from bz.a.
 */
package com.google.android.m4b.maps.ci;

import com.google.android.m4b.maps.ac.f;
import com.google.android.m4b.maps.y.b;

public final class a {

    /**
     * This is a blank final, so a static block must assign it exactly once, as the first block
     * does.
     */
    public static final b a_4;

    private static b b = new b();

    private static b c_3 = new b();

    private static b k;

    private static b j;

    private static b i;

    private static b h;

    private static b d = new b();

    private static b g = new b();

    private static b f_2 = new b();

    private static b e = new b();

    private static b o;

    private static b m;

    private static b n;

    private static b q;

    private static b p;

    private static b l;

    private static b r;

    static {
        new b();

        h = new b();

        i = new b();

        j = new b();

        k = new b();
        a_4 = new b();

        l = new b();

        m = new b();
        new b();

        n = new b();
        o = new b();

        new b();

        p = new b();

        q = new b();

        r = new b();

        b.a(292, 2, null);
    }

    static {
        // c.b names class c only because this field is c_3; a field named c would obscure the
        // class here.
        c_3.a(536, 2, null).a(548, 4, null)
                .a(539, 5, c.b).a(548, 11, null);

        d.a(539, 1, com.google.android.m4b.maps.bz.a.a);
    }

    static {
        e.a(548, 5, null);
        f_2.a(539, 1, com.google.android.m4b.maps.bz.a.a);
    }

    static {
        // h, i, j and k are assigned in the first block. If this block ran before it, they would
        // still be null and these calls would throw NullPointerException.
        g.a(548, 1, null).a(542, 2, null).a(531, 4, null)
                .a(531, 5, null);

        h.a(531, 4, f.a(-1L));
        i.a(539, 2, com.google.android.m4b.maps.bz.a.a);
        j.a(531, 3, null);
        k.a(531, 3, f.a(-1L));

        a_4.a(1051, 2, com.google.android.m4b.maps.bz.a.a);
    }

    static {
        l.a(531, 2, null);
        m.a(531, 3, null);
        n.a(548, 4, null);

        o.a(548, 1, null);
        p.a(533, 2, null);
        q.a(536, 1, null);
        r.a(539, 1, c.h).a(539, 2, c.h);
    }

}
