/*
 * Exposes an empty shared schema, nested by ExtraProtos and ProtoSchemas.scaleSchema.
 */
package com.google.android.m4b.maps.tag;

import com.google.android.m4b.maps.proto.ProtoSchema;

public final class TagTable {
    public static final ProtoSchema tagValues = new ProtoSchema();
}
