/*
 * Defines a root schema whose tags 1, 2 and 4 wrap private groups under type 1051, with tag 3 a
 * bare 1054 field. The groups nest OverlayOptions.schema in group1 and group3, Options.schema and
 * TagTable.tagValues in group1, and Style.schema in group2.
 */
package com.google.android.m4b.maps.schemas;

import com.google.android.m4b.maps.tag.TagTable;
import com.google.android.m4b.maps.overlay.Options;
import com.google.android.m4b.maps.overlay.OverlayOptions;
import com.google.android.m4b.maps.overlay.Style;
import com.google.android.m4b.maps.proto.Schema;

public final class SubMessageSchema {
  public static final Schema root;
  private static Schema group1, group2, group3;

  // Each entry is (field type, tag, default value or nested schema).
  static {
    root = new Schema();
    group1 = new Schema();
    group2 = new Schema();
    group3 = new Schema();

    root.field(1051, 1, group1)
        .field(1051, 2, group2)
        .field(1054, 3, null)
        .field(1051, 4, group3);

    // group1 lists its tags as 1, 9, 10, 2, 11 and then 3 to 8, and its tag 1 is the only type-283
    // entry in this file.
    group1.field(283, 1, OverlayOptions.schema)
          .field(533, 9, null)
          .field(533, 10, null)
          .field(542, 2, null)
          .field(542, 11, null)
          .field(541, 3, null)
          .field(548, 4, null)
          .field(541, 5, Long.valueOf(-16777216L))
          .field(539, 6, Options.schema)
          .field(536, 7, null)
          .field(539, 8, TagTable.tagValues);

    group2.field(539, 1, Style.schema)
          .field(547, 5, null)
          .field(541, 2, null)
          .field(530, 3, Long.valueOf(0x3f800000L))
          .field(536, 4, null);

    group3.field(539, 1, OverlayOptions.schema)
          .field(530, 2, null)
          .field(541, 3, null)
          .field(530, 4, Long.valueOf(0x3f800000L))
          .field(541, 5, null);
  }
}
