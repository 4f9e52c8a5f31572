/*
 * Builds two schemas that nest ProtoSchemas' rootSchema and routeSchema at tag 1. Each defaults
 * tag 3 to 0 and nests MessageProtos.detailProto at tag 2, and only primary adds ChildProtos.base
 * at tag 4.
 */
package com.google.android.m4b.maps.messages;

import com.google.android.m4b.maps.proto.ProtoSchema;

public final class PairedProtos {
    public static final ProtoSchema primary = new ProtoSchema();
    public static final ProtoSchema secondary = new ProtoSchema();

    static {
        // Each entry: field type code, tag number, default value or nested schema.
        primary.addField(1051, 1, ProtoSchemas.rootSchema).addField(542, 3, Long.valueOf(0L)).addField(539, 2, MessageProtos.detailProto).addField(539, 4, ChildProtos.base);
        secondary.addField(1051, 1, ProtoSchemas.routeSchema).addField(542, 3, Long.valueOf(0L)).addField(539, 2, MessageProtos.detailProto);
    }
}
