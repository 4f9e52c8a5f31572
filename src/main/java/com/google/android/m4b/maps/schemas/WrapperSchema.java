/*
 * Exposes two public schemas. root holds ten entries on tags 1 to 10 with null payloads and no
 * nesting. nested reaches ExtendedSchema.root and MainMessageSchema's group6 and group8 through
 * group1.
 */
package com.google.android.m4b.maps.schemas;

import com.google.android.m4b.maps.proto.Schema;

public final class WrapperSchema {
  public static final Schema root;
  public static final Schema nested;
  private static Schema group1, group2;

  // Each entry is (field type, tag, default value or nested schema).
  static {
    root = new Schema();
    nested = new Schema();
    group1 = new Schema();
    group2 = new Schema();

    root.field(548, 1, null)
        .field(548, 2, null)
        .field(534, 3, null)
        .field(548, 4, null)
        .field(548, 5, null)
        .field(548, 6, null)
        .field(548, 7, null)
        .field(548, 8, null)
        .field(530, 9, null)
        .field(1045, 10, null);

    // group1 nests MainMessageSchema.group6 under both tag 2 and tag 3. Reading
    // ExtendedSchema.root here initializes that class, and through it every schema class it reads.
    group1.field(539, 1, ExtendedSchema.root)
          .field(539, 2, MainMessageSchema.group6)
          .field(539, 3, MainMessageSchema.group6)
          .field(539, 4, MainMessageSchema.group8)
          .field(548, 6, null)
          .field(548, 7, null);

    group2.field(539, 1, root);

    nested.field(539, 1, group1);
  }
}
