/*
 * Builds the map message schemas once, when the class is initialized: each table starts empty and
 * is filled in the static block by chained addField calls. Each call takes a type code, a field
 * tag, and a third argument that is null, a default (Message.TRUE/FALSE or a Long), or another
 * Table to nest. Tables are passed to one another by reference, so the order of the chains does
 * not have to follow their dependencies. Public tables are also read by the overlay schema
 * classes, which use primaryTable, imageTable and pathTable. Private tables are referenced only
 * inside this block.
 */
package com.google.android.m4b.maps.ci;

import com.google.android.m4b.maps.proto.Message;
import com.google.android.m4b.maps.proto.Table;

/**
 * Static schema tables; each entry gives a field's type code, tag and default value.
 */
public final class MapTableSchemas {

  /**
   * Most reused table here: baseTable nests it at tag 1 and tileTable at tags 16 and 17, and the
   * overlay classes nest it in ownerTable, linkTable, tagTable and rowTable.
   */
  public static final Table primaryTable = new Table(); // 3 entries
  private static Table pointerTable = new Table(); // 2 entries
  /**
   * Tags run without gaps from 1 to 24; primaryTable is nested at tag 1 and pointerTable at tag
   * 17. The boolean-coded entries default to FALSE at tags 12, 13 and 16 and to TRUE at 14 and 15,
   * while tag 24 has no default. listTable, bundleTable, sourceTable and routeTable each nest this
   * table.
   */
  public static final Table baseTable = new Table(); // 24 entries
  public static final Table listTable = new Table(); // 7 entries
  public static final Table mapTable = new Table(); // 2 entries
  public static final Table nameTable = new Table(); // 2 entries
  public static final Table detailTable = new Table(); // 1 entries
  private static Table featureTable = new Table(); // 4 entries
  private static Table geometryTable = new Table(); // 2 entries
  private static Table textTable = new Table(); // 6 entries
  public static final Table imageTable = new Table(); // 2 entries
  /**
   * Tags are not in ascending order (27 and 28 sit between 6 and 7), and tag 4 is absent.
   * sourceTable is nested at tag 23 and cacheTable at both 31 and 32, so the same cache schema
   * describes two distinct fields.
   */
  public static final Table styleTable = new Table(); // 22 entries
  private static Table colorTable = new Table(); // 1 entries
  public static final Table iconTable = new Table(); // 1 entries
  public static final Table positionTable = new Table(); // 5 entries
  /**
   * Tags run from 1 to 27 with every default null; rangeTable, its only user in this class, nests
   * it at tag 1.
   */
  public static final Table sizeTable = new Table(); // 27 entries
  public static final Table rangeTable = new Table(); // 1 entries
  /**
   * Combines scalar fields with nested policy tables: timeoutTable is nested three times (tags 8,
   * 9, 10) and retryTable once (tag 12). Several numeric fields carry Long defaults, for example
   * 300 at tag 13 and 200 at tag 17.
   */
  public static final Table labelTable = new Table(); // 18 entries
  private static Table timeoutTable = new Table(); // 3 entries
  private static Table retryTable = new Table(); // 7 entries
  public static final Table flagTable = new Table(); // 1 entries
  private static Table optionTable = new Table(); // 4 entries
  public static final Table countTable = new Table(); // 1 entries
  private static Table extraTable = new Table(); // 2 entries
  public static final Table bundleTable = new Table(); // 6 entries
  public static final Table cacheTable = new Table(); // 4 entries
  public static final Table limitTable = new Table(); // 3 entries
  public static final Table sourceTable = new Table(); // 9 entries
  public static final Table frameTable = new Table(); // 1 entries
  private static Table modeTable = new Table(); // 2 entries
  public static final Table nodeTable = new Table(); // 1 entries
  public static final Table tileTable = new Table(); // 17 entries
  private static Table zoneTable = new Table(); // 1 entries
  public static final Table pathTable = new Table(); // 2 entries
  public static final Table sessionTable = new Table(); // 2 entries
  private static Table hintTable = new Table(); // 1 entries
  /**
   * These three fields have no initializer and stay null until the start of the static block
   * assigns them. Their addField chains near the end of the block, and routeTable's use of
   * scaleTable, would throw NullPointerException if those assignments moved below them.
   */
  private static Table densityTable; // 1 entries
  private static Table scaleTable; // 2 entries
  private static Table routeTable; // 3 entries

