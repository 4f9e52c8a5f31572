/*
 * Builds adSchema and adSlotSchema by chaining a calls on new b instances. They nest three private
 * instances that start empty and get their own entries only in the static block, which runs after
 * both public fields are set.
 */
package com.google.android.m4b.maps.ad;

import com.google.android.m4b.maps.ac.f;
import com.google.android.m4b.maps.y.b;

public final class AdSchemas {
  private static b mainSchema = new b();
  private static b adResponseSchema = new b();
  private static b adTokenSchema = new b();

  public static final b adSchema = new b().a(539, 1, mainSchema).a(539, 2, adTokenSchema).a(539, 3,
      adTokenSchema).a(539, 5, adTokenSchema).a(533, 4, null).a(548, 6, null);

  public static final b adSlotSchema = new b().a(539, 1, mainSchema).a(539, 2, adResponseSchema).a(
      539, 3, adTokenSchema);

  static {
    mainSchema.a(1043, 1, null).a(1045, 2, null);
    adResponseSchema.a(1045, 1, null).a(1060, 2, null);
    adTokenSchema.a(533, 1, f.a(0L)).a(542, 2, f.a(0L)).a(547, 3, null);
  }

}
