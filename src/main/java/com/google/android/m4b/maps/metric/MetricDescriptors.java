package com.google.android.m4b.maps.metric;

import com.google.android.m4b.maps.proto.ProtoSchema;

/**
 * Both fields default to 0, so a message with neither field set reads as two zeros.
 */
public final class MetricDescriptors {
    public static final ProtoSchema emptyDescriptors = new ProtoSchema();

    static {
        // Each entry: field type code, tag number, default value.
        emptyDescriptors.addField(533, 1, Long.valueOf(0L)).addField(533, 2, Long.valueOf(0L));
    }
}
