/*
 * Builds request and response schemas. requestSchema nests nestedA at tag 2 and, at tag 7,
 * fallbackNested, a one-field wrapper around fallbackSchema; responseSchema nests nestedB at tag
 * 2. requestSchema defaults tag 3 to Long 0 and tag 4 to ProtoDefaults.DEFAULT, and further nested
 * schemas come from OverlayOptions, OverlayStyle and TransitLineSchemas.
 */
package com.google.android.m4b.maps.requestschema;

import com.google.android.m4b.maps.transit.TransitLineSchemas;
import com.google.android.m4b.maps.overlay.OverlayOptions;
import com.google.android.m4b.maps.overlay.OverlayStyle;
import com.google.android.m4b.maps.proto.ProtoDefaults;
import com.google.android.m4b.maps.proto.ProtoSchema;

public final class RequestSchemas {
    public static final ProtoSchema requestSchema = new ProtoSchema();
    private static ProtoSchema nestedA = new ProtoSchema();
    public static final ProtoSchema responseSchema = new ProtoSchema();
    private static ProtoSchema nestedB = new ProtoSchema();
    public static final ProtoSchema fallbackSchema = new ProtoSchema();
    private static ProtoSchema fallbackNested = new ProtoSchema();

    static {
        // Each entry: field type code, tag number, default value or nested schema.
        requestSchema.addField(548, 1, null).addField(1051, 2, nestedA).addField(533, 3, Long.valueOf(0L)).addField(536, 4, ProtoDefaults.DEFAULT).addField(539, 5, OverlayOptions.defaults).addField(533, 6, null).addField(539, 7, fallbackNested);
        // Tag 8 is registered before tag 7, and tag 6 is absent.
        nestedA.addField(548, 1, null).addField(1060, 2, null).addField(548, 3, null).addField(548, 4, null).addField(545, 5, null).addField(545, 8, null).addField(539, 7, OverlayStyle.defaultStyle);
        responseSchema.addField(1051, 2, nestedB).addField(1060, 1, null);
        nestedB.addField(548, 1, null).addField(545, 2, null);
        // Tags are registered in the order 3, 4, 1, 2; only tag 3 nests a schema.
        fallbackSchema.addField(539, 3, TransitLineSchemas.transitLineSchema).addField(548, 4, null).addField(548, 1, null).addField(548, 2, null);
        fallbackNested.addField(539, 1, fallbackSchema);
    }
}
