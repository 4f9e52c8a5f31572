/*
 * Fills one public b object, a, with four entries numbered 1, 4, 5 and 6.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.y.b;

public final class v {

    public static final b a = new b();
    static {
        a.a(533, 1, null).a(533, 4, null).a(1045, 5, null)
                .a(548, 6, null);
    }

}
