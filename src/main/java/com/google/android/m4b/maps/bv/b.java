/*
 * Builds public a_4 from plain entries, tables from other packages and three private tables
 * declared here. Using a_4 therefore triggers initialization of transit.f, transit.e, transit.i,
 * u.g, u.a and bx.a.
 */
package com.google.android.m4b.maps.bv;

import com.google.android.m4b.maps.transit.e;
import com.google.android.m4b.maps.transit.f;
import com.google.android.m4b.maps.transit.i;
import com.google.android.m4b.maps.u.g;

public final class b {

  public static final com.google.android.m4b.maps.y.b a_4 = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b b = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b c = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b d = new com.google.android.m4b.maps.y.b();

  static {
    // c, b and d are still empty when passed here. They are the same objects the three chains
    // below fill before the static block ends.
    a_4.a(548, 1, null).a(548, 5, null).a(548, 12, null).a(536, 10, null).a(536, 11, null).a(539, 8, f.b)
        .a(539, 6, g.a).a(539, 13, e.a_4).a(539, 2, c).a(1051, 3, b).a(539, 4, i.a).a(548, 17, null)
        .a(548, 18, null).a(539, 19, d);
    // The first entry reuses u.a.a_4, the same table bu.c also nests.
    b.a(539, 1, com.google.android.m4b.maps.u.a.a_4).a(548, 3, null).a(530, 2, null).a(533, 4, null);
    c.a(548, 1, null).a(548, 2, null).a(548, 3, null).a(530, 4, null).a(530, 5, null);
    d.a(536, 1, null).a(548, 2, null);
  }
}
