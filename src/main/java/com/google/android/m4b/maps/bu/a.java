package com.google.android.m4b.maps.bu;

import com.google.android.m4b.maps.ac.f;
import com.google.android.m4b.maps.transit.d;
import com.google.android.m4b.maps.transit.e;

/**
 * Several fields here refer to instances owned by other classes. Reading them starts those
 * classes' static initialisation first.
 */
public final class a {

  private static com.google.android.m4b.maps.y.b b_3 = new com.google.android.m4b.maps.y.b();
  public static final com.google.android.m4b.maps.y.b a_4 = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b c_3 = new com.google.android.m4b.maps.y.b();

  static {
    b_3.a(548, 1, null);
    // c_3 is added here before the last line fills it. This works because the reference is to the
    // same object, which is complete once the static block ends.
    a_4.a(539, 2, e.a_4).a(536, 14, null).a(548, 10, null).a(539, 12, com.google.android.m4b.maps.bv.b.a_4)
        .a(539, 15, b_3).a(539, 8, d.a_4).a(539, 5, com.google.android.m4b.maps.bv.a.a_4)
        .a(539, 6, com.google.android.m4b.maps.bx.a.a).a(542, 11, f.a(1L)).a(1053, 19, null).a(539, 13, b.a_4)
        .a(1051, 16, c.a_4).a(548, 17, null).a(1051, 18, c_3).a(539, 1, a_4);
    c_3.a(542, 1, null).a(548, 2, null);
  }
}
