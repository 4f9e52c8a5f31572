/*
 * Holds one public ProtoSchema; this class adds no fields to it.
 */
package com.google.android.m4b.maps.lookup;

import com.google.android.m4b.maps.proto.ProtoSchema;

public final class LookupTable {
    public static final ProtoSchema table = new ProtoSchema();
}
