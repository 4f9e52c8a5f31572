/*
 * Declares the schemas reachable from the public roots rootSchema and routeSchema, plus
 * primarySchema. They are built from small private schemas and from schemas owned by
 * MessageProtos, SchemaTable, TagTable, ExtraProtos and EventTypes. MessageProtos references
 * nothing in this class, so reading its fields here first runs its full initialization, and
 * headerProto and summaryProto already carry their fields. Several private schemas are shared:
 * bodySchema sits under timeSchema and rootSchema, boundsSchema under primarySchema and
 * heightSchema, and scaleSchema under both roots.
 */
package com.google.android.m4b.maps.messages;

import com.google.android.m4b.maps.event.EventTypes;
import com.google.android.m4b.maps.proto.ProtoSchema;
import com.google.android.m4b.maps.schemaset.SchemaTable;
import com.google.android.m4b.maps.tag.TagTable;

public final class ProtoSchemas {
    /**
     * Declared without an initializer, so it stays null until the static block creates it.
     */
    private static ProtoSchema statusSchema;
    private static ProtoSchema nameSchema = new ProtoSchema();
    private static ProtoSchema flagSchema = new ProtoSchema();
    private static ProtoSchema bodySchema = new ProtoSchema();
    private static ProtoSchema countSchema = new ProtoSchema();
    private static ProtoSchema timeSchema = new ProtoSchema();
    private static ProtoSchema idSchema = new ProtoSchema();
    private static ProtoSchema sizeSchema = new ProtoSchema();
    private static ProtoSchema labelSchema = new ProtoSchema();
    private static ProtoSchema urlSchema = new ProtoSchema();
    /**
     * Gets no fields here, but routeSchema nests it at tag 5.
     */
    private static ProtoSchema tokenSchema = new ProtoSchema();
    private static ProtoSchema colorSchema = new ProtoSchema();
    private static ProtoSchema offsetSchema = new ProtoSchema();
    private static ProtoSchema zoomSchema = new ProtoSchema();
    private static ProtoSchema scaleSchema = new ProtoSchema();
    private static ProtoSchema rotationSchema = new ProtoSchema();
    private static ProtoSchema anchorSchema = new ProtoSchema();
    /**
     * Gets no fields here, but routeSchema nests it at tag 9.
     */
    private static ProtoSchema paddingSchema = new ProtoSchema();
    private static ProtoSchema boundsSchema = new ProtoSchema();
    private static ProtoSchema styleSchema = new ProtoSchema();
    public static final ProtoSchema primarySchema = new ProtoSchema();
    private static ProtoSchema widthSchema = new ProtoSchema();
    private static ProtoSchema heightSchema = new ProtoSchema();
    private static ProtoSchema originSchema = new ProtoSchema();
    private static ProtoSchema extentSchema = new ProtoSchema();
    private static ProtoSchema markerSchema = new ProtoSchema();
    public static final ProtoSchema rootSchema = new ProtoSchema();
    public static final ProtoSchema routeSchema = new ProtoSchema();

