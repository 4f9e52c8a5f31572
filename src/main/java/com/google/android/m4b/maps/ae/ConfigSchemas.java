/*
 * Builds four public instances by chaining a calls, each taking two numbers and either null or a
 * nested instance. configSchema nests private instances that reuse AdSchemas.adSlotSchema and
 * AdSchemas.adSchema, so reading it first makes AdSchemas initialize.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.ad.AdSchemas;
import com.google.android.m4b.maps.y.b;

public final class ConfigSchemas {
  public static final b primarySchema = new b().a(286, 1, null);

  private static b primaryValueSchema = new b().a(533, 1, null);
  private static b secondaryValueSchema = new b().a(533, 1, null);

  public static final b listSchema = new b().a(542, 1, null).a(548, 2, null).a(539, 3,
      primaryValueSchema).a(539, 4, secondaryValueSchema);

  private static b itemSchema = new b().a(548, 1, null).a(1043, 2, null);
  private static b itemListSchema = new b().a(539, 1, AdSchemas.adSlotSchema);
  private static b itemDetailSchema = new b().a(539, 3, AdSchemas.adSchema);

  public static final b configSchema = new b().a(1051, 1, itemSchema).a(539, 2, itemListSchema).a(
      539, 3, itemDetailSchema);
}
