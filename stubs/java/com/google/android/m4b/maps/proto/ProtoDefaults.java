// Stand-in for the map engine's Boolean field default under a readable name (the engine itself is not bundled).
package com.google.android.m4b.maps.proto;

import com.google.android.m4b.maps.y.a;

public class ProtoDefaults {
    public static final Boolean DEFAULT = a.a;
}
