/*
 * Builds one public table of thirteen entries. Three of them reuse tables from the p package, so
 * p.a, p.b and p.c initialize first.
 */
package com.google.android.m4b.maps.bx;

public final class h {

  public static final com.google.android.m4b.maps.y.b a_4 = new com.google.android.m4b.maps.y.b();

  static {
    a_4.a(548, 9, null).a(548, 1, null).a(548, 2, null).a(539, 4, com.google.android.m4b.maps.p.a.a_4)
        .a(542, 12, null).a(542, 13, null).a(1051, 8, com.google.android.m4b.maps.p.c.a).a(536, 3, null)
        .a(548, 5, null).a(548, 6, null).a(539, 11, com.google.android.m4b.maps.p.b.a).a(542, 7, null)
        .a(548, 10, null);
  }
}
