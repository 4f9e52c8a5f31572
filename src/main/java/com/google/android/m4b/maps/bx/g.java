/*
 * Builds one public table of three entries, whose values are null, f.a(1L) and f.a(0L).
 */
package com.google.android.m4b.maps.bx;

public final class g {

  public static final com.google.android.m4b.maps.y.b a = new com.google.android.m4b.maps.y.b();

  static {
    a.a(548, 1, null).a(533, 2, com.google.android.m4b.maps.ac.f.a(1L))
        .a(542, 3, com.google.android.m4b.maps.ac.f.a(0L));
  }
}
