package com.google.android.m4b.maps.descriptor;

import com.google.android.m4b.maps.proto.ProtoSchema;

/**
 * Holds a fixed schema that ResponseDescriptors embeds as its tag 1, so edits here change both
 * messages.
 */
public final class RequestDescriptors {
    public static final ProtoSchema descriptors = new ProtoSchema();

    static {
        // Each entry: field type code, tag number, default value.
        descriptors.addField(277, 1, null).addField(277, 2, null).addField(277, 3, null).addField(533, 4, Long.valueOf(256L));
    }
}
