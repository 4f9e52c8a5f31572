/*
 * Builds errorSchema and errorDetailSchema. errorSchema nests instances from UserSchemas,
 * FlagSchemas and SimpleSchemas, plus a private wrapper around u.a.a_4 added at 9999 after entry
 * 6.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.y.b;

public final class ErrorSchemas {
  private static b errorBaseSchema = new b().a(539, 1, com.google.android.m4b.maps.u.a.a_4);

  public static final b errorSchema = new b().a(292, 1, null).a(277, 2, null).a(283, 3,
      UserSchemas.userSchema).a(539, 4, FlagSchemas.flagSchema).a(539, 5, SimpleSchemas.simpleSchema).a(548,
      6, null).a(539, 9999, errorBaseSchema);

  public static final b errorDetailSchema = new b()
      .a(292, 1, null)
      .a(277, 2, null)
      .a(548, 3, null);
}
