/*
 * Builds one public instance in which every entry carries a.a or a value from f.a rather than
 * null.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.ac.f;
import com.google.android.m4b.maps.y.a;
import com.google.android.m4b.maps.y.b;

public final class DefaultSchemas {
  /**
   * Second arguments are not contiguous: they run 1 to 8, 11 to 18, 21 to 24, 31 to 32 and 34 to
   * 39, then jump to 200 to 202. Entries 2 and 5 to 8 take a.a, and the rest take f.a values.
   */
  public static final b defaultSchema = new b()
      .a(533, 1, f.a(0L))
      .a(536, 2, a.a)
      .a(532, 3, f.a(604800L))
      .a(533, 4, f.a(86400L))
      .a(536, 5, a.a)
      .a(536, 6, a.a)
      .a(536, 7, a.a)
      .a(536, 8, a.a)
      .a(533, 11, f.a(0L))
      .a(533, 12, f.a(0L))
      .a(533, 13, f.a(100L))
      .a(533, 14, f.a(300L))
      .a(533, 15, f.a(172800L))
      .a(533, 16, f.a(172800L))
      .a(533, 17, f.a(600L))
      .a(533, 18, f.a(180L))
      .a(533, 21, f.a(600L))
      .a(533, 22, f.a(76800L))
      .a(533, 23, f.a(1260L))
      .a(533, 24, f.a(120L))
      .a(533, 31, f.a(600L))
      .a(533, 32, f.a(86400L))
      .a(533, 34, f.a(12800L))
      .a(533, 35, f.a(14400L))
      .a(533, 36, f.a(1260L))
      .a(533, 37, f.a(86400L))
      .a(533, 38, f.a(120L))
      .a(533, 39, f.a(86400L))
      .a(533, 200, f.a(900L))
      .a(533, 201, f.a(480L))
      .a(533, 202, f.a(140L));
}
