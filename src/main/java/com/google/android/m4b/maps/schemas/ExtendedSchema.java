/*
 * Assembles one root schema from the others in this package. It nests DetailSchema, NestedSchema,
 * ItemSchema, RootSchema and six MainMessageSchema schemas alongside non-nested entries.
 */
package com.google.android.m4b.maps.schemas;

import com.google.android.m4b.maps.proto.FieldTypes;
import com.google.android.m4b.maps.proto.Schema;

public final class ExtendedSchema {
  public static final Schema root;

  // Each entry is (field type, tag, default value or nested schema).
  static {
    root = new Schema();

    // Reading these static fields makes the JVM initialize each referenced schema class first.
    // Tags 1 to 21 each appear once, though not in numeric order.
    root.field(1051, 1, DetailSchema.root)
        .field(1051, 2, NestedSchema.root)
        .field(539, 3, ItemSchema.root)
        .field(531, 21, null)
        .field(539, 20, RootSchema.root)
        .field(542, 4, Long.valueOf(0L))
        .field(1054, 10, null)
        .field(539, 5, MainMessageSchema.root)
        .field(539, 6, MainMessageSchema.group6)
        .field(539, 9, MainMessageSchema.group7)
        .field(539, 11, MainMessageSchema.group8)
        .field(539, 12, MainMessageSchema.group9)
        .field(539, 18, MainMessageSchema.group10)
        .field(548, 7, null)
        .field(532, 8, null)
        .field(533, 13, Long.valueOf(0L))
        .field(536, 14, FieldTypes.scalar)
        .field(536, 15, null)
        .field(536, 16, null)
        .field(547, 17, null)
        .field(536, 19, FieldTypes.scalar);
  }
}
