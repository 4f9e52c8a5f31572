/*
 * Builds userSchema, which nests a private base instance at 2 with first argument 1051.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.y.b;

public final class UserSchemas {
  private static b baseSchema = new b().a(292, 1, null).a(277, 2, null).a(548, 3, null);

  public static final b userSchema = new b().a(1060, 1, null).a(1051, 2, baseSchema);
}
