/*
 * Creates thirteen b objects in one static block, then fills each with chained a(int, int, Object)
 * calls. Several entries pass objects from class c, and f also passes k.c and s.b. Only a and b
 * are public.
 */
package com.google.android.m4b.maps.ci;

import com.google.android.m4b.maps.ae.k;
import com.google.android.m4b.maps.ae.s;

public final class b {

    private static com.google.android.m4b.maps.y.b c_3;

    private static com.google.android.m4b.maps.y.b d;

    public static final com.google.android.m4b.maps.y.b b;

    private static com.google.android.m4b.maps.y.b e;

    private static com.google.android.m4b.maps.y.b f;

    private static com.google.android.m4b.maps.y.b g;

    private static com.google.android.m4b.maps.y.b h;

    private static com.google.android.m4b.maps.y.b i;

    private static com.google.android.m4b.maps.y.b j;

    private static com.google.android.m4b.maps.y.b k_2;

    private static com.google.android.m4b.maps.y.b l;

    private static com.google.android.m4b.maps.y.b m;

    public static final com.google.android.m4b.maps.y.b a;

    static {
        // Every object is created before any is filled, so no call below meets a null field. The
        // three unassigned new calls store their objects nowhere.
        new com.google.android.m4b.maps.y.b();

        c_3 = new com.google.android.m4b.maps.y.b();

        d = new com.google.android.m4b.maps.y.b();

        new com.google.android.m4b.maps.y.b();

        e = new com.google.android.m4b.maps.y.b();

        f = new com.google.android.m4b.maps.y.b();

        g = new com.google.android.m4b.maps.y.b();

        h = new com.google.android.m4b.maps.y.b();

        new com.google.android.m4b.maps.y.b();

        i = new com.google.android.m4b.maps.y.b();

        j = new com.google.android.m4b.maps.y.b();
        k_2 = new com.google.android.m4b.maps.y.b();

        l = new com.google.android.m4b.maps.y.b();

        m = new com.google.android.m4b.maps.y.b();
        a = new com.google.android.m4b.maps.y.b();
        b = new com.google.android.m4b.maps.y.b();

        // The field names c_3 and k_2 keep c.b, c.o and k.c resolving to class c and to the
        // imported class k. A field with the same name would obscure either class.
        c_3.a(548, 4, null);
        d.a(548, 1, null);
        e.a(536, 1, null);
        f.a(548, 1, null).a(539, 2, c.b)
                .a(1054, 3, null).a(536, 4, null).a(548, 5, null)
                .a(531, 6, null).a(536, 9, null).a(539, 10, c.o)
                .a(539, 11, k.c).a(1051, 12, s.b);

        g.a(539, 1, c.s);
        // h passes the same c.b four times under code 1051, with second numbers 2 to 5.
        h.a(539, 1, c.p).a(1051, 2, c.b)
                .a(1051, 3, c.b).a(1051, 4, c.b)
                .a(1051, 5, c.b);

        i.a(539, 1, c.p).a(539, 2, c.b)
                .a(539, 3, c.w);

        j.a(536, 1, null);
        k_2.a(1051, 1, c.b);
        l.a(536, 3, null).a(548, 4, null);
        m.a(539, 3, c.t).a(548, 4, null);
        // a, one of the two public objects, gets a single code-1043 entry.
        a.a(1043, 1, null);
    }

}
