/*
 * Builds stepSchema and routeSchema. routeSchema nests stepSchema at 1, 3 and 4, so stepSchema
 * must be declared first.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.ac.f;
import com.google.android.m4b.maps.y.b;

public final class RouteSchemas {
  /**
   * Entries 1 to 4, 7 and 8 take f.a(-1L). Entry 5 takes f.a(-9999L), entry 6 f.a(0L), entry 9
   * nests SimpleSchemas.simpleSchema, and 10 to 12 take null.
   */
  public static final b stepSchema = new b().a(533, 1, f.a(-1L)).a(533, 2, f.a(-1L)).a(533, 3,
      f.a(-1L)).a(533, 4, f.a(-1L)).a(533, 5, f.a(-9999L)).a(533, 6, f.a(0L)).a(533, 7,
      f.a(-1L)).a(533, 8, f.a(-1L)).a(539, 9, SimpleSchemas.simpleSchema).a(542, 10, null).a(533,
      11, null).a(533, 12, null);

  public static final b routeSchema = new b().a(283, 1, stepSchema).a(275, 2, null).a(1051, 3,
      stepSchema).a(1051, 4, stepSchema).a(533, 5, f.a(0L));
}
