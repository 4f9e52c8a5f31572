package com.google.android.m4b.maps.messages;

import com.google.android.m4b.maps.proto.ProtoSchema;

/**
 * derived wraps base as its single nested field.
 */
public final class ChildProtos {
    public static final ProtoSchema base = new ProtoSchema();
    public static final ProtoSchema derived = new ProtoSchema();

    static {
        // Each entry: field type code, tag number, default value or nested schema.
        base.addField(548, 1, null).addField(548, 2, null);
        // base is already filled by the line above, though holding the reference alone would also
        // work.
        derived.addField(539, 1, base);
    }
}
