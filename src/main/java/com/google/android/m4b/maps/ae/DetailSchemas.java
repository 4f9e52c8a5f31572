/*
 * Builds detailSchema with seven entries, nesting CoreSchemas.extraSchema at 3 and giving the rest
 * a.a, a.b, f.a(0L) or null.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.ac.f;
import com.google.android.m4b.maps.y.a;
import com.google.android.m4b.maps.y.b;

public final class DetailSchemas {
  public static final b detailSchema = new b()
      .a(533, 1, null)
      .a(536, 2, a.b)
      .a(1051, 3, CoreSchemas.extraSchema)
      .a(536, 4, a.a)
      .a(1060, 5, null)
      .a(536, 6, a.b)
      .a(532, 7, f.a(0L));
}
