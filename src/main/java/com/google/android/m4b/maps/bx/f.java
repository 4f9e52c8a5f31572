/*
 * Builds two pairs of tables where one table is nested twice inside another. Each inner table is
 * filled on the line before the outer one. For example, b holds a in slots 3 and 4, so both slots
 * refer to one object.
 */
package com.google.android.m4b.maps.bx;

public final class f {

  public static final com.google.android.m4b.maps.y.b a = new com.google.android.m4b.maps.y.b();
  public static final com.google.android.m4b.maps.y.b b = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b d = new com.google.android.m4b.maps.y.b();
  public static final com.google.android.m4b.maps.y.b c = new com.google.android.m4b.maps.y.b();

  static {
    a.a(529, 3, null).a(529, 4, null);
    b.a(539, 3, a).a(539, 4, a);
    d.a(533, 1, null).a(533, 2, null);
    c.a(539, 1, d).a(539, 2, d);
  }
}
