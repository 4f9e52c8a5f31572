/*
 * Builds five tables once at class load. Only mainFlags is public, and it takes the other four as
 * values in some of its chained entries, overlayFlags in two of them.
 */
package com.google.android.m4b.maps.flags;

import com.google.android.m4b.maps.ac.f;
import com.google.android.m4b.maps.y.b;

public final class FlagTables
{
  public static final b mainFlags;
  private static b mapFlags;
  private static b overlayFlags;
  private static b trafficFlags;
  private static b transitFlags;

  static
  {
    // All five must be constructed before the chains below run, because the mainFlags chain passes
    // mapFlags, overlayFlags, trafficFlags and transitFlags as arguments and would otherwise pass
    // null.
    mainFlags = new b();
    mapFlags = new b();
    overlayFlags = new b();
    trafficFlags = new b();
    transitFlags = new b();
    mainFlags.a(542, 1, f.a(0L)).a(542, 29, null).a(542, 30, null).a(541, 32, null).a(548, 2, null).a(548, 33, null).a(542, 23, null).a(1054, 31, null).a(539, 3, mapFlags).a(548, 4, null).a(539, 5, overlayFlags).a(1051, 6, overlayFlags).a(536, 38, null).a(541, 37, null).a(536, 7, null).a(541, 8, null).a(541, 9, null).a(541, 10, null).a(541, 11, null).a(541, 22, null).a(541, 12, null).a(539, 28, trafficFlags).a(541, 14, null).a(541, 24, null).a(541, 15, null).a(541, 16, null).a(541, 13, null).a(541, 25, null).a(541, 17, null).a(541, 18, null).a(541, 19, null).a(541, 20, null).a(548, 21, null).a(541, 34, null).a(541, 35, null).a(541, 36, null).a(548, 26, null).a(539, 27, transitFlags).a(542, 39, f.a(0L));
    // These four chains run after the mainFlags chain, which was handed the same objects earlier.
    mapFlags.a(548, 1, null).a(536, 2, null);
    overlayFlags.a(533, 1, f.a(-1L)).a(285, 2, null).a(1053, 3, null);
    trafficFlags.a(536, 1, null).a(536, 2, null).a(536, 3, null);
    transitFlags.a(536, 1, null).a(541, 2, null).a(541, 3, null).a(541, 4, null).a(541, 5, null).a(541, 6, null);
  }
}
