/*
 * Creates every instance empty first and only then adds entries in the static block, so slotSchema
 * can be passed into other instances before its own entries exist.
 */
package com.google.android.m4b.maps.ae;

import com.google.android.m4b.maps.y.b;

public final class ScheduleSchemas {
  private static b groupedScheduleSchema;
  private static b slotGroupSchema;
  private static b otherSlotGroupSchema;
  private static b extraSlotGroupSchema;
  private static b slotRangeSchema;
  private static b slotSchema;
  public static final b scheduleSchema;

  static {
    // All seven objects must exist before any a call below, because the call chains nest ones
    // created here.
    scheduleSchema = new b();
    groupedScheduleSchema = new b();
    slotGroupSchema = new b();
    otherSlotGroupSchema = new b();
    extraSlotGroupSchema = new b();
    slotRangeSchema = new b();
    slotSchema = new b();
    // Adds entry 5 before entries 1 to 4, and all four nest the same slotSchema.
    scheduleSchema.a(548, 5, null).a(1051, 1, slotSchema).a(1051, 2, slotSchema).a(1051,
        3, slotSchema).a(1051, 4, slotSchema);
    groupedScheduleSchema.a(548, 5, null).a(1051, 1, slotGroupSchema).a(1051, 2, otherSlotGroupSchema).a(1051, 3,
        extraSlotGroupSchema).a(1051, 4, slotRangeSchema);
    slotGroupSchema.a(539, 1, slotSchema).a(1051, 2, slotSchema);
    otherSlotGroupSchema.a(539, 1, slotSchema).a(1051, 2, slotSchema);
    extraSlotGroupSchema.a(539, 1, slotSchema).a(1051, 2, slotSchema);
    slotRangeSchema.a(539, 1, slotSchema).a(530, 2, null).a(530, 3, null);
    // Filled last, after being passed to five of the chains above. Its second arguments are 5, 2,
    // 3 and 4, with no 1.
    slotSchema.a(533, 5, null).a(531, 2, null).a(531, 3, null).a(531, 4, null);
  }

}
