/*
 * Builds fifteen linked schemas in one static block. root and group6 to group10 are public and
 * nested by ExtendedSchema, and WrapperSchema also nests group6 and group8. root nests group1 to
 * group4, while group6, the largest, nests group5 and group11 to group14. group12 and group13 each
 * point back to root, so the graph is cyclic, with root reachable from group6 through them. All
 * fifteen instances are created before the first field call, so every cross-reference, including
 * the cycles, receives a constructed schema.
 */
package com.google.android.m4b.maps.schemas;

import com.google.android.m4b.maps.proto.FieldTypes;
import com.google.android.m4b.maps.proto.Schema;

public final class MainMessageSchema {
  public static final Schema root;
  /**
   * group7 to group10 have no reference inside this file; ExtendedSchema nests each of them, and
   * WrapperSchema nests group8.
   */
  public static final Schema group6, group7, group8, group9, group10;
  private static Schema group1, group2, group3, group4, group5,
      group11, group12, group13, group14;

  // Each entry is (field type, tag, default value or nested schema).
  static {
    root = new Schema();
    group1 = new Schema();
    group2 = new Schema();
    group3 = new Schema();
    group4 = new Schema();
    group5 = new Schema();
    group6 = new Schema();
    group11 = new Schema();
    group12 = new Schema();
    group13 = new Schema();
    group14 = new Schema();
    group7 = new Schema();
    group8 = new Schema();
    group9 = new Schema();
    group10 = new Schema();

    // The 0x3f800000 default given to tag 5 here also appears at group9 tag 3 and group11 tag 1,
    // each under type 530.
    root.field(542, 1, Long.valueOf(0L))
        .field(539, 2, group1)
        .field(539, 3, group2)
        .field(539, 7, group3)
        .field(539, 8, group4)
        .field(536, 4, FieldTypes.scalar)
        .field(530, 5, Long.valueOf(0x3f800000L))
        .field(536, 6, null);

    group1.field(536, 1, null)
          .field(533, 2, Long.valueOf(256L));

    group2.field(533, 1, Long.valueOf(88L))
          .field(533, 2, Long.valueOf(120L))
          .field(533, 3, Long.valueOf(12L))
          .field(533, 4, Long.valueOf(1L))
          .field(536, 5, FieldTypes.message)
          .field(542, 6, Long.valueOf(0L));

    group3.field(536, 1, null)
          .field(533, 2, null)
          .field(533, 3, Long.valueOf(256L));

    group4.field(1054, 1, null);

    // group5 sets all four of its tags to 1 and is nested only by group6 at tag 37.
    group5.field(533, 1, Long.valueOf(1L))
          .field(533, 2, Long.valueOf(1L))
          .field(533, 3, Long.valueOf(1L))
          .field(533, 4, Long.valueOf(1L));

    // group6 declares 52 entries covering tags 1 to 45 except 3 and 39, plus tags 1000 to 1008.
    // Entries follow no numeric order, so when editing, find an entry by its tag rather than by
    // its position.
    group6.field(542, 1, Long.valueOf(0L))
          .field(542, 28, Long.valueOf(0L))
          .field(533, 2, null)
          .field(542, 44, null)
          .field(536, 4, FieldTypes.scalar)
          .field(536, 24, FieldTypes.scalar)
          .field(536, 5, FieldTypes.scalar)
          .field(536, 43, null)
          .field(536, 6, FieldTypes.message)
          .field(539, 37, group5)
          .field(536, 7, FieldTypes.scalar)
          .field(542, 8, Long.valueOf(0L))
          .field(542, 16, Long.valueOf(0L))
          .field(536, 9, FieldTypes.scalar)
          .field(536, 10, FieldTypes.scalar)
          .field(542, 11, Long.valueOf(0L))
          .field(536, 12, FieldTypes.message)
          .field(536, 13, FieldTypes.message)
          .field(536, 14, FieldTypes.scalar)
          .field(536, 15, FieldTypes.scalar)
          .field(536, 17, FieldTypes.scalar)
          .field(536, 18, FieldTypes.message)
          .field(539, 19, group12)
          .field(539, 20, group13)
          .field(536, 21, FieldTypes.scalar)
          .field(1045, 22, null)
          .field(536, 23, FieldTypes.message)
          .field(536, 25, FieldTypes.scalar)
          .field(539, 26, group14)
          .field(536, 27, FieldTypes.scalar)
          .field(536, 29, FieldTypes.scalar)
          .field(539, 30, group11)
          .field(1045, 31, null)
          .field(1045, 42, null)
          .field(536, 32, FieldTypes.message)
          .field(536, 36, FieldTypes.scalar)
          .field(542, 33, Long.valueOf(0L))
          .field(536, 34, FieldTypes.scalar)
          .field(542, 35, Long.valueOf(2L))
          .field(542, 38, Long.valueOf(1L))
          .field(536, 40, null)
          .field(1054, 41, null)
          .field(536, 45, FieldTypes.scalar)
          .field(536, 1000, FieldTypes.message)
          .field(536, 1001, null)
          .field(536, 1002, null)
          .field(533, 1003, null)
          .field(533, 1004, Long.valueOf(2L))
          .field(542, 1005, Long.valueOf(0L))
          .field(536, 1006, null)
          .field(1045, 1007, null)
          .field(536, 1008, null);

    group11.field(530, 1, Long.valueOf(0x3f800000L));

    // group12 and group13 share the same two zero-default leading tags but nest root at different
    // tags, 4 and 3, which closes the cycle back to root.
    group12.field(542, 1, Long.valueOf(0L))
           .field(542, 2, Long.valueOf(0L))
           .field(539, 4, root);

    group13.field(542, 1, Long.valueOf(0L))
           .field(542, 2, Long.valueOf(0L))
           .field(539, 3, root);

    group14.field(536, 1, FieldTypes.scalar)
           .field(536, 2, FieldTypes.scalar)
           .field(536, 3, FieldTypes.scalar)
           .field(536, 4, FieldTypes.scalar)
           .field(536, 5, FieldTypes.scalar)
           .field(536, 6, FieldTypes.scalar)
           .field(536, 7, FieldTypes.scalar);

    // Every group7 entry has a null third argument, unlike group8 and group9, whose tag 1 defaults
    // to 0.
    group7.field(542, 1, null)
          .field(529, 2, null)
          .field(529, 3, null)
          .field(533, 4, null)
          .field(548, 5, null)
          .field(548, 6, null)
          .field(548, 7, null);

    group8.field(542, 1, Long.valueOf(0L))
          .field(536, 2, FieldTypes.message);

    group9.field(542, 1, Long.valueOf(0L))
          .field(536, 2, FieldTypes.scalar)
          .field(530, 3, Long.valueOf(0x3f800000L));

    group10.field(536, 1, null);
  }
}
