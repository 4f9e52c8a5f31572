/*
 * Nests the private table b as the single entry of a_4. b is passed before its own chain runs and
 * is filled afterward, holding bx.a.a.
 */
package com.google.android.m4b.maps.bv;

public final class a {

  public static final com.google.android.m4b.maps.y.b a_4 = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b b = new com.google.android.m4b.maps.y.b();

  static {
    a_4.a(539, 2, b);
    b.a(1051, 4, com.google.android.m4b.maps.bx.a.a);
  }
}
