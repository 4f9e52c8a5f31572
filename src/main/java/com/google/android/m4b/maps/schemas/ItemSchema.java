/*
 * Declares one item schema of eleven entries that nests Extras.schema, SimpleSchema.root and
 * MetricDescriptors.emptyDescriptors; tags 1, 6, 8 and 11 have no entry.
 */
package com.google.android.m4b.maps.schemas;

import com.google.android.m4b.maps.metric.MetricDescriptors;
import com.google.android.m4b.maps.extras.Extras;
import com.google.android.m4b.maps.proto.Schema;

public final class ItemSchema {
  public static final Schema root;

  // Each entry is (field type, tag, default value or nested schema).
  static {
    root = new Schema();
    // SimpleSchema.root sits under type 1051 at tag 12, while the other two nested schemas use
    // type 539.
    root.field(548, 2, null)
        .field(548, 3, null)
        .field(536, 4, null)
        .field(539, 14, Extras.schema)
        .field(542, 5, Long.valueOf(0L))
        .field(1051, 12, SimpleSchema.root)
        .field(539, 7, MetricDescriptors.emptyDescriptors)
        .field(1042, 9, null)
        .field(1042, 10, null)
        .field(541, 13, null)
        .field(548, 15, null);
  }
}
