/*
 * Builds public a with its first entry set to the private b, which is filled just before it. Its
 * second entry is bx.f.a; unqualified f here resolves to this package's f class, not ac.f.
 */
package com.google.android.m4b.maps.bx;

public final class a {

  private static com.google.android.m4b.maps.y.b b = new com.google.android.m4b.maps.y.b();
  public static final com.google.android.m4b.maps.y.b a = new com.google.android.m4b.maps.y.b();

  static {
    b.a(542, 4, com.google.android.m4b.maps.ac.f.a(0L)).a(533, 1, null).a(533, 2, null).a(533, 3, null);
    a.a(539, 1, b).a(539, 2, f.a).a(548, 3, null).a(548, 4, null).a(536, 7, null).a(533, 8, null).a(536, 9, null)
        .a(548, 10, null).a(542, 11, com.google.android.m4b.maps.ac.f.a(0L)).a(542, 12, null);
  }
}
