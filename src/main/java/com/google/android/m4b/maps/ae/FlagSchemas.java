/*
 * Builds flagSchema from two entries that both nest SimpleSchemas.simpleSchema with first argument
 * 283.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.y.b;

public final class FlagSchemas {
  public static final b flagSchema = new b().a(283, 1, SimpleSchemas.simpleSchema).a(
      283, 2, SimpleSchemas.simpleSchema);
}
