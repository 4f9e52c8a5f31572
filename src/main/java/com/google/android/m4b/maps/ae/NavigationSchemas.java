/*
 * Builds navigationSchema from private instances, several of them reused: pointSchema is nested at
 * 3, 4 and 11, and sizeSchema appears three times inside sizeDetailSchema.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.ac.f;
import com.google.android.m4b.maps.y.b;

public final class NavigationSchemas {
  private static b pointSchema = new b().a(533, 1, null).a(533, 2, null).a(533, 3, null).a(533, 4,
      null).a(533, 5, null).a(533, 6, null).a(533, 7, null);

  private static b segmentSchema = new b().a(542, 1, null).a(542, 2, null).a(533, 3, null).a(533, 4,
      null);

  /**
   * Only entry 2 has a non-null third argument, f.a(1L). timeDetailSchema then nests this instance
   * with first argument 1051.
   */
  private static b timeSchema = new b().a(542, 1, null).a(542, 2, f.a(1L)).a(533, 3, null);
  private static b timeDetailSchema = new b().a(1051, 1, timeSchema);

  private static b sizeSchema = new b().a(533, 1, null).a(533, 2, null);
  private static b sizeDetailSchema = new b().a(539, 1, sizeSchema).a(539, 2, sizeSchema).a(539, 3,
      sizeSchema);

  /**
   * A private instance separate from FlagSchemas.flagSchema, nested under navigationSchema at 16.
   */
  private static b flagSchema = new b().a(533, 1, null).a(533, 2, null).a(533, 3, null).a(533, 4,
      null);

  public static final b navigationSchema = new b().a(275, 1, null).a(277, 2, null)
      .a(539, 3, pointSchema).a(539, 4, pointSchema).a(1051, 5, segmentSchema).a(533, 6, null)
      .a(533, 7, null).a(533, 8, null).a(533, 9, null).a(533, 10, null).a(539, 11, pointSchema)
      .a(539, 12, timeDetailSchema).a(539, 13, sizeDetailSchema).a(533, 14, null).a(533, 15, null)
      .a(539, 16, flagSchema);
}
