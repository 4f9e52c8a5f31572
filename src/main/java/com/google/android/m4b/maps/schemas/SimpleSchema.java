package com.google.android.m4b.maps.schemas;

import com.google.android.m4b.maps.proto.Schema;

public final class SimpleSchema {
  public static final Schema root;
  private static Schema group1;

  // Each entry is (field type, tag, default value or nested schema).
  static {
    // group1 is created first so that tag 2 of root can refer to it.
    root = new Schema();
    group1 = new Schema();

    root.field(286, 1, null).field(1051, 2, group1);
    // group1 uses the same two entries as the nested schema in NestedSchema: types 292 and 548,
    // tags 1 and 2.
    group1.field(292, 1, null).field(548, 2, null);
  }
}
