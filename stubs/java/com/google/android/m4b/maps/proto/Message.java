// Stand-in for the map engine's Boolean field defaults under a readable name (the engine itself is not bundled).
package com.google.android.m4b.maps.proto;

import com.google.android.m4b.maps.y.a;

public class Message {
    public static final Boolean TRUE = a.b, FALSE = a.a;
}
