/*
 * Builds public a with private b and c nested in it. b is filled beforehand, c afterward, and a
 * also reuses bx.g.a.
 */
package com.google.android.m4b.maps.bx;

public final class i {

  private static com.google.android.m4b.maps.y.b b = new com.google.android.m4b.maps.y.b();
  public static final com.google.android.m4b.maps.y.b a = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b c = new com.google.android.m4b.maps.y.b();

  static {
    b.a(542, 1, com.google.android.m4b.maps.ac.f.a(0L)).a(532, 2, com.google.android.m4b.maps.ac.f.a(0L));
    // c is passed here while empty. It is the same object the next statement fills, so a ends up
    // holding a filled c.
    a.a(1054, 1, null).a(539, 2, b).a(542, 3, null).a(1054, 4, null).a(548, 7, null).a(542, 8, null).a(539, 9, g.a)
        .a(1054, 10, null).a(539, 11, c).a(1060, 12, null);
    c.a(536, 1, null).a(536, 2, null).a(536, 3, null);
  }
}
