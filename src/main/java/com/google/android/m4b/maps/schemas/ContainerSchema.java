/*
 * Wraps two inner schemas, root and group3, each in a one-entry schema (group1 and nested) that
 * holds it at tag 1 with type 1051. The inner pair use the same types for tags 1 to 3, but tag 4
 * is a plain 1045 field in root and nests group2 in group3.
 */
package com.google.android.m4b.maps.schemas;

import com.google.android.m4b.maps.descriptor.RequestDescriptors;
import com.google.android.m4b.maps.proto.Schema;

public final class ContainerSchema {
  public static final Schema root;
  public static final Schema group1;
  private static Schema group2, group3;
  public static final Schema nested;

  // Each entry is (field type, tag, default value or nested schema).
  static {
    root = new Schema();
    group1 = new Schema();
    group2 = new Schema();
    group3 = new Schema();
    nested = new Schema();

    root.field(548, 1, null)
        .field(539, 2, RequestDescriptors.descriptors)
        .field(533, 3, null)
        .field(1045, 4, null);

    group1.field(1051, 1, root);
    group2.field(548, 1, null)
          .field(533, 2, null)
          .field(533, 3, null);

    group3.field(548, 1, null)
          .field(539, 2, RequestDescriptors.descriptors)
          .field(539, 4, group2)
          .field(533, 3, null);

    nested.field(1051, 1, group3);
  }
}
