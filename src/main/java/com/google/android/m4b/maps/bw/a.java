/*
 * Declares twelve tables, four public and eight private, and fills them in the static block. The
 * private ones are nested as values inside the public ones. c_3 pulls in six private tables plus
 * bt.a.a_4, and the private l combines a_4 and c_3. The other classes read only the public fields;
 * bx.d, for example, nests a_4, b, c_3 and d.
 */
package com.google.android.m4b.maps.bw;

import com.google.android.m4b.maps.ac.f;
import com.google.android.m4b.maps.transit.c;
import com.google.android.m4b.maps.y.b;

public final class a {

  private static b e = new b();
  public static final b a_4 = new b();
  public static final b b = new b();
  private static b f_2 = new b();
  private static b g = new b();
  public static final b c_3 = new b();
  private static b h = new b();
  private static b i = new b();
  private static b j = new b();
  private static b k = new b();
  private static b l = new b();
  public static final b d = new b();

  static {
    // e gets three entries but is never passed into another table in this class.
    e.a(533, 1, null).a(548, 2, null).a(542, 3, f.a(2L));
    // a_4 and b both reuse bx.f.a, and a_4 also reuses transit.c's a. Reading either field
    // therefore first initializes those classes.
    a_4.a(548, 1, null).a(548, 2, null).a(539, 3, com.google.android.m4b.maps.bx.f.a).a(548, 12, null)
        .a(548, 4, null).a(542, 5, f.a(4L)).a(542, 6, f.a(0L)).a(539, 7, c.a).a(548, 8, null).a(536, 9, null)
        .a(548, 13, null).a(536, 11, com.google.android.m4b.maps.y.a.a).a(548, 14, null);
    b.a(533, 1, null).a(539, 2, com.google.android.m4b.maps.bx.f.a).a(548, 3, null).a(530, 4, null)
        .a(536, 5, com.google.android.m4b.maps.y.a.a);
    f_2.a(542, 1, f.a(0L));
    g.a(542, 1, f.a(0L)).a(542, 2, f.a(1L)).a(531, 3, null);
    // f_2 and g were filled above, but j, k, i and h are still empty here. They are filled further
    // down, and because c_3 keeps the same objects, it is complete once the block ends.
    c_3.a(539, 1, j).a(539, 2, k).a(536, 7, null).a(536, 3, com.google.android.m4b.maps.y.a.b)
        .a(536, 4, com.google.android.m4b.maps.y.a.b).a(536, 5, com.google.android.m4b.maps.y.a.a)
        .a(539, 6, com.google.android.m4b.maps.bt.a.a_4).a(536, 8, com.google.android.m4b.maps.y.a.a)
        .a(542, 9, f.a(2L)).a(536, 10, com.google.android.m4b.maps.y.a.a).a(539, 11, f_2)
        .a(536, 12, com.google.android.m4b.maps.y.a.b).a(536, 13, com.google.android.m4b.maps.y.a.b)
        .a(536, 14, com.google.android.m4b.maps.y.a.a).a(1045, 15, null)
        .a(536, 16, com.google.android.m4b.maps.y.a.a).a(539, 17, i).a(539, 19, g).a(539, 20, h);
    h.a(542, 1, f.a(6L)).a(542, 2, f.a(1L)).a(536, 3, com.google.android.m4b.maps.y.a.b);
    i.a(1054, 1, null).a(536, 2, com.google.android.m4b.maps.y.a.b).a(1054, 3, null).a(542, 4, f.a(0L));
    // j carries the largest literal in the class, f.a(1000L), alongside several 0 and 1 values.
    j.a(542, 1, f.a(1000L)).a(542, 2, f.a(1L)).a(531, 3, null).a(542, 4, f.a(0L)).a(542, 5, f.a(1L))
        .a(536, 6, com.google.android.m4b.maps.y.a.a).a(1054, 7, null).a(542, 8, f.a(0L));
    k.a(536, 1, null).a(536, 2, null).a(542, 20, f.a(1L)).a(536, 3, com.google.android.m4b.maps.y.a.b)
        .a(536, 4, com.google.android.m4b.maps.y.a.b);
    // l runs after both a_4 and c_3 are filled, so the tables it holds are already complete when
    // it takes them.
    l.a(1051, 1, a_4).a(533, 2, null).a(542, 3, null).a(539, 4, c_3);
    d.a(542, 1, f.a(0L)).a(536, 2, null).a(536, 3, com.google.android.m4b.maps.y.a.a).a(1045, 4, null)
        .a(1045, 5, null).a(536, 6, null);
  }
}
