/*
 * Fills five tables in the static block. The four private ones get their chains first and are then
 * passed as the values of a's last four entries. By the time a's chain runs, every table it holds
 * has been filled.
 */
package com.google.android.m4b.maps.bt;

public final class b {

  private static com.google.android.m4b.maps.y.b b = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b c = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b d = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b e = new com.google.android.m4b.maps.y.b();
  public static final com.google.android.m4b.maps.y.b a = new com.google.android.m4b.maps.y.b();

  static {
    b.a(292, 1, null).a(548, 2, null);
    c.a(533, 2, null).a(1045, 3, null).a(533, 4, null).a(533, 16, null);
    d.a(547, 1, null).a(533, 2, null).a(533, 3, null);
    e.a(279, 1, null).a(279, 2, null).a(547, 3, null).a(547, 4, null).a(1045, 5, null).a(1045, 6, null);
    // The order is c, d, e, then b, which differs from the order their own chains ran above.
    a.a(277, 1, null).a(1051, 2, c).a(1051, 3, d).a(1051, 4, e).a(1051, 5, b);
  }
}
