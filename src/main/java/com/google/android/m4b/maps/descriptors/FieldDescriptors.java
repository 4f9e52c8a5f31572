/*
 * Builds one root schema whose tags 1 to 3 nest private group schemas, all set up once in the
 * static initializer.
 */
package com.google.android.m4b.maps.descriptors;

import com.google.android.m4b.maps.proto.Schema;

public final class FieldDescriptors {
  public static final Schema root;
  private static Schema group1, group2, group3;

  // Each entry is (field type, tag, default value or nested schema).
  static {
    // Every schema is constructed before the first field call, so root receives non-null groups
    // even though the groups are filled afterwards.
    root = new Schema();
    group1 = new Schema();
    group2 = new Schema();
    group3 = new Schema();

    root.field(539, 1, group1)
        .field(539, 2, group2)
        .field(539, 3, group3)
        .field(530, 4, null);

    group1.field(529, 2, null)
          .field(529, 3, null)
          .field(529, 1, null);

    group2.field(530, 1, null).field(530, 2, null).field(530, 3, null);
    group3.field(533, 1, null).field(533, 2, null);

  }
}
