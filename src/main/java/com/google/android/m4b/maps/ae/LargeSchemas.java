/*
 * Builds largeSchema and largeListSchema, each wrapping a tree of private instances defined above
 * it. Several leaves nest shared instances from SimpleSchemas, FlagSchemas, CoreSchemas and s, so
 * initializing this class initializes those first. Each private field is declared before the field
 * that nests it, because a static initializer cannot name a later static field by its simple name.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.y.b;

public final class LargeSchemas {

  /**
   * Nested under entrySchema at 6, so it must come before entrySchema.
   */
  private static b entryPartSchema = new b().a(532, 1, null).a(548, 2, null).a(548, 3,
      null).a(548, 4, null).a(533, 5, null);
  private static b entrySchema = new b().a(548, 1, null).a(548, 2, null).a(548,
      3, null).a(548, 4, null).a(548, 5, null).a(1051, 6, entryPartSchema).a(1060, 7,
      null);
  private static b labelPairSchema = new b().a(548, 1, null).a(548, 2, null);
  private static b referenceSchema = new b().a(539, 1, SimpleSchemas.simpleSchema).a(
      533, 2, null).a(539, 3, FlagSchemas.flagSchema).a(548, 4, null);
  private static b valueListsSchema = new b().a(1045, 1, null).a(1045, 2, null);
  private static b attributeSchema = new b().a(548, 1, null).a(533, 2, null).a(533, 3,
      null).a(1060, 4, null);
  /**
   * Second arguments skip 7 and 13. Entries 3, 4 and 10 nest instances with first argument 1051,
   * while 5 and 8 use 539.
   */
  private static b itemSchema = new b().a(548, 1, null).a(1060, 2, null)
      .a(1051, 3, entrySchema).a(1051, 4, labelPairSchema).a(539, 5, referenceSchema).a(548, 6,
          null).a(539, 8, valueListsSchema).a(536, 9, null).a(1051, 10, attributeSchema).a(533,
              11, null).a(533, 12, null).a(532, 14, null);

  private static b textOptionSchema = new b().a(1060, 1, null).a(548, 3,
      null).a(536, 4, null);
  private static b coreWrapperSchema = new b().a(539, 1, CoreSchemas.coreSchema);
  private static b textSchema = new b().a(548, 1, null);
  private static b flagEntrySchema = new b().a(539, 1, FlagSchemas.flagSchema).a(533,
      2, null).a(548, 3, null);
  private static b altTextSchema = new b().a(548, 1, null);
  private static b textCountsSchema = new b().a(548, 1, null).a(533, 2, null).a(533, 3,
      null);
  private static b simpleTextSchema = new b().a(548, 1, null).a(539, 2,
      SimpleSchemas.simpleSchema).a(548, 3, null).a(548, 4, null).a(548, 5, null)
      .a(1060, 6, null);
  private static b detailedTextSchema = new b().a(548, 1, null).a(548, 2, null).a(548,
      3, null).a(539, 4, SimpleSchemas.simpleSchema).a(1051, 5, s.a_4)
      .a(532, 6, null);
  private static b flaggedTextSchema = new b().a(548, 1, null).a(539, 2,
      FlagSchemas.flagSchema);
  private static b numberPairSchema = new b().a(541, 1, null).a(541, 2, null);
  private static b numberGroupSchema = new b().a(548, 1, null).a(548, 2, null).a(1060, 3,
      null).a(1051, 4, numberPairSchema);
  private static b numberListSchema = new b().a(1043, 1, null);
  /**
   * Entry 9, which nests CoreSchemas.textRecordSchema, is added after 12 rather than in order.
   * Every entry except 1 nests an instance with first argument 539.
   */
  private static b partsSchema = new b()
      .a(548, 1, null)
      .a(539, 2, textOptionSchema)
      .a(539, 3, coreWrapperSchema)
      .a(539, 4, textSchema)
      .a(539, 5, flagEntrySchema)
      .a(539, 6, altTextSchema)
      .a(539, 7, textCountsSchema)
      .a(539, 8, detailedTextSchema)
      .a(539, 10, simpleTextSchema)
      .a(539, 11, flaggedTextSchema)
      .a(539, 12, numberListSchema)
      .a(539, 9, CoreSchemas.textRecordSchema);

  /**
   * The only field in the class that nests partsSchema; it uses first argument 1051.
   */
  public static final b largeSchema = new b().a(1051, 1, partsSchema);

  private static b extraValueListsSchema = new b().a(1045, 1, null).a(1045, 2, null);
  private static b dataSchema = new b().a(547, 1, null);
  private static b textNumbersSchema = new b()
      .a(548, 1, null)
      .a(1043, 2, null);
  /**
   * extraValueListsSchema has the same entries as valueListsSchema but is a separate object.
   */
  private static b summarySchema = new b()
      .a(533, 1, null)
      .a(539, 2, extraValueListsSchema)
      .a(539, 3, dataSchema)
      .a(1051, 4, numberGroupSchema).a(1051, 5, textNumbersSchema);

  /**
   * Combines itemSchema and summarySchema, both at 1051, so it depends on every private instance
   * above except the partsSchema subtree.
   */
  public static final b largeListSchema = new b().a(1051, 1, itemSchema)
      .a(1051, 2, summarySchema);
}
