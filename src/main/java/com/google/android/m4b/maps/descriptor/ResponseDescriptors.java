package com.google.android.m4b.maps.descriptor;

import com.google.android.m4b.maps.proto.ProtoSchema;

/**
 * Class loading fills RequestDescriptors first, because tag 1 reads its static field.
 */
public final class ResponseDescriptors {
    public static final ProtoSchema descriptors = new ProtoSchema();

    static {
        // Each entry: field type code, tag number, default value or nested schema.
        descriptors.addField(539, 1, RequestDescriptors.descriptors).addField(533, 2, null).addField(1047, 3, null);
    }
}
