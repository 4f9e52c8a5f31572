/*
 * Builds resultSchema by nesting public instances from many classes here and from s, q and r, so
 * reading it initializes each of them. Its second arguments skip 11 and end at 99.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.ac.f;
import com.google.android.m4b.maps.y.b;

public final class ResultSchemas {
  public static final b resultSchema = new b().a(539, 1, RouteSchemas.routeSchema).a(539, 2,
      s.b).a(539, 3, CoreSchemas.coreSchema).a(539, 4, OptionSchemas.optionSchema).a(539, 5,
      LocalSchemas.localSchema).a(1045, 6, null).a(1059, 7, null).a(539, 8,
      ConfigSchemas.primarySchema).a(539, 9, q.a).a(533, 10, f.a(15L)).a(1051, 12,
      ConfigSchemas.listSchema).a(539, 13, r.a).a(546, 14, null).a(539, 15,
      LargeSchemas.largeSchema).a(539, 16, ScheduleSchemas.scheduleSchema).a(539, 99,
      DetailSchemas.detailSchema);
}
