package com.google.android.m4b.maps.messages;

import com.google.android.m4b.maps.proto.ProtoSchema;
import com.google.android.m4b.maps.tag.TagTable;

/**
 * The only field nests the empty TagTable schema.
 */
public final class ExtraProtos {
    public static final ProtoSchema primary = new ProtoSchema();

    static {
        // Each entry: field type code, tag number, nested schema.
        primary.addField(1051, 1, TagTable.tagValues);
    }
}
