/*
 * Describes a root schema of eight entries that embeds SubMessageSchema.root and
 * ViewportSchemas.viewportSchema. At tag 4, under type 1051, it also holds a private two-field
 * nested schema.
 */
package com.google.android.m4b.maps.schemas;

import com.google.android.m4b.maps.viewport.ViewportSchemas;
import com.google.android.m4b.maps.proto.FieldTypes;
import com.google.android.m4b.maps.proto.Schema;

public final class NestedSchema {
  public static final Schema root;
  private static Schema nested;

  // Each entry is (field type, tag, default value or nested schema).
  static {
    root = new Schema();
    nested = new Schema();

    root.field(542, 1, Long.valueOf(0L))
        .field(548, 2, null)
        .field(533, 3, null)
        .field(1051, 4, nested)
        .field(539, 6, SubMessageSchema.root)
        .field(1045, 5, null)
        .field(536, 7, FieldTypes.scalar)
        .field(539, 8, ViewportSchemas.viewportSchema);

    // nested repeats the 292 and 548 pair found in SimpleSchema's group1, but as a separate
    // instance.
    nested.field(292, 1, null)
          .field(548, 2, null);
  }
}
