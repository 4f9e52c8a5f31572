/*
 * Builds the core instances from chained a calls and nests instances owned by SimpleSchemas,
 * ErrorSchemas, HeaderSchemas, RouteSchemas and s, which Java initializes when this class's
 * initializer first reads them. Each nested field sits above its user, since a static initializer
 * cannot name a later static field by simple name.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.y.b;

public final class CoreSchemas {
  private static b textListSchema = new b().a(548, 1, null).a(548, 2, null).a(548, 3, null).a(548,
      4, null).a(548, 5, null);
  /**
   * Second arguments run 1 through 22 with no gaps. Nested instances appear only at 1, 5, 14, 19
   * and 21, and every other entry passes null.
   */
  public static final b coreSchema = new b()
      .a(539, 1, SimpleSchemas.simpleSchema)
      .a(548, 2, null)
      .a(533, 3, null)
      .a(533, 4, null)
      .a(1051, 5, ErrorSchemas.errorSchema)
      .a(531, 6, null)
      .a(536, 7, null)
      .a(542, 8, null)
      .a(548, 9, null)
      .a(533, 10, null)
      .a(533, 11, null)
      .a(533, 12, null)
      .a(533, 13, null)
      .a(539, 14, HeaderSchemas.headerSchema)
      .a(548, 15, null)
      .a(530, 16, null)
      .a(536, 17, null)
      .a(548, 18, null)
      .a(539, 19, textListSchema)
      .a(533, 20, null)
      .a(1051, 21, ErrorSchemas.errorDetailSchema)
      .a(533, 22, null);

  /**
   * Wraps coreSchema at 1, alongside RouteSchemas.stepSchema and s.a_4, so it must stay declared
   * below coreSchema.
   */
  public static final b extraSchema = new b()
      .a(539, 1, coreSchema)
      .a(539, 2, RouteSchemas.stepSchema)
      .a(539, 3, s.a_4)
      .a(530, 4, null)
      .a(530, 5, null);

  private static b groupEntrySchema = new b().a(542, 1, null).a(548, 2, null).a(548, 3, null).a(533, 4,
      null).a(533, 5, null);
  private static b groupLabelSchema = new b().a(548, 1, null).a(548, 2, null).a(542, 3, null);
  private static b groupValueContentSchema = new b().a(530, 1, null).a(530, 2, null).a(530, 3, null).a(531, 4,
      null);
  private static b groupValueSchema = new b().a(539, 1, groupValueContentSchema);

  public static final b textGroupSchema = new b().a(548, 1, null).a(548, 2, null).a(548, 3, null).a(548,
      4, null).a(548, 5, null).a(539, 6, groupEntrySchema).a(539, 7, groupLabelSchema).a(548, 8, null)
      .a(548, 9, null).a(539, 10, groupValueSchema);

  public static final b textRecordSchema = new b().a(548, 1, null).a(548, 2, null).a(533, 3, null).a(533,
      4, null).a(548, 5, null).a(533, 6, null).a(548, 7, null);

  public static final b textPairSchema = new b().a(548, 1, null).a(548, 2, null);
}
