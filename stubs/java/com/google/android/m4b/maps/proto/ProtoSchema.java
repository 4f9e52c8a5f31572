// Stand-in for the map engine's message table under its readable name (the engine itself is not bundled).
package com.google.android.m4b.maps.proto;

import com.google.android.m4b.maps.y.b;

public class ProtoSchema extends b {
    public ProtoSchema addField(int type, int tag, Object dflt) {
        a(type, tag, dflt);
        return this;
    }
}
