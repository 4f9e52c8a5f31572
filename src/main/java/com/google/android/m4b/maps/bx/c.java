package com.google.android.m4b.maps.bx;

/**
 * Only a is public. d nests c, and e nests d, forming a chain that nothing else reads.
 */
public final class c {

  private static com.google.android.m4b.maps.y.b b = new com.google.android.m4b.maps.y.b();
  public static final com.google.android.m4b.maps.y.b a = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b c = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b d = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b e = new com.google.android.m4b.maps.y.b();
  private static com.google.android.m4b.maps.y.b f = new com.google.android.m4b.maps.y.b();

  static {
    b.a(548, 1, null).a(548, 2, null);
    a.a(548, 1, null).a(530, 2, null).a(548, 3, null).a(548, 4, null);
    c.a(542, 1, null).a(548, 3, null);
    // c must be the same object that the line above fills, which holds because both fields were
    // created before this block.
    d.a(539, 1, c).a(548, 2, null);
    e.a(539, 1, d);
    f.a(542, 1, null).a(548, 2, null);
  }
}
