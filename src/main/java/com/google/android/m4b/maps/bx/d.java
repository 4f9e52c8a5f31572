/*
 * Builds public a_4 out of many other tables, mostly bw.a's public fields plus br.a.a, bx.b.a and
 * bx.h.a_4. Reading a_4 first initializes all those classes.
 */
package com.google.android.m4b.maps.bx;

public final class d {

  public static final com.google.android.m4b.maps.y.b a_4 = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b b_3 = new com.google.android.m4b.maps.y.b();

  static {
    // b_3 is passed in slot 19 while still empty and is filled by the next statement. a_4 holds
    // that same object, so it ends up with b_3's single entry.
    a_4.a(1051, 1, com.google.android.m4b.maps.bw.a.a_4).a(542, 2, com.google.android.m4b.maps.ac.f.a(6L))
        .a(539, 3, com.google.android.m4b.maps.br.a.a).a(539, 20, b.a).a(533, 4, null)
        .a(542, 5, com.google.android.m4b.maps.ac.f.a(2L)).a(539, 6, com.google.android.m4b.maps.bw.a.c_3)
        .a(542, 7, com.google.android.m4b.maps.ac.f.a(2L)).a(539, 8, com.google.android.m4b.maps.bw.a.d)
        .a(1051, 9, com.google.android.m4b.maps.bw.a.b).a(548, 21, null).a(548, 13, null).a(536, 12, null)
        .a(536, 14, com.google.android.m4b.maps.y.a.a).a(539, 15, h.a_4)
        .a(536, 16, com.google.android.m4b.maps.y.a.a).a(536, 17, com.google.android.m4b.maps.y.a.a)
        .a(536, 18, com.google.android.m4b.maps.y.a.a).a(539, 19, b_3)
        .a(536, 22, com.google.android.m4b.maps.y.a.a);
    b_3.a(542, 1, com.google.android.m4b.maps.ac.f.a(1L));
  }
}
