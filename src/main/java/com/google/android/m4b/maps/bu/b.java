/*
 * Fills one public table, a_4, and four private tables that a_4 nests as values. a_4's own entries
 * mostly pass null, with y.a.b as the only other plain value.
 */
package com.google.android.m4b.maps.bu;

public final class b {

  public static final com.google.android.m4b.maps.y.b a_4 = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b b = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b c = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b d = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b e = new com.google.android.m4b.maps.y.b();

  static {
    // b, c, d and e are handed over before their own chains below run. This works because the
    // field initializers already created them, so a_4 holds the same objects that are filled next.
    a_4.a(548, 2, null).a(536, 4, null).a(536, 19, null).a(539, 18, b).a(536, 15, com.google.android.m4b.maps.y.a.b)
        .a(548, 11, null).a(536, 14, null).a(536, 17, null).a(536, 3, null).a(536, 16, null).a(539, 12, c)
        .a(536, 1, null).a(536, 9, null).a(539, 21, d).a(539, 22, e);
    b.a(536, 2, null).a(536, 3, null);
    c.a(536, 1, null).a(536, 2, null).a(536, 3, null).a(536, 4, null);
    d.a(536, 1, null).a(536, 2, null);
    e.a(536, 1, null).a(542, 2, null).a(536, 3, null).a(536, 4, null);
  }
}
