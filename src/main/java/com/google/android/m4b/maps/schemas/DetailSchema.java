/*
 * Describes a message whose six root tags each nest another schema: the imported request and
 * response descriptors plus four local groups. group5, a pair of type-285 fields, is reused three
 * times under group3 and group4. group4 also embeds OverlayOptions.schema under four tags.
 */
package com.google.android.m4b.maps.schemas;

import com.google.android.m4b.maps.descriptor.RequestDescriptors;
import com.google.android.m4b.maps.descriptor.ResponseDescriptors;
import com.google.android.m4b.maps.overlay.OverlayOptions;
import com.google.android.m4b.maps.proto.Schema;

public final class DetailSchema {
  public static final Schema root;
  private static Schema group1, group2, group3, group4, group5;

  // Each entry is (field type, tag, default value or nested schema).
  static {
    root = new Schema();
    group1 = new Schema();
    group2 = new Schema();
    group3 = new Schema();
    group4 = new Schema();
    group5 = new Schema();

    // Root has no entry for tag 2, and its entries are listed as 1, 6, 8, 3, 4, 5 rather than in
    // tag order.
    root.field(539, 1, RequestDescriptors.descriptors)
        .field(539, 6, group2)
        .field(539, 8, ResponseDescriptors.descriptors)
        .field(539, 3, group3)
        .field(539, 4, group4)
        .field(539, 5, group1);

    group1.field(548, 1, null)
          .field(548, 2, null)
          .field(548, 3, null);

    group2.field(533, 1, null)
          .field(533, 2, null);

    group3.field(539, 1, group5)
          .field(539, 2, group5)
          .field(533, 3, null);

    group4.field(541, 2, null)
          .field(541, 7, null)
          .field(541, 8, Long.valueOf(17L))
          .field(539, 1, group5)
          .field(539, 3, OverlayOptions.schema)
          .field(1051, 4, OverlayOptions.schema)
          .field(539, 5, OverlayOptions.schema)
          .field(539, 6, OverlayOptions.schema);

    group5.field(285, 1, null)
          .field(285, 2, null);
  }
}
