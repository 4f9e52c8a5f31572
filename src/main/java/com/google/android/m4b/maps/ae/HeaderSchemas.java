/*
 * Builds headerSchema from four entries with no nested instances or values.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.y.b;

public final class HeaderSchemas {
  public static final b headerSchema = new b().a(542, 1, null).a(533, 2, null).a(533, 3,
      null).a(533, 4, null);
}