  static {
    // instance created but never stored
    new Table();
    // These assignments must stay ahead of every use of the three fields below.
    densityTable = new Table();
    scaleTable = new Table();
    routeTable = new Table();
    primaryTable
      .addField(277, 1, null)
      .addField(277, 2, null)
      .addField(533, 3, null)
      ;
    pointerTable
      .addField(548, 1, null)
      .addField(542, 2, null)
      ;
    baseTable
      .addField(539, 1, primaryTable)
      .addField(548, 2, null)
      .addField(548, 3, null)
      .addField(1060, 4, null)
      .addField(533, 5, null)
      .addField(548, 6, null)
      .addField(548, 7, null)
      .addField(548, 8, null)
      .addField(531, 9, null)
      .addField(548, 10, null)
      .addField(548, 11, null)
      .addField(536, 12, Message.FALSE)
      .addField(536, 13, Message.FALSE)
      .addField(536, 14, Message.TRUE)
      .addField(536, 15, Message.TRUE)
      .addField(536, 16, Message.FALSE)
      .addField(1051, 17, pointerTable)
      .addField(529, 18, null)
      .addField(548, 19, null)
      .addField(548, 20, null)
      .addField(542, 21, null)
      .addField(548, 22, null)
      .addField(533, 23, null)
      .addField(536, 24, null)
      ;
    listTable
      .addField(536, 1, null)
      .addField(539, 2, baseTable)
      .addField(539, 3, baseTable)
      .addField(536, 4, null)
      .addField(536, 5, Message.TRUE)
      .addField(533, 6, null)
      .addField(542, 7, null)
      ;
    // detailTable is passed here before its own chain runs. This works because field initializers
    // run in textual order before the static block, so the field already holds its instance.
    mapTable
      .addField(531, 1, null)
      .addField(539, 2, detailTable)
      ;
    nameTable
      .addField(531, 1, null)
      .addField(539, 2, detailTable)
      ;
    detailTable
      .addField(286, 1, null)
      ;
    featureTable
      .addField(547, 1, null)
      .addField(548, 2, null)
      .addField(533, 3, null)
      .addField(533, 4, null)
      ;
    geometryTable
      .addField(275, 1, null)
      .addField(283, 2, featureTable)
      ;
    textTable
      .addField(275, 1, null)
      .addField(286, 2, null)
      .addField(536, 3, null)
      .addField(536, 4, null)
      .addField(536, 5, Message.FALSE)
      .addField(536, 6, Message.FALSE)
      ;
    imageTable
      .addField(542, 1, null)
      .addField(531, 2, null)
      ;
    styleTable
      .addField(283, 1, textTable)
      .addField(548, 2, null)
      .addField(548, 3, null)
      .addField(533, 5, null)
      .addField(533, 6, null)
      .addField(548, 27, null)
      .addField(533, 28, null)
      .addField(531, 7, null)
      .addField(533, 8, null)
      .addField(1060, 9, null)
      .addField(548, 13, null)
      .addField(531, 14, null)
      .addField(531, 15, null)
      .addField(548, 19, null)
      .addField(548, 20, null)
      .addField(1051, 23, sourceTable)
      .addField(536, 26, Message.FALSE)
      .addField(536, 29, Message.FALSE)
      .addField(548, 30, null)
      .addField(1051, 31, cacheTable)
      .addField(1051, 32, cacheTable)
      .addField(548, 33, null)
      ;
    colorTable
      .addField(548, 6, null)
      ;
    // Tag numbers need not start at 1: this single entry uses tag 7 with a Long 0 default, just as
    // colorTable uses tag 6 and flagTable tag 5.
    iconTable
      .addField(542, 7, Long.valueOf(0L))
      ;
    positionTable
      .addField(548, 1, null)
      .addField(548, 2, null)
      .addField(531, 3, null)
      .addField(542, 4, null)
      .addField(1054, 5, null)
      ;
    sizeTable
      .addField(533, 1, null)
      .addField(531, 2, null)
      .addField(531, 3, null)
      .addField(531, 4, null)
      .addField(548, 5, null)
      .addField(533, 6, null)
      .addField(531, 7, null)
      .addField(531, 8, null)
      .addField(531, 9, null)
      .addField(531, 10, null)
      .addField(542, 11, null)
      .addField(542, 12, null)
      .addField(535, 13, null)
      .addField(535, 14, null)
      .addField(533, 15, null)
      .addField(535, 16, null)
      .addField(535, 17, null)
      .addField(533, 18, null)
      .addField(533, 19, null)
      .addField(548, 20, null)
      .addField(548, 21, null)
      .addField(542, 22, null)
      .addField(542, 23, null)
      .addField(542, 24, null)
      .addField(533, 25, null)
      .addField(548, 26, null)
      .addField(548, 27, null)
      ;
    rangeTable
      .addField(1051, 1, sizeTable)
      ;
    labelTable
      .addField(277, 1, null)
      .addField(275, 2, null)
      .addField(275, 3, null)
      .addField(1054, 4, null)
      .addField(1054, 5, null)
      .addField(531, 6, null)
      .addField(533, 7, Long.valueOf(0L))
      .addField(539, 8, timeoutTable)
      .addField(539, 9, timeoutTable)
      .addField(539, 10, timeoutTable)
      .addField(536, 11, Message.FALSE)
      .addField(539, 12, retryTable)
      .addField(533, 13, Long.valueOf(300L))
      .addField(536, 14, Message.FALSE)
      .addField(531, 15, Long.valueOf(1800000L))
      .addField(536, 16, null)
      .addField(533, 17, Long.valueOf(200L))
      .addField(531, 18, Long.valueOf(259200000L))
      ;
    // Defaults 60, 4 and 300000 are shared by labelTable's tags 8, 9 and 10, since all three nest
    // this same instance.
    timeoutTable
      .addField(533, 1, Long.valueOf(60L))
      .addField(533, 2, Long.valueOf(4L))
      .addField(531, 3, Long.valueOf(300000L))
      ;
    // Every one of the seven entries carries a Long default (50, 10000, 200, 13, 3, 180000, 5), so
    // a message built from this schema has a value for each tag.
    retryTable
      .addField(533, 1, Long.valueOf(50L))
      .addField(531, 2, Long.valueOf(10000L))
      .addField(533, 3, Long.valueOf(200L))
      .addField(533, 4, Long.valueOf(13L))
      .addField(533, 5, Long.valueOf(3L))
      .addField(531, 6, Long.valueOf(180000L))
      .addField(533, 7, Long.valueOf(5L))
      ;
    flagTable
      .addField(531, 5, null)
      ;
    optionTable
      .addField(542, 1, null)
      .addField(542, 2, null)
      .addField(531, 3, null)
      .addField(548, 4, null)
      ;
    countTable
      .addField(1051, 1, optionTable)
      ;
    extraTable
      .addField(531, 1, null)
      .addField(542, 2, null)
      ;
    // Tags 1 to 5 are followed directly by 9. Tags 4 and 5 both nest baseTable, and tag 9 nests
    // countTable, which in turn nests the private optionTable.
    bundleTable
      .addField(536, 1, Message.TRUE)
      .addField(536, 2, Message.FALSE)
      .addField(536, 3, Message.FALSE)
      .addField(1051, 4, baseTable)
      .addField(1051, 5, baseTable)
      .addField(539, 9, countTable)
      ;
    cacheTable
      .addField(531, 1, null)
      .addField(548, 2, null)
      .addField(533, 4, null)
      .addField(1043, 5, null)
      ;
    limitTable
      .addField(531, 1, null)
      .addField(548, 2, null)
      .addField(548, 3, null)
      ;
    // Mostly uses scattered even tags (12, 14, 16, 18) after 1, 3, 5, 7 and 8, with baseTable
    // nested at 7. styleTable tag 23 and frameTable tag 1 nest this table, and both appear earlier
    // in the block than this chain.
    sourceTable
      .addField(548, 1, null)
      .addField(531, 3, null)
      .addField(548, 5, null)
      .addField(539, 7, baseTable)
      .addField(531, 8, null)
      .addField(536, 12, null)
      .addField(536, 14, null)
      .addField(548, 16, null)
      .addField(531, 18, null)
      ;
    frameTable
      .addField(1051, 1, sourceTable)
      ;
    modeTable
      .addField(548, 1, null)
      .addField(548, 2, null)
      ;
    nodeTable
      .addField(533, 1, null)
      ;
    // Seventeen contiguous tags; tags 16 and 17 both nest primaryTable, and every other entry has
    // a null default.
    tileTable
      .addField(536, 1, null)
      .addField(531, 2, null)
      .addField(531, 3, null)
      .addField(533, 4, null)
      .addField(533, 5, null)
      .addField(533, 6, null)
      .addField(533, 7, null)
      .addField(533, 8, null)
      .addField(533, 9, null)
      .addField(548, 10, null)
      .addField(548, 11, null)
      .addField(548, 12, null)
      .addField(548, 13, null)
      .addField(548, 14, null)
      .addField(548, 15, null)
      .addField(539, 16, primaryTable)
      .addField(539, 17, primaryTable)
      ;
    zoneTable
      .addField(536, 1, null)
      ;
    pathTable
      .addField(286, 1, null)
      .addField(533, 2, null)
      ;
    sessionTable
      .addField(536, 1, null)
      .addField(536, 2, Message.TRUE)
      ;
    hintTable
      .addField(536, 1, null)
      ;
    densityTable
      .addField(531, 1, null)
      ;
    scaleTable
      .addField(542, 1, null)
      .addField(533, 2, null)
      ;
    // Nests baseTable at tags 1 and 2 and scaleTable at tag 3; scaleTable must already be assigned
    // at the top of the block, which it is.
    routeTable
      .addField(539, 1, baseTable)
      .addField(539, 2, baseTable)
      .addField(1051, 3, scaleTable)
      ;
  }

}
