/*
 * Fills one public b object, a, with four entries numbered 1 to 4.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.y.b;

public final class x {

    public static final b a = new b();
    static {
        a.a(548, 1, null).a(548, 2, null).a(542, 3, null)
                .a(531, 4, null);
    }

}
