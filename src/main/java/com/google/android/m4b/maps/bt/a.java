/*
 * Builds two tables when the class loads, each through one chain of a(int, int, value) calls in
 * the static block. The public a_4 is read elsewhere: bw.a places it inside its own c_3 table. The
 * private b gets a single entry.
 */
package com.google.android.m4b.maps.bt;

import com.google.android.m4b.maps.ac.f;

public final class a {

  public static final com.google.android.m4b.maps.y.b a_4 = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b b = new com.google.android.m4b.maps.y.b();

  static {
    // Each call must return an object that accepts the next a call for this chain to compile. The
    // values passed are null, an empty string, y.a.a, or f.a applied to a long literal.
    a_4.a(536, 1, com.google.android.m4b.maps.y.a.a).a(533, 2, f.a(0L)).a(533, 3, f.a(0L)).a(533, 7, f.a(0L))
        .a(536, 4, com.google.android.m4b.maps.y.a.a).a(536, 5, com.google.android.m4b.maps.y.a.a)
        .a(542, 6, f.a(6L)).a(542, 8, f.a(0L)).a(536, 13, com.google.android.m4b.maps.y.a.a)
        .a(536, 14, com.google.android.m4b.maps.y.a.a).a(548, 9, "")
        .a(536, 17, com.google.android.m4b.maps.y.a.a).a(536, 18, com.google.android.m4b.maps.y.a.a)
        .a(536, 10, com.google.android.m4b.maps.y.a.a).a(536, 12, null).a(536, 15, null)
        .a(536, 16, com.google.android.m4b.maps.y.a.a);
    b.a(533, 1, f.a(0L));
  }
}
