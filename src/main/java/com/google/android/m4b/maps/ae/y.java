/*
 * Fills three b objects: a mixes several codes and passes f.a_4 under 539, and b nests the private
 * c under code 1050.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.y.b;

public final class y {

    private static b c = new b();
    public static final b a = new b();
    public static final b b = new b();

    static {
        a.a(534, 2, null).a(292, 4, null).a(539, 8, f.a_4)
                .a(548, 9, null);
    }

    static {
        b.a(1050, 1, c);
    }

    static {
        c.a(292, 2, null).a(277, 3, null).a(278, 4, null)
                .a(547, 6, null).a(292, 7, null);
    }

}
