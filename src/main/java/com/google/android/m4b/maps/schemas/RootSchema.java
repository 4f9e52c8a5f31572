package com.google.android.m4b.maps.schemas;

import com.google.android.m4b.maps.proto.Schema;

public final class RootSchema {
  public static final Schema root;

  // Each entry is (field type, tag, default value or nested schema).
  static {
    // This schema has no nested groups. Only tag 2 has a default, the long value 1.
    root = new Schema();
    // Tags 4 and 5 are absent, so the numbering jumps from 3 to 6.
    root.field(536, 1, null)
        .field(542, 2, Long.valueOf(1L))
        .field(536, 3, null)
        .field(536, 6, null)
        .field(542, 7, null)
        .field(536, 8, null);
  }
}
