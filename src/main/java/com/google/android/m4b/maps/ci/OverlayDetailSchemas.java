/*
 * Defines the overlay schemas with the same addField pattern (type code, tag, then a default or a
 * nested Table), all populated during class initialization. The first read of
 * MapTableSchemas.primaryTable triggers MapTableSchemas' static initializer if it has not already
 * run, so that table is filled before ownerTable, linkTable and tagTable nest it. groupTable,
 * pinTable and weightTable lead into itemTable or shapeTable, and shapeTable fans out to
 * memberTable, linkTable and refTable.
 */
package com.google.android.m4b.maps.ci;

import com.google.android.m4b.maps.proto.Table;

/**
 * Static schema tables; each entry gives a field's type code, tag and default value.
 */
public final class OverlayDetailSchemas {

  public static final Table rootTable = new Table(); // 8 entries
  public static final Table headerTable = new Table(); // 2 entries
  public static final Table groupTable = new Table(); // 2 entries
  public static final Table pinTable = new Table(); // 1 entries
  private static Table itemTable = new Table(); // 4 entries
  private static Table itemDetailTable = new Table(); // 3 entries
  private static Table stampTable = new Table(); // 3 entries
  private static Table ownerTable = new Table(); // 3 entries
  private static Table refTable = new Table(); // 1 entries
  private static Table refListTable = new Table(); // 1 entries
  private static Table memberTable = new Table(); // 3 entries
  private static Table linkTable = new Table(); // 9 entries
  private static Table linkDetailTable = new Table(); // 3 entries
  private static Table shapeTable = new Table(); // 6 entries
  private static Table weightTable = new Table(); // 4 entries
  private static Table weightDetailTable = new Table(); // 4 entries
  public static final Table kindTable = new Table(); // 3 entries
  private static Table kindDetailTable = new Table(); // 7 entries
  public static final Table valueTable = new Table(); // 1 entries
  private static Table tagTable = new Table(); // 7 entries

  static {
    // Tags 1 and 2 both nest itemDetailTable, which holds three entries, all with null defaults.
    // No entry in this table has a default value.
    rootTable
      .addField(539, 1, itemDetailTable)
      .addField(539, 2, itemDetailTable)
      .addField(533, 3, null)
      .addField(533, 4, null)
      .addField(548, 5, null)
      .addField(536, 6, null)
      .addField(536, 7, null)
      .addField(536, 8, null)
      ;
    headerTable
      .addField(533, 1, null)
      .addField(533, 2, null)
      ;
    groupTable
      .addField(1051, 1, itemTable)
      .addField(1051, 2, weightDetailTable)
      ;
    pinTable
      .addField(1051, 1, shapeTable)
      ;
    // Tag 2 is absent; shapeTable is nested at tag 4, the same schema pinTable and weightTable
    // nest.
    itemTable
      .addField(539, 1, itemDetailTable)
      .addField(548, 3, null)
      .addField(1051, 4, shapeTable)
      .addField(530, 5, null)
      ;
    itemDetailTable
      .addField(533, 1, null)
      .addField(533, 2, null)
      .addField(533, 3, null)
      ;
    stampTable
      .addField(531, 1, null)
      .addField(531, 2, null)
      .addField(536, 3, null)
      ;
    // Reaches into MapTableSchemas for primaryTable at tag 1; memberTable nests this table at its
    // tag 1.
    ownerTable
      .addField(539, 1, MapTableSchemas.primaryTable)
      .addField(531, 2, null)
      .addField(530, 3, null)
      ;
    refTable
      .addField(539, 1, refListTable)
      ;
    refListTable
      .addField(542, 1, null)
      ;
    memberTable
      .addField(1051, 1, ownerTable)
      .addField(530, 2, null)
      .addField(542, 3, null)
      ;
    linkTable
      .addField(548, 1, null)
      .addField(548, 2, null)
      .addField(539, 3, MapTableSchemas.primaryTable)
      .addField(530, 4, null)
      .addField(536, 5, null)
      .addField(536, 6, null)
      .addField(536, 7, null)
      .addField(1051, 8, kindDetailTable)
      .addField(539, 9, linkDetailTable)
      ;
    linkDetailTable
      .addField(533, 1, null)
      .addField(531, 2, null)
      .addField(533, 3, null)
      ;
    // Central table: pinTable, itemTable and weightTable all nest it. It nests memberTable,
    // linkTable and refTable at tags 4 to 6, and tag 3 is absent.
    shapeTable
      .addField(531, 1, null)
      .addField(531, 2, null)
      .addField(539, 4, memberTable)
      .addField(539, 5, linkTable)
      .addField(539, 6, refTable)
      .addField(548, 7, null)
      ;
    weightTable
      .addField(531, 1, null)
      .addField(531, 2, null)
      .addField(1051, 3, shapeTable)
      .addField(1051, 4, weightDetailTable)
      ;
    weightDetailTable
      .addField(548, 1, null)
      .addField(531, 2, null)
      .addField(531, 3, null)
      .addField(542, 4, null)
      ;
    // kindDetailTable is nested here at tag 3 and also by linkTable at tag 8, so both fields share
    // one schema.
    kindTable
      .addField(531, 1, null)
      .addField(531, 2, null)
      .addField(539, 3, kindDetailTable)
      ;
    kindDetailTable
      .addField(548, 1, null)
      .addField(548, 2, null)
      .addField(548, 3, null)
      .addField(548, 4, null)
      .addField(531, 5, null)
      .addField(531, 6, null)
      .addField(531, 7, null)
      ;
    valueTable
      .addField(548, 1, null)
      ;
    tagTable
      .addField(548, 1, null)
      .addField(531, 2, null)
      .addField(531, 3, null)
      .addField(531, 4, null)
      .addField(548, 5, null)
      .addField(539, 6, MapTableSchemas.primaryTable)
      .addField(529, 7, null)
      ;
  }
}
