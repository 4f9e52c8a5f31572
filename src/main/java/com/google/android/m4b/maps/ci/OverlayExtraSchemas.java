/*
 * Defines summary and info schemas with the same addField pattern, reusing
 * MapTableSchemas.primaryTable, imageTable and pathTable; the first read of those fields triggers
 * MapTableSchemas' initialization if needed, so they are filled first. The private rowTable is
 * used only by summaryTable tag 1.
 */
package com.google.android.m4b.maps.ci;

import com.google.android.m4b.maps.proto.Table;

/**
 * Static schema tables; each entry gives a field's type code, tag and default value.
 */
public final class OverlayExtraSchemas {

  private static Table rowTable = new Table(); // 14 entries
  public static final Table summaryTable = new Table(); // 7 entries
  public static final Table infoTable = new Table(); // 4 entries

  static {
    // Fourteen contiguous tags with primaryTable nested at tag 1. Tag 9 is the only entry with a
    // default, Long -1; all others are null.
    rowTable
      .addField(539, 1, MapTableSchemas.primaryTable)
      .addField(542, 2, null)
      .addField(531, 3, null)
      .addField(530, 4, null)
      .addField(530, 5, null)
      .addField(529, 6, null)
      .addField(530, 7, null)
      .addField(533, 8, null)
      .addField(533, 9, Long.valueOf(-1L))
      .addField(536, 10, null)
      .addField(536, 11, null)
      .addField(548, 12, null)
      .addField(533, 13, null)
      .addField(536, 14, null)
      ;
    summaryTable
      .addField(1051, 1, rowTable)
      .addField(548, 2, null)
      .addField(533, 3, null)
      .addField(1043, 4, null)
      .addField(533, 5, null)
      .addField(1051, 6, MapTableSchemas.imageTable)
      .addField(533, 7, null)
      ;
    infoTable
      .addField(539, 1, MapTableSchemas.pathTable)
      .addField(536, 2, null)
      .addField(536, 3, null)
      .addField(536, 4, null)
      ;
  }
}