    static {
        // Each entry: field type code, tag number, default value or nested schema.
        statusSchema = new ProtoSchema();
        // Must be created and filled before bodySchema nests it at tag 2. If the creation came
        // after that call, bodySchema would be handed null.
        statusSchema.addField(542, 1, null).addField(548, 2, null).addField(548, 3, null);
        nameSchema.addField(533, 1, null).addField(292, 2, null).addField(531, 3, null);
        flagSchema.addField(533, 1, null).addField(531, 2, null);
        bodySchema.addField(292, 1, null).addField(539, 2, statusSchema).addField(531, 3, null);
        countSchema.addField(531, 1, null);
        timeSchema.addField(548, 1, null).addField(548, 2, null).addField(539, 3, bodySchema).addField(531, 4, null);
        idSchema.addField(548, 1, null).addField(531, 2, null);
        sizeSchema.addField(292, 1, null).addField(292, 2, null).addField(292, 3, null).addField(548, 4, null).addField(548, 5, null);
        labelSchema.addField(292, 1, null);
        urlSchema.addField(292, 1, null);
        colorSchema.addField(292, 1, null);
        offsetSchema.addField(292, 1, null).addField(536, 2, null);
        // Nine fields; tag 9 nests offsetSchema, filled on the line above.
        zoomSchema.addField(536, 1, null).addField(548, 2, null).addField(548, 3, null).addField(548, 4, null).addField(531, 5, null).addField(548, 6, null).addField(548, 7, null).addField(533, 8, null).addField(1051, 9, offsetSchema);
        scaleSchema.addField(533, 1, null).addField(539, 2, TagTable.tagValues);
        rotationSchema.addField(283, 1, MessageProtos.headerProto).addField(547, 2, null);
        anchorSchema.addField(547, 1, null);
        // Twelve distinct tags, registered with 11 between 3 and 4 and with 12 last.
        boundsSchema.addField(531, 1, null).addField(531, 2, null).addField(548, 3, null).addField(548, 11, null).addField(548, 4, null).addField(531, 5, null).addField(531, 6, null).addField(531, 7, null).addField(531, 8, null).addField(548, 9, null).addField(548, 10, null).addField(548, 12, null);
        styleSchema.addField(542, 1, null).addField(542, 2, null);
        // Tags are registered in the order 3, 5, 1, 2, 4, 6, 8, and tag 7 is absent. Tag 3 nests
        // summaryProto with type 283, the same pairing hoursProto uses for headerProto.
        primarySchema.addField(283, 3, MessageProtos.summaryProto).addField(1051, 5, styleSchema).addField(541, 1, null).addField(1051, 2, boundsSchema).addField(542, 4, null).addField(548, 6, null).addField(536, 8, null);
        // Only wraps SchemaTable.schemaSet; rootSchema nests it at tag 7.
        widthSchema.addField(283, 1, SchemaTable.schemaSet);
        // Eleven tags, 1 to 11. Tags 10 and 11 both nest MessageProtos.summaryProto, under type
        // codes 1051 and 539.
        heightSchema.addField(1051, 2, boundsSchema).addField(539, 3, ExtraProtos.primary).addField(539, 7, EventTypes.defaultEvent).addField(531, 4, null).addField(531, 5, null).addField(548, 6, null).addField(548, 9, null).addField(542, 8, null).addField(1051, 10, MessageProtos.summaryProto).addField(539, 11, MessageProtos.summaryProto).addField(541, 1, null);
        // Refers to extentSchema and markerSchema before their own addField calls on the next two
        // lines. The objects already exist from the field initializers.
        originSchema.addField(531, 1, null).addField(1051, 2, extentSchema).addField(531, 3, null).addField(531, 4, null).addField(539, 5, markerSchema);
        extentSchema.addField(531, 1, null);
        markerSchema.addField(542, 1, null).addField(548, 2, null).addField(539, 3, MessageProtos.summaryProto);
        // Twelve tags, 1 to 12; only tags 1 and 10 carry no nested schema.
        rootSchema.addField(542, 1, null).addField(539, 2, nameSchema).addField(539, 3, bodySchema).addField(539, 4, sizeSchema).addField(539, 5, urlSchema).addField(539, 6, colorSchema).addField(539, 7, widthSchema).addField(539, 8, scaleSchema).addField(539, 9, rotationSchema).addField(547, 10, null).addField(539, 11, anchorSchema).addField(539, 12, timeSchema);
        // Eleven tags, with 10 registered before 8 and 9. Tag 8 reuses scaleSchema, which is also
        // tag 8 of rootSchema.
        routeSchema.addField(286, 1, null).addField(539, 2, flagSchema).addField(539, 3, countSchema).addField(539, 4, labelSchema).addField(539, 5, tokenSchema).addField(539, 6, zoomSchema).addField(539, 7, heightSchema).addField(539, 10, originSchema).addField(539, 8, scaleSchema).addField(539, 9, paddingSchema).addField(539, 11, idSchema);
    }
}
