// Stand-in for the map engine's decoded protocol-buffer message (the engine itself is not bundled).
package com.google.android.m4b.maps.proto;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtoMessage {
    private final Map<Integer, List<Object>> values = new HashMap<Integer, List<Object>>();

    Object get(int tag, int i) {
        return values.get(tag).get(i);
    }

    protected void set(int tag, Object value) {
        values.put(tag, Arrays.asList(value));
    }

    public int getCount(int tag) {
        return has(tag) ? values.get(tag).size() : 0;
    }

    public boolean has(int tag) {
        return values.containsKey(tag);
    }

    public double getDouble(int tag) {
        return (Double) get(tag, 0);
    }
}
