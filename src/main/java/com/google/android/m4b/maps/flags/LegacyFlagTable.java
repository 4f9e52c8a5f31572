/*
 * Builds two tables once at class load through chained calls that each pass two integers and a
 * value; only baseFlags is public.
 */
package com.google.android.m4b.maps.flags;

import com.google.android.m4b.maps.ac.f;
import com.google.android.m4b.maps.y.b;

public final class LegacyFlagTable
{
  public static final b baseFlags;
  private static b extraFlags;

  static
  {
    baseFlags = new b();
    extraFlags = new b();
    baseFlags.a(533, 1, null).a(533, 3, f.a(-1L)).a(1045, 4, null);
    extraFlags.a(533, 1, f.a(-1L)).a(533, 2, f.a(-1L)).a(533, 3, null).a(533, 4, null);
  }
}
