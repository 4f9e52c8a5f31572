package com.google.android.m4b.maps.schemaset;

import com.google.android.m4b.maps.proto.ProtoSchema;

/**
 * ProtoSchemas reaches this through widthSchema tag 1.
 */
public final class SchemaTable {
    public static final ProtoSchema schemaSet = new ProtoSchema();

    static {
        // Each entry: field type code, tag number, default value.
        schemaSet.addField(1059, 1, null).addField(547, 2, null);
    }
}
