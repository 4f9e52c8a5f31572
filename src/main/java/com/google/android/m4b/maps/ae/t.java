/*
 * Fills one public object, a_4, with nine code-536 entries that each pass a.a, then one code-1045
 * entry with null.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.y.a;
import com.google.android.m4b.maps.y.b;

public final class t {

    public static final b a_4 = new b();
    static {
        a_4.a(536, 1, a.a).a(536, 2, a.a).a(536, 3, a.a)
                .a(536, 4, a.a).a(536, 5, a.a).a(536, 6, a.a).a(536, 7, a.a)
                .a(536, 8, a.a).a(536, 9, a.a).a(1045, 10, null);
    }

}
