/*
 * Fills seven b objects with chained a(int, int, Object) calls. e nests f_2, a_4 nests b and c
 * nests g, each under code 1051; other entries take values from ae, a and br.a.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.ac.f;
import com.google.android.m4b.maps.t.a;
import com.google.android.m4b.maps.y.b;

public final class s {

    private static b e = new b();

    /**
     * Named f_2, not f, so that f.a(0L) below still resolves to the imported class f.
     */
    private static b f_2 = new b();

    public static final b a_4 = new b();

    public static final b b = new b();

    private static b g = new b();

    private static b d = new b();

    public static final b c = new b();

    static {
        d.a(539, 1, a.a);
        e.a(542, 1, f.a(0L)).a(548, 2, null).a(548, 3, null)
                .a(539, 4, com.google.android.m4b.maps.br.a.a).a(1051, 5, f_2);
        f_2.a(539, 1, ae.i).a(531, 2, null);

        a_4.a(539, 1, ae.i).a(548, 2, null)
                .a(1051, 3, b);
    }

    static {
        b.a(539, 1, ae.i).a(548, 2, null);
    }

    static {
        c.a(542, 1, f.a(0L)).a(548, 2, null).a(548, 3, null)
                .a(1051, 4, g);
        g.a(542, 1, f.a(0L)).a(548, 2, null).a(548, 3, null);
    }

}
