/*
 * Builds localSchema as one wrapper at 1051 around a private list instance whose entry 101 nests
 * localItemSchema.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.y.b;

public final class LocalSchemas {
  private static b localItemSchema = new b().a(277, 1, null).a(533, 2, null).a(529, 3,
      null).a(529, 4, null);
  private static b localListSchema = new b().a(275, 1, null).a(292, 2, null).a(542,
      3, null).a(539, 101, localItemSchema);

  public static final b localSchema = new b().a(1051, 1, localListSchema);
}
