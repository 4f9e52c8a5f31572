// Stand-in for the map engine's Boolean field defaults under a readable name (the engine itself is not bundled).
package com.google.android.m4b.maps.proto;

import com.google.android.m4b.maps.y.a;

public class FieldTypes {
    public static final Boolean scalar = a.a, message = a.b;
}
