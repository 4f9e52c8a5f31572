// Stand-in for the map engine's message table (the engine itself is not bundled).
package com.google.android.m4b.maps.y;

import java.util.HashMap;
import java.util.Map;

public class b {
    private final Map<Integer, Object[]> fields = new HashMap<Integer, Object[]>();

    public b a(int type, int tag, Object dflt) {
        fields.put(tag, new Object[] {type, dflt});
        return this;
    }
}
