package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.y.b;

public final class r {

    public static final b a = new b();
    static {
        a.a(548, 1, null).a(545, 3, null).a(548, 4, null)
                .a(548, 5, null);
    }

}
