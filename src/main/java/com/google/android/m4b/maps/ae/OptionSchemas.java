/*
 * Builds optionSchema, mixing f.a and a.a values with nested instances, and adds its last entry at
 * 9998, after entry 6.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.ac.f;
import com.google.android.m4b.maps.y.a;
import com.google.android.m4b.maps.y.b;

public final class OptionSchemas {
  private static b optionBaseSchema = new b().a(1045, 1, null).a(1045, 2, null);

  public static final b optionSchema = new b().a(535, 1, f.a(1L)).a(536, 2, a.a).a(539, 3,
      FlagSchemas.flagSchema).a(533, 4, f.a(0L)).a(539, 5, optionBaseSchema).a(536, 6,
      a.a).a(536, 9998, a.a);
}
