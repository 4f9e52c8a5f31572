/*
 * Builds one public table with eight entries. Two of them reuse br.a.a and bx.f.a, so those
 * classes initialize first.
 */
package com.google.android.m4b.maps.bx;

public final class e {

  public static final com.google.android.m4b.maps.y.b a_4 = new com.google.android.m4b.maps.y.b();

  static {
    a_4.a(548, 1, null).a(542, 9, null).a(548, 2, null).a(539, 3, com.google.android.m4b.maps.br.a.a).a(539, 4, f.a)
        .a(542, 5, null).a(536, 6, null).a(536, 7, com.google.android.m4b.maps.y.a.a);
  }
}
