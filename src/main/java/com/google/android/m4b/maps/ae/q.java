/*
 * Fills five b objects with chained a(int, int, Object) calls: a nests b, e and c, and d nests f_2
 * and g, each under code 539.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.ac.f;
import com.google.android.m4b.maps.y.b;

public final class q {

    private static b e = new b();

    public static final b c = new b();
    public static final b a = new b();
    public static final b b = new b();
    static {
        a.a(539, 2, b).a(539, 3, e)
                .a(539, 4, c).a(548, 1, null);
    }
    static {
        b.a(548, 1, null).a(548, 2, null).a(548, 3, null);
    }

    static {
        e.a(548, 1, null);
    }

    static {
        c.a(548, 1, null).a(548, 2, null);
    }

    private static b f_2 = new b();

    private static b g = new b();
    public static final b d = new b();
    static {
        // f_2 and g must stay declared above this block, since a static initializer cannot read
        // them by simple name before their declarations. f_2 is not named f, so f.a(0L) still
        // names the imported class.
        d.a(542, 1, f.a(0L)).a(548, 2, null).a(531, 3, null)
                .a(539, 4, f_2).a(539, 5, g);
    }

    static {
        f_2.a(531, 1, null).a(531, 2, null).a(531, 3, null)
                .a(548, 5, null);
    }

    static {
        g.a(548, 1, null).a(533, 2, null);
    }

}
